/*
 * Supplies a fixed 16-cell, 4 by 4 grid of style images that all start gray. highlightStyles
 * paints a block of cells green, and getView shows the current image per position, reusing a
 * passed-in ImageView.
 */
package com.evrotia.ggheart.apps.gowidget.widgetThemeChoose;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import go.launcher.theme.KissMe.R;

class WidgetStyleAdapter extends BaseAdapter {
	private Integer[] styleImages = {
			R.drawable.widgetchoosestyle_gray,
			R.drawable.widgetchoosestyle_gray,
			R.drawable.widgetchoosestyle_gray,
			R.drawable.widgetchoosestyle_gray,
			R.drawable.widgetchoosestyle_gray,
			R.drawable.widgetchoosestyle_gray,
			R.drawable.widgetchoosestyle_gray,
			R.drawable.widgetchoosestyle_gray,
			R.drawable.widgetchoosestyle_gray,
			R.drawable.widgetchoosestyle_gray,
			R.drawable.widgetchoosestyle_gray,
			R.drawable.widgetchoosestyle_gray,
			R.drawable.widgetchoosestyle_gray,
			R.drawable.widgetchoosestyle_gray,
			R.drawable.widgetchoosestyle_gray,
			R.drawable.widgetchoosestyle_gray
	};
	private Context context;
	
	public WidgetStyleAdapter(Context context) {
		super();
		this.context = context;
	}
	
	/**
	 * Greens the first highlightCount columns of the top highlightRow rows, and either value above
	 * 4 is ignored. For example, (2, 3) greens indices 0, 1, 2, 4, 5 and 6, then stops at index 8,
	 * which is column 0, row 2.
	 */
	public void highlightStyles(int highlightRow, int highlightCount) {
		if (highlightRow > 4 || highlightCount > 4) {
			return;
		}
		// Green cells are never set back to gray, so successive calls only add highlights.
		for (int i = 0; i < styleImages.length; i++) {
			int columnIndex = i%4;
			int rowIndex = (i - columnIndex)/4;
			if (columnIndex < highlightCount) {
				// Row-major order means the first in-range column of a too-low row marks the end
				// of the block.
				if (rowIndex >= highlightRow) {
					break;
				}
				styleImages[i] = R.drawable.widgetchoosestyle_green;
			}
		}
	}

	@Override
	public int getCount() {
		return styleImages.length;
	}

	@Override
	public Object getItem(int position) {
		// Both the item and the id are just the position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ImageView imageView;
		if (view == null) {
			imageView = new ImageView(context);
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT);
			imageView.setLayoutParams(params);
		} else {
			imageView = (ImageView)view;
		}
		imageView.setImageResource(styleImages[position]);
		return imageView;
	}

}
