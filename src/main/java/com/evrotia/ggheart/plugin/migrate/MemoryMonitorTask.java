package com.evrotia.ggheart.plugin.migrate;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.evrotia.ggheart.launcher.GOLauncherApp;

import java.util.ArrayList;

/**
 * 从另一个桌面的 favorites 内容提供者读出桌面项，交给 MigrateItemsThread 写入本桌面。
 * 无参来源时使用用户在迁移对话框中选中的桌面（GOLauncherApp.uri）。
 */
class MemoryMonitorTask {
	/** favorites 表中桌面上的项的 container */
	private static final int CONTAINER_DESKTOP = -100;

	final Context context;
	final Uri uri;
	/** true：旧屏幕只保留第 2、3 屏，主屏设为第 2 屏 */
	final boolean useDefaultLayout;

	MemoryMonitorTask(Context context) {
		this(context, GOLauncherApp.getInstance().uri, false);
	}

	MemoryMonitorTask(Context context, Uri uri, boolean useDefaultLayout) {
		this.context = context;
		this.uri = uri;
		this.useDefaultLayout = useDefaultLayout;
	}

	void execute() {
		new MigrateItemsThread(this, "DeskMigrate").start();
	}

	/**
	 * 桌面上的项 rowId 为 -1，文件夹里的项 rowId 为文件夹的 _id
	 */
	ArrayList<MigrateItem> loadItems() {
		ArrayList<MigrateItem> items = new ArrayList<MigrateItem>();
		Cursor c = context.getContentResolver().query(uri, null, null, null, null);
		if (c == null) {
			return null;
		}
		try {
			while (c.moveToNext()) {
				MigrateItem item = new MigrateItem(this);
				item.itemId = getInt(c, "_id");
				int container = getInt(c, "container");
				item.rowId = container == CONTAINER_DESKTOP ? -1 : container;
				if (container < 0 && container != CONTAINER_DESKTOP) {
					continue; // dock and other containers are not migrated
				}
				item.screenId = getInt(c, "screen");
				item.screenX = getInt(c, "cellX");
				item.screenY = getInt(c, "cellY");
				item.spanX = getInt(c, "spanX");
				item.spanY = getInt(c, "spanY");
				item.itemType = getInt(c, "itemType");
				item.widgetId = getInt(c, "appWidgetId");
				item.iconType = getInt(c, "iconType");
				item.sourceType = item.iconType;
				item.title = getString(c, "title");
				item.intent = getString(c, "intent");
				item.uri = getString(c, "uri");
				int icon = c.getColumnIndex("icon");
				item.iconBytes = icon >= 0 ? c.getBlob(icon) : null;
				items.add(item);
			}
		} finally {
			c.close();
		}
		return items;
	}

	BitmapDrawable getIconDrawable(MigrateItem item) {
		if (item.iconBytes == null) {
			return null;
		}
		Bitmap bitmap = BitmapFactory.decodeByteArray(item.iconBytes, 0, item.iconBytes.length);
		return bitmap != null ? new BitmapDrawable(context.getResources(), bitmap) : null;
	}

	private static int getInt(Cursor c, String column) {
		int index = c.getColumnIndex(column);
		return index >= 0 && !c.isNull(index) ? c.getInt(index) : 0;
	}

	private static String getString(Cursor c, String column) {
		int index = c.getColumnIndex(column);
		return index >= 0 ? c.getString(index) : null;
	}
}
