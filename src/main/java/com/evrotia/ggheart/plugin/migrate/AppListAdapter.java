/*
 * Builds the list of installed home-screen apps whose favorites content provider answers with at
 * least one row, and serves them as dialog rows. The constructor does all the work up front. It
 * queries activities handling MAIN with the HOME and DEFAULT categories, resolves each one's
 * favorites URI, scales bitmap icons to the platform app icon size and stores AppItem entries.
 * items stays null when no launcher qualifies, and every accessor treats that as an empty list.
 * Because it queries content providers, the constructor is run on AppScanTask's background thread.
 */
package com.evrotia.ggheart.plugin.migrate;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.List;

class AppListAdapter extends BaseAdapter {
	
	private ArrayList items;
	final MigrateController controller;

	public AppListAdapter(MigrateController controller) {
		this.controller = controller;
		final Intent mainIntent = new Intent(Intent.ACTION_MAIN);
		mainIntent.addCategory(Intent.CATEGORY_HOME);
		mainIntent.addCategory(Intent.CATEGORY_DEFAULT);
		final List<ResolveInfo> launchers = controller.packageManager.queryIntentActivities(
				mainIntent,
				0);
		final int N = launchers.size();
		// A failure for one launcher is printed and skipped, so the remaining launchers are still
		// scanned.
		for (int i = 0; i < N; i++) {
			try {
				ResolveInfo item = launchers.get(i);
				if (item == null) {
					continue;
				}

				Uri uri = resolveFavoritesUri(item);
				if (uri != null) {
					String packageName = item.activityInfo.packageName;
					Drawable icon = item.loadIcon(controller.packageManager);
					if (icon instanceof BitmapDrawable) {
						int iconSize = (int) controller.hostActivity.getResources().getDimension(android.R.dimen.app_icon_size);
						icon = controller.scaleIcon(((BitmapDrawable)icon).getBitmap(), iconSize, iconSize);
					}

					String label = item.loadLabel(controller.packageManager).toString();

					if (items == null) {
						items = new ArrayList();
					}
					AppItem entity = new AppItem(this);
					entity.icon = icon;
					entity.label = label;
					entity.packageName = packageName;
					entity.uri = uri;
					items.add(entity);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Tries the package's own settings provider first; only for a system launcher not updated
	 * since install does it fall back to the two stock authorities in turn. An empty but non-null
	 * cursor from the first query ends the search and yields null.
	 */
	private Uri resolveFavoritesUri(ResolveInfo info) {
		Uri uri = null;
		Cursor cursor = null;

		try {
			uri = Uri.parse("content://" + info.activityInfo.packageName + ".settings/favorites?notify=true");
			cursor = controller.activity.getContentResolver().query(uri, null, null, null, null);

			if (cursor == null) {
				// Requires FLAG_SYSTEM set and FLAG_UPDATED_SYSTEM_APP clear: flags with only
				// FLAG_SYSTEM pass, while flags with both bits fail.
				if (((info.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0)
						&& ((info.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)) {
					uri = Uri.parse("content://com.android.launcher.settings/favorites?notify=true");
					cursor = controller.activity.getContentResolver().query(uri, null, null, null, null);
					if (cursor == null) {
						uri = Uri.parse("content://com.android.launcher2.settings/favorites?notify=true");
						cursor = controller.activity.getContentResolver().query(uri, null, null, null, null);
					}
				}

			}

		} catch (Throwable e) {
			// Any error from parsing or querying, such as a denied provider, counts as no
			// favorites provider.
			cursor = null;
		}
		
		if (cursor != null) {
			cursor.moveToFirst();
			
			// A cursor without rows counts as no favorites data.
			if (cursor.getCount() <= 0) {
				uri = null;
			}
			cursor.close();
			
		} else {
			uri = null;
		}

		return uri;
	}
	
	public String getPackageName(int position) {
		// Position is not range-checked here; MigrateClickListener checks it against getCount
		// before calling.
		return items != null ? ((AppItem)items.get(position)).packageName : null;
	}
	
	public Uri getUri(int position) {
		return items != null ? ((AppItem)items.get(position)).uri : null;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}
	
	@Override
	public Object getItem(int position) {
		return items != null ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, which is enough because BaseAdapter does not declare stable ids.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (convertView == null) {
			final LayoutInflater inflater = (LayoutInflater) controller.activity.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			// The inflated root is cast to a TextView below, so the item layout's root must be
			// one.
			v = inflater.inflate(R.layout.item, null);
		}
		if (items != null) {
			final TextView textView = (TextView)v;
			textView.setText(((AppItem)items.get(position)).label);
			// The icon is drawn to the left of the label at the drawable's intrinsic size.
			textView.setCompoundDrawablesWithIntrinsicBounds(((AppItem)items.get(position)).icon, null, null, null);
		}

		return v;
	}

}
