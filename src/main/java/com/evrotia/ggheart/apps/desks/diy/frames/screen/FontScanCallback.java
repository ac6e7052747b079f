/*
 * Adapts a live folder's provider cursor to list rows. CursorAdapter calls newView once per row
 * view it needs and bindView each time a row is shown. bindView reads the row's id, optional
 * intent, name and icon through the tolerant helpers getString and loadIcon, so a missing or null
 * optional column only blanks that part of the row. clear drops the cursor, leaving the adapter
 * empty.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import java.net.URISyntaxException;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.LiveFolders;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.evrotia.core.async.Receiver;
import com.evrotia.ggheart.data.info.ScreenLiveFolderInfo;

/**
 * The rows of a live folder, read from its provider's cursor (the LiveFolders columns): each row
 * shows its name and icon and carries an ItemTag with what it opens.
 */
class FontScanCallback extends CursorAdapter {
	final Receiver receiver;
	final ScreenLiveFolderInfo info;

	FontScanCallback(Receiver receiver, Context context, ScreenLiveFolderInfo info, Cursor cursor) {
		// False turns off auto-requery, so the rows change only when a new cursor is set.
		super(context, cursor, false);
		this.receiver = receiver;
		this.info = info;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		TextView view = new TextView(context);
		// 8 dp in pixels; at density 2.0 the padding is 16 px.
		int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
		view.setPadding(pad, pad, pad, pad);
		view.setCompoundDrawablePadding(pad);
		return view;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ItemTag tag = new ItemTag();
		// Only the id column is required: getColumnIndexOrThrow fails on a cursor without it,
		// while the other columns may be absent.
		tag.id = cursor.getLong(cursor.getColumnIndexOrThrow(LiveFolders._ID));
		String uri = getString(cursor, LiveFolders.INTENT);
		if (uri != null) {
			try {
				tag.intent = Intent.parseUri(uri, 0);
			} catch (URISyntaxException e) {
				tag.intent = null;
			}
		}
		// A missing or unparseable intent URI leaves intent null, which marks the row as opened
		// through the folder's base intent.
		tag.isLive = tag.intent == null;
		TextView text = (TextView) view;
		text.setText(getString(cursor, LiveFolders.NAME));
		text.setCompoundDrawablesWithIntrinsicBounds(loadIcon(context, cursor), null, null, null);
		view.setTag(tag);
	}

	private static String getString(Cursor cursor, String column) {
		int index = cursor.getColumnIndex(column);
		// Null for an absent column as well as for a null value.
		return index < 0 || cursor.isNull(index) ? null : cursor.getString(index);
	}

	private static Drawable loadIcon(Context context, Cursor cursor) {
		int index = cursor.getColumnIndex(LiveFolders.ICON_BITMAP);
		// A bitmap blob in the row wins over the package and resource pair.
		if (index >= 0 && !cursor.isNull(index)) {
			byte[] data = cursor.getBlob(index);
			return new BitmapDrawable(context.getResources(),
					BitmapFactory.decodeByteArray(data, 0, data.length));
		}
		String pkg = getString(cursor, LiveFolders.ICON_PACKAGE);
		String res = getString(cursor, LiveFolders.ICON_RESOURCE);
		if (pkg != null && res != null) {
			try {
				Resources r = context.getPackageManager().getResourcesForApplication(pkg);
				// With no type or package given, getIdentifier needs the full resource name and
				// returns 0 when nothing matches.
				int id = r.getIdentifier(res, null, null);
				return id != 0 ? r.getDrawable(id) : null;
			} catch (PackageManager.NameNotFoundException | Resources.NotFoundException e) {
				return null;
			}
		}
		return null;
	}

	/** Closes the cursor; the folder is empty until it loads again. */
	public void clear() {
		changeCursor(null);
	}
}
