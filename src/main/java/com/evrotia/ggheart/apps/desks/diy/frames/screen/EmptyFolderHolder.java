/*
 * Declares a package-private class with no fields or methods.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

class EmptyFolderHolder {
}
