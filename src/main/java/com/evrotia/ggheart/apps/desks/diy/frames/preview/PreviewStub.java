/*
 * Empty package-private class with no fields or methods.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.preview;

class PreviewStub {
}
