/*
 * Grid adapter that draws folder candidates. Each cell shows an icon above its title, plus a check
 * mark when the launcher reports that position as checked. The launcher supplies the inflater and
 * the checked state, and setItemCount caps how many entries the grid shows. Shortcut and
 * application entries both use the icon as the top compound drawable and the launcher's title
 * size. Application titles are cleared when the showTitle setting is off.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import android.view.InflateException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.components.DataListAdapter;
import com.evrotia.ggheart.data.info.AppInfo2;
import com.evrotia.ggheart.data.info.ShortCutInfo;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

class FolderGridAdapter extends DataListAdapter {
	final ScreenEditAddGoLauncher launcher;

	public FolderGridAdapter(
			final ScreenEditAddGoLauncher launcher,
			ArrayList dataList, int pageIndex) {
		super(dataList, pageIndex);
		this.launcher = launcher;
	}

	/**
	 * A negative value means no cap. It starts at -1, so the whole list shows until setItemCount
	 * is called.
	 */
	private int itemCount = -1;

	/** Shows the first count items (all when negative). */
	void setItemCount(int count) {
		itemCount = count;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Example: with 10 items in the list, a cap of 4 gives 4, a cap of 12 gives 10 and -1
		// gives 10.
		return itemCount < 0 ? super.getCount() : Math.min(itemCount, super.getCount());
	}

	public View getView(int position, View convertView,
			ViewGroup parent) {
		Object item = null;
		// An out-of-range position is logged and treated as a missing item, so getView returns
		// null instead of throwing.
		try {
			item = getItem(position);
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}
		if (item == null) {
			return null;
		}
		View view = convertView;
		// A recycled view is reused as it is. Only a fresh one is inflated, with attachToRoot
		// false so that the grid attaches it itself.
		if (view == null) {
			try {
				view = this.launcher.inflater.inflate(
						R.layout.folder_grid_item,
						parent, false);
			} catch (InflateException e) {
				e.printStackTrace();
			}
		}
		if (view == null) {
			return null;
		}
		TextView nameView = (TextView) view
				.findViewById(R.id.name);
		ImageView choiceView = (ImageView) view
				.findViewById(R.id.choice);
		// INVISIBLE rather than GONE keeps the check mark's space, so cells line up whether they
		// are checked or not.
		if (this.launcher.isChecked(this.dataList, position)) {
			choiceView.setVisibility(View.VISIBLE);
		} else {
			choiceView.setVisibility(View.INVISIBLE);
		}
		if ((item instanceof ShortCutInfo)) {
			nameView
					.setCompoundDrawablesWithIntrinsicBounds(null,
							((ShortCutInfo) item).mIcon, null,
							null);
			nameView.setText(((ShortCutInfo) item).mTitle);
			if (GOLauncherApp.getSettingsManager().getSettingInfo().showTitle) {
				nameView.setText(((ShortCutInfo) item).mTitle);
			}
		} else if ((item instanceof AppInfo2)) {
			nameView
					.setCompoundDrawablesWithIntrinsicBounds(null,
							((AppInfo2) item).mIcon, null, null);
			// With titles off the text is set to null, so a recycled view does not keep the
			// previous entry's title.
			if (GOLauncherApp.getSettingsManager().getSettingInfo().showTitle) {
				nameView.setText(((AppInfo2) item).mTitle);
			} else {
				nameView.setText(null);
			}
		}
		nameView.setTextSize(GoLauncher.getTitleTextSize());
		return view;
	}
}
