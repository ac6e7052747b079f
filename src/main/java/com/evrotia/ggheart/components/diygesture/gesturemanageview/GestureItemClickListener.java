/*
 * Handles taps on the gesture list of MyGesture. Tapping the selected row clears the selection.
 * Tapping any other row selects it and restarts the preview animation in that row's icon view.
 */
package com.evrotia.ggheart.components.diygesture.gesturemanageview;

import android.view.View;
import android.widget.AdapterView;

import com.evrotia.ggheart.components.diygesture.model.GestureItem;

import go.launcher.theme.KissMe.R;

/**
 * A tap selects a gesture: its menu opens and its stroke is drawn again. A second tap closes it.
 */
class GestureItemClickListener implements AdapterView.OnItemClickListener {

	final MyGesture activity;
	final GestureListAdapter adapter;

	GestureItemClickListener(MyGesture activity, GestureListAdapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Runs before either branch, so the old preview is stopped whether the tap selects or
		// deselects.
		activity.cancelDrawTask();
		if (adapter.getSelectedPosition() == position) {
			activity.selectedIndex = -1;
			activity.clearSelection();
			return;
		}
		adapter.setSelectedPosition(position);
		adapter.notifyDataSetChanged();
		activity.selectedIndex = position;
		activity.currentGesture = ((GestureItem) adapter.getItem(position)).getGesture();
		// The preview draws into the icon view of the tapped row.
		activity.itemView = (DiyGestureItemView) view.findViewById(R.id.my_gesture_item_icon);
		activity.scrollToItem(position);
		activity.startDrawTask();
	}
}
