/*
 * Runnable that calls autoScroll on its gallery, so the gallery can post or schedule its own
 * automatic scrolling.
 */
package com.evrotia.ggheart.components;

class BannerGalleryAutoScrollTask implements Runnable {
	final BannerGallery gallery;

	BannerGalleryAutoScrollTask(BannerGallery bannergallery) {
		this.gallery = bannergallery;
	}

	@Override
	public void run() {
		gallery.autoScroll();
	}
}
