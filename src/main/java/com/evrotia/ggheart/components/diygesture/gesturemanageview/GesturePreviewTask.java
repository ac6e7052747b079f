/*
 * Animates the selected gesture of MyGesture in its row. The background thread builds the path one
 * point at a time and publishes a copy after each point, and the main thread hands each copy to
 * the row's view. When it ends, the row shows the whole gesture again.
 */
package com.evrotia.ggheart.components.diygesture.gesturemanageview;

import android.gesture.GestureStroke;
import android.graphics.Path;
import android.os.AsyncTask;

import java.util.ArrayList;

/**
 * Draws the selected gesture point by point in its row, in about 800 ms, as it was drawn.
 */
class GesturePreviewTask extends AsyncTask<Void, Path, Void> {

	final MyGesture activity;

	GesturePreviewTask(MyGesture activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Void... params) {
		if (activity.currentGesture == null) {
			return null;
		}
		ArrayList strokes = activity.currentGesture.getStrokes();
		int points = 0;
		for (int i = 0; i < strokes.size(); i++) {
			points += ((GestureStroke) strokes.get(i)).points.length / 2;
		}
		// Example: 200 points give 800 / 200 = 4 ms a point. Above 800 points the integer division
		// gives 0, so there is no pause.
		long delay = 800L / Math.max(1, points);
		Path path = new Path();
		for (int i = 0; i < strokes.size(); i++) {
			float[] xy = ((GestureStroke) strokes.get(i)).points;
			for (int j = 0; j + 1 < xy.length; j += 2) {
				if (isCancelled() || activity.paused) {
					return null;
				}
				if (j == 0) {
					path.moveTo(xy[j], xy[j + 1]);
				} else {
					path.lineTo(xy[j], xy[j + 1]);
				}
				// A copy is published because this thread keeps adding to path while the main
				// thread draws.
				publishProgress(new Path(path));
				try {
					Thread.sleep(delay);
				} catch (InterruptedException e) {
					return null;
				}
			}
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(Path... paths) {
		if (activity.itemView != null && !activity.paused) {
			activity.path = paths[0];
			activity.itemView.setPath(paths[0]);
		}
	}

	@Override
	protected void onPostExecute(Void result) {
		if (activity.itemView != null) {
			activity.itemView.setGesture(activity.currentGesture);
		}
	}
}
