package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import android.content.Intent;

/**
 * One row of a live folder: the provider's row id, the row's own intent if it has one, and
 * whether it opens through the folder's base intent instead (isLive).
 */
class ItemTag {
	long id;
	Intent intent;
	boolean isLive;
}
