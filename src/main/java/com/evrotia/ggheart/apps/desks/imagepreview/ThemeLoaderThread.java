/*
 * Builds the activity's ThemeSelector off the main thread, passing true for launch types 3 and 4
 * and false otherwise. It then posts message 1 to loadHandler.
 */
package com.evrotia.ggheart.apps.desks.imagepreview;

class ThemeLoaderThread extends Thread {

	final ChangeIconPreviewActivity activity;

	ThemeLoaderThread(ChangeIconPreviewActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {

		if (ChangeIconPreviewActivity.launchType
				== 3
				|| ChangeIconPreviewActivity.launchType
						== 4) {
			activity.themeData = new ThemeSelector(activity, true);
		} else {
			activity.themeData = new ThemeSelector(activity, false);
		}
		activity.loadHandler.sendEmptyMessage(1);
	}
}
