/*
 * Adapter for a grid of 16 cells, each an ImageView showing the drawable at its index in resIds.
 * highlightCells turns the top-left block of rows and columns green, and getView creates or reuses
 * an ImageView for the cell at each position.
 */
package com.evrotia.ggheart.apps.desks.appfunc;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import go.launcher.theme.KissMe.R;

/**
 * 小部件选择样式适配器
 */
class WidgetStyleAdapter extends BaseAdapter {
	final WidgetChooser owner;

	private Context context;
	/**
	 * Holds the cells of a 4x4 grid in row-major order, so index k is row k / 4 and column k % 4.
	 */
	private Integer[] resIds = { R.drawable.widgetchoosestyle_gray,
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
			R.drawable.widgetchoosestyle_gray };

	public WidgetStyleAdapter(WidgetChooser chooser, Context ctx) {
		super();
		owner = chooser;
		context = ctx;
	}

	/**
	 * 将 4x4 网格中前 i 行、前 j 列的格子高亮显示
	 * 
	 * @param i：高亮的行数
	 * @param j：高亮的列数
	 */
	public void highlightCells(int i, int j) {
		// Values above 4 are rejected; cells never return to gray, so greens from earlier calls
		// remain.
		if (i > 4 || j > 4)
			return;

		// With i = 2 and j = 3, cells 0, 1, 2, 4, 5 and 6 turn green, and the loop returns at k =
		// 8, the first cell in a column below 3 but in row 2. With j = 0 nothing changes, and with
		// i = 0 the loop returns at k = 0.
		for (int k = 0; k < resIds.length; k++) {
			if (k % 4 < j) {
				if (k >= i * 4)
					return;
				resIds[k] = R.drawable.widgetchoosestyle_green;
			}
		}
	}

	@Override
	public int getCount() {
		return resIds.length ;
	}

	/**
	 * Returns the position itself, boxed, as the item.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView localImageView = null;
		// Creates an ImageView only when there is no view to reuse, otherwise recycles
		// convertView.
		if (convertView == null) {
			localImageView = new ImageView(context);
			localImageView.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		} else
			localImageView = (ImageView) convertView;
		// Reads the drawable for the cell at the moment the view is built, so a highlight shows
		// only after the grid requests the views again.
		int i = resIds[position];

		localImageView.setImageResource(i);
		return localImageView;
	}
}
