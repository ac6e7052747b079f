/*
 * An empty package-private class with no fields or methods.
 */
package com.evrotia.ggheart.apps.appmanagement.component;

class ComponentMarker {
}
