/*
 * Runnable that clears the gallery's resetPending flag before calling its resetBanner method.
 */
package com.evrotia.ggheart.components;

class BannerResetTask implements Runnable {

	final BannerGallery gallery;

	BannerResetTask(BannerGallery gallery) {
		this.gallery  = gallery;
	}

	@Override
	public void run() {
		gallery.resetPending = false;
		gallery.resetBanner();
	}
}
