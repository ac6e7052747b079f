/*
 * Empty package-private class that declares no fields or methods.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.views;

class WallpaperPlaceholder
{
}
