/*
 * Loads the saved gestures from GestureManager off the main thread. Then, on the main thread, it
 * replaces the contents of MyGesture's list and refreshes the list's adapter.
 */
package com.evrotia.ggheart.components.diygesture.gesturemanageview;

import android.os.AsyncTask;

import com.evrotia.ggheart.components.diygesture.model.GestureManager;

import java.util.ArrayList;

/**
 * Reads the saved gestures again and shows them, unless the screen cancelled the load.
 */
class GestureLoadTask extends AsyncTask<Void, Void, ArrayList> {

	final MyGesture activity;

	GestureLoadTask(MyGesture activity) {
		this.activity = activity;
	}

	@Override
	protected ArrayList doInBackground(Void... params) {
		// A new list is returned, so changes to the screen's list don't touch the one the manager
		// holds.
		return new ArrayList(GestureManager.getInstance(activity).getGestures());
	}

	@Override
	protected void onPostExecute(ArrayList gestures) {
		if (activity.cancelled || activity.gestureList == null) {
			return;
		}
		activity.gestureList.clear();
		activity.gestureList.addAll(gestures);
		if (activity.gestureListView != null) {
			((GestureListAdapter) activity.gestureListView.getAdapter()).notifyDataSetChanged();
		}
	}
}
