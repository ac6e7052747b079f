/*
 * Empty package-private class with no members or behaviour.
 */
package com.evrotia.ggheart.apps.desks.appfunc;

class Placeholder {
}
