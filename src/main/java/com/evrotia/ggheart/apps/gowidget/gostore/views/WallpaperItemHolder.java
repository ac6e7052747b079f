/*
 * Package-private holder for the image view of one wallpaper row cell.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.views;

import com.evrotia.ggheart.apps.gowidget.gostore.component.SimpleImageView;

final class WallpaperItemHolder
{
	public SimpleImageView image;
}
