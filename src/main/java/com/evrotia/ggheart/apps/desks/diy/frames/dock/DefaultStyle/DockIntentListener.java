package com.evrotia.ggheart.apps.desks.diy.frames.dock.DefaultStyle;

import android.content.Intent;

/**
 * Told of the intent chosen for a dock icon.
 */
public interface DockIntentListener {
	void onIntentSelected(Intent intent);
}
