/*
 * Task run on the image thread pool that loads one icon path through the adapter's loadImage.
 */
package com.evrotia.ggheart.apps.appmanagement.component;

class ImageLoadRunnable implements Runnable {
	final RecommendedAppsListAdapter adapter;
	final String imageUrl;

	ImageLoadRunnable(RecommendedAppsListAdapter adapter2, String url) {
		this.adapter = adapter2;
		this.imageUrl = url;
	}

	public void run() {
		adapter.loadImage(imageUrl);
	}
}
