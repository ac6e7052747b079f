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

/**
 * Grid adapter for folder items; each cell shows an icon, a title and a choice mark.
 */
class FolderGridAdapter extends DataListAdapter {
	final ScreenEditAddGoLauncher launcher;

	public FolderGridAdapter(
			final ScreenEditAddGoLauncher launcher,
			ArrayList dataList, int pageIndex) {
		super(dataList, pageIndex);
		this.launcher = launcher;
	}

	private int itemCount = -1;

	/** Shows the first count items (all when negative). */
	void setItemCount(int count) {
		itemCount = count;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return itemCount < 0 ? super.getCount() : Math.min(itemCount, super.getCount());
	}

	public View getView(int position, View convertView,
			ViewGroup parent) {
		Object localObject = null;
		// An out-of-range position is logged and yields a null view instead of throwing.
		try {
			localObject = getItem(position);
		} catch (IndexOutOfBoundsException localIndexOutOfBoundsException) {
			localIndexOutOfBoundsException.printStackTrace();
		}
		if (localObject == null) {
			return null;
		}
		View localView = convertView;
		// A recycled view is reused; inflation happens only when none is passed in.
		if (localView == null) {
			try {
				localView = this.launcher.inflater.inflate(
						R.layout.folder_grid_item,
						parent, false);
			} catch (InflateException localInflateException) {
				localInflateException.printStackTrace();
			}
		}
		// A failed inflation is logged and also yields null.
		if (localView == null) {
			return null;
		}
		TextView localTextView = (TextView) localView
				.findViewById(R.id.name);
		ImageView localImageView = (ImageView) localView
				.findViewById(R.id.choice);
		// The mark uses INVISIBLE, not GONE, so the cell keeps the same layout size whether or not
		// it is chosen.
		if (this.launcher.isChecked(this.dataList, position)) {
			localImageView.setVisibility(View.VISIBLE);
		} else {
			localImageView.setVisibility(View.INVISIBLE);
		}
		if ((localObject instanceof ShortCutInfo)) {
			localTextView
					.setCompoundDrawablesWithIntrinsicBounds(null,
							((ShortCutInfo) localObject).mIcon, null,
							null);
			// ShortCutInfo titles are set whatever the show-title setting says; AppInfo2 titles
			// are set only when it is on.
			localTextView.setText(((ShortCutInfo) localObject).mTitle);
			if (GOLauncherApp.getSettingsManager().getSettingInfo().showTitle) {
				localTextView.setText(((ShortCutInfo) localObject).mTitle);
			}
		} else if ((localObject instanceof AppInfo2)) {
			localTextView
					.setCompoundDrawablesWithIntrinsicBounds(null,
							((AppInfo2) localObject).mIcon, null, null);
			if (GOLauncherApp.getSettingsManager().getSettingInfo().showTitle) {
				localTextView.setText(((AppInfo2) localObject).mTitle);
			} else {
				localTextView.setText(null);
			}
		}
		// Text size is reapplied on every bind, so recycled views follow the current icon text
		// size.
		localTextView.setTextSize(GoLauncher.getTitleTextSize());
		return localView;
	}
}
