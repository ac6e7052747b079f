/*
 * An empty package-private class with no fields or methods.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox;

class ScreenEditMarker {
}
