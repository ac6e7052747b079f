/*
 * An empty package-private class with no members or behaviour.
 */
package com.evrotia.ggheart.apps.desks.diy.messagecenter.content;

class MessageStub {
}
