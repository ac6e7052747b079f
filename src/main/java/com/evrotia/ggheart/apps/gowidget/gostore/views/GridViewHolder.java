/*
 * Package-private holder for the single image view of one grid cell.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.views;

import com.evrotia.ggheart.apps.gowidget.gostore.component.SimpleImageView;

final class GridViewHolder
{
	public SimpleImageView image;
}
