/*
 * Applies download events to the one grid cell of the app they name, then syncs checkStates for
 * events that end a download. It finds the app's index in the adapter, splits it into a list row
 * and a column of four, and touches the cell only when that row is on screen. Cells that are off
 * screen get no direct update; they pick up the checkStates change when the adapter redraws.
 */
package com.evrotia.ggheart.appgame.recommend;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrotia.ggheart.appgame.base.bean.RecommendedApp;

import go.launcher.theme.KissMe.R;

class ItemUpdateHandler extends Handler
{
	final AppKitsActivity activity;

	ItemUpdateHandler(AppKitsActivity act)
	{
		this.activity = act;
	}

	public void handleMessage(Message m)
	{
		Bundle b = (Bundle) m.obj;
		String pkn = b.getString("pkn");
		// If no app's description matches, the index stays 0 and the first app's cell and state
		// are used.
		int packageIndex = 0;
		for (int a = 0; a < activity.adapter.apps.size(); a++) {
			if (((RecommendedApp) activity.adapter.apps.get(a)).description.equals(pkn)) {
				packageIndex = a;
				break;
			}
		}
		// Four apps per row: index 9 gives row 2, column 1.
		int row = packageIndex / 4;
		int i = packageIndex % 4;
		// Turns the data row into a child position among the visible views: with first visible
		// position 1 and no headers, row 2 maps to child 1.
		int listViewIndex = row - (activity.listView.getFirstVisiblePosition() - activity.listView
				.getHeaderViewsCount());
		//确定在可显示区域内
		if (listViewIndex >= 0 && listViewIndex < activity.listView.getChildCount()) {
			// The child must carry the row number as its id; this guards against writing into a
			// view that currently shows another row.
			if (activity.listView.getChildAt(listViewIndex).getId() == packageIndex / 4) {
				RelativeLayout r = activity.getItemLayout(i,
						activity.listView.getChildAt(listViewIndex));
				ImageView cbox = activity.getCheckBox(i, activity.listView
						.getChildAt(listViewIndex));
				TextView txtName = activity.getItemNameView(i, activity.listView
						.getChildAt(listViewIndex));
				TextView txt = activity.getProgressTextView(i, activity.listView
						.getChildAt(listViewIndex));
				switch (m.what) {
					case 0 :
						cbox.setVisibility(View.GONE);
						txtName.setVisibility(View.GONE);
						txt.setVisibility(View.VISIBLE);
						txt.setText(activity.context
								.getString(R.string.download_manager_wait));
						break;
					case 2 :
						cbox.setVisibility(View.GONE);
						txtName.setVisibility(View.GONE);
						txt.setVisibility(View.VISIBLE);
						txt.setText(b.getInt("percent") + "%");
						break;
					// Completion and cancel look the same: the name comes back, the progress text
					// goes away and the cell background resets.
					case 3 :
						cbox.setVisibility(View.GONE);
						txtName.setVisibility(View.VISIBLE);
						txt.setVisibility(View.GONE);
						r.setBackgroundResource(R.color.center_background);
						break;
					case 4 :
						cbox.setVisibility(View.GONE);
						txtName.setVisibility(View.GONE);
						txt.setVisibility(View.VISIBLE);
						txt.setText(activity.context
								.getString(R.string.download_manager_failed));
						break;
					case 5 :
						cbox.setVisibility(View.GONE);
						txtName.setVisibility(View.GONE);
						txt.setVisibility(View.VISIBLE);
						txt.setText(activity.context
								.getString(R.string.download_manager_pause));
						break;
					case 7 :
						cbox.setVisibility(View.GONE);
						txtName.setVisibility(View.VISIBLE);
						txt.setVisibility(View.GONE);
						r.setBackgroundResource(R.color.center_background);
						break;
				}
			}
		}

		// Runs even when the row is off screen, so a finished or cancelled item becomes selectable
		// again and the list redraws from checkStates.
		if (m.what == 7 || m.what == 3) {
			activity.adapter.checkStates[packageIndex] = AppKitsActivity.STATE_IDLE;
			activity.adapter.notifyDataSetChanged();
		}
	}
}
