/*
 * Toggles the selection of one app cell in the four-column recommendation grid and redraws that
 * cell to match. Each instance is bound to an adapter, an index into the adapter's checkStates
 * array, and a column from 0 to 3. The column picks which of the row's four checkbox image ids is
 * looked up inside the clicked view. After the state changes, the listener asks the adapter's
 * activity to update its apply button.
 */
package com.evrotia.ggheart.appgame.recommend;

import android.view.View;
import android.widget.ImageView;

import go.launcher.theme.KissMe.R;

/**
 * 装机必备点击监听器
 */
class CheckClickListener implements View.OnClickListener {
	final RecommendGridAdapter adapter;
	/**
	 * Index into adapter.checkStates, equal to row*4 + column as built in
	 * RecommendGridAdapter.getView, so row 2 column 1 is index 9.
	 */
	final int position;
	/**
	 * Slot 0 to 3 within the row; any other value still toggles the state but changes no view.
	 */
	final int column;

	CheckClickListener(RecommendGridAdapter adapter, int position, int column) {
		this.adapter = adapter;
		this.position = position;
		this.column = column;
	}

	@Override
	public void onClick(View v) {
		// set new check state
		if (adapter.checkStates[position] == AppKitsActivity.STATE_SELECTED) {
			// Only SELECTED and IDLE swap; any other state, such as DOWNLOADING, is left as is,
			// and the switch below then changes neither background nor checkbox.
			adapter.checkStates[position] = AppKitsActivity.STATE_IDLE;
		} else if (adapter.checkStates[position] == AppKitsActivity.STATE_IDLE) {
			adapter.checkStates[position] = AppKitsActivity.STATE_SELECTED;
		}
		// v is the clicked cell layout, and findViewById searches inside it, so the column must
		// match the cell this listener was attached to or the lookup finds no checkbox.
		switch (column) {
		case 0:
			if (adapter.checkStates[position] == AppKitsActivity.STATE_SELECTED) {
				v.setBackgroundResource(R.drawable.yjzj_green_bg);
				ImageView checkBox = (ImageView) v.findViewById(R.id.Recommend_checkbox1);
				checkBox.setVisibility(View.VISIBLE);
			} else if (adapter.checkStates[position] == AppKitsActivity.STATE_IDLE) {
				v.setBackgroundResource(R.color.center_background);
				ImageView checkBox = (ImageView) v
						.findViewById(R.id.Recommend_checkbox1);
				checkBox.setVisibility(View.GONE);
			}
			break;
		case 1:
			if (adapter.checkStates[position] == AppKitsActivity.STATE_SELECTED) {
				v.setBackgroundResource(R.drawable.yjzj_green_bg);
				ImageView checkBox = (ImageView) v
						.findViewById(R.id.Recommend_checkbox2);
				checkBox.setVisibility(View.VISIBLE);
			} else if (adapter.checkStates[position] == AppKitsActivity.STATE_IDLE) {
				v.setBackgroundResource(R.color.center_background);
				ImageView checkBox = (ImageView) v
						.findViewById(R.id.Recommend_checkbox2);
				checkBox.setVisibility(View.GONE);
			}
			break;
		case 2:
			if (adapter.checkStates[position] == AppKitsActivity.STATE_SELECTED) {
				v.setBackgroundResource(R.drawable.yjzj_green_bg);
				ImageView checkBox = (ImageView) v.findViewById(R.id.Recommend_checkbox3);
				checkBox.setVisibility(View.VISIBLE);
			} else if (adapter.checkStates[position] == AppKitsActivity.STATE_IDLE) {
				v.setBackgroundResource(R.color.center_background);
				ImageView checkBox = (ImageView) v
						.findViewById(R.id.Recommend_checkbox3);
				checkBox.setVisibility(View.GONE);
			}
			break;
		case 3:
			if (adapter.checkStates[position] == AppKitsActivity.STATE_SELECTED) {
				v.setBackgroundResource(R.drawable.yjzj_green_bg);
				ImageView checkBox = (ImageView) v
						.findViewById(R.id.Recommend_checkbox4);
				checkBox.setVisibility(View.VISIBLE);
			} else if (adapter.checkStates[position] == AppKitsActivity.STATE_IDLE) {
				v.setBackgroundResource(R.color.center_background);
				ImageView checkBox = (ImageView) v
						.findViewById(R.id.Recommend_checkbox4);
				checkBox.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
		// set the state of apply button
		adapter.activity.updateApplyButton();
	}
}
