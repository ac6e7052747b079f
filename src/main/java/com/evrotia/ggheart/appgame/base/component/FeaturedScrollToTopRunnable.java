/*
 * Runnable that jumps the container's list to its first row.
 */
package com.evrotia.ggheart.appgame.base.component;

class FeaturedScrollToTopRunnable implements Runnable {

	final FeaturedContainer container;

	FeaturedScrollToTopRunnable(FeaturedContainer container) {
		this.container = container;
	}

	@Override
	public void run() {
		container.listView.setSelection(0);
	}

}
