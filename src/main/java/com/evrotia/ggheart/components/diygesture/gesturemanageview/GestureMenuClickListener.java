/*
 * Handles taps on the action grid that GestureListAdapter shows under the selected row, acting on
 * the gesture at the adapter's selectedPosition rather than on the tapped grid cell. The tapped
 * index picks the action in the order createMenuAdapter lays out the icons: edit, info, delete,
 * launch.
 */
package com.evrotia.ggheart.components.diygesture.gesturemanageview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.AdapterView;

import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.components.diygesture.model.GestureItem;
import com.evrotia.ggheart.components.diygesture.model.GestureManager;

class GestureMenuClickListener implements AdapterView.OnItemClickListener {
    final GestureListAdapter adapter;

    GestureMenuClickListener(GestureListAdapter listAdapter) {
        adapter = listAdapter;
    }

    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        // Guards against a stale selection, e.g. selectedPosition 5 after the list shrank to 3
        // items; such taps do nothing.
        if (adapter.selectedPosition >= 0 && adapter.selectedPosition < adapter.gestures.size()) {
            GestureItem gestureitem = (GestureItem) adapter.gestures
                    .get(adapter.selectedPosition);
            switch (i) {
                case 0:
                    // The editor receives the gesture's name under "change_gesture_name" to
                    // identify which gesture to change.
                    Intent intent = new Intent(adapter.context, DiyGestureEditActivity.class);
                    intent.putExtra("change_gesture_name", gestureitem.getGestureName());
                    adapter.context.startActivity(intent);
                    break;
                case 1:
                    GestureInfoDialog.show(adapter.context);
                    break;
                case 2:
                    GestureManager.getInstance(adapter.context).removeGesture(gestureitem);
                    // The selection is cleared before the refresh so that no row shows the menu
                    // after the delete.
                    adapter.setSelectedPosition(-1);
                    adapter.notifyDataSetChanged();

                    break;
                case 3:
                    int screenHeight = GoLauncher.getScreenHeight();
                    int screenWidth = GoLauncher.getScreenWidth();
                    // The launch rect has zero size at the bottom centre of the screen, e.g.
                    // 480x800 gives Rect(240, 800, 240, 800); afterwards the context must be an
                    // Activity for the cast that finishes it.
                    gestureitem.launch(new Rect(screenWidth / 2, screenHeight, screenWidth / 2, screenHeight));
                    ((Activity) adapter.context).finish();
                    break;
                default:
                    break;
            }
        }
    }
}
