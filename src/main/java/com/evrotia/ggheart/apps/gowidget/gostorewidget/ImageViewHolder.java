/*
 * Holder tagged onto each ImageAdapter row, keeping that row's image view and its owning adapter.
 */
package com.evrotia.ggheart.apps.gowidget.gostorewidget;

/**
 * 仅仅表示一个图片的ViewHolder
 */
final class ImageViewHolder {
	
	public com.evrotia.ggheart.apps.gowidget.gostore.component.SimpleImageView imageView;

	final ImageAdapter owner;

	ImageViewHolder(ImageAdapter owner) {
		this.owner = owner;
	}

}
