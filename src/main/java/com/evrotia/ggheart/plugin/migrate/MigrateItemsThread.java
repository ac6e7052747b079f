/*
 * Writes migrated desktop items into the local database on its own thread. It loads items through
 * the migrator, appends one new screen per source screen index after the existing screens,
 * converts item types, and inserts each item as a screen part or a folder record while saving
 * icons for apps and shortcuts. Screens flagged unused are then deleted and message 1001 is sent
 * to the launcher. New screen ids, item ids and folder ids all share one offset, the start
 * timestamp, so items keep pointing at the screens and folders created in the same run.
 */
package com.evrotia.ggheart.plugin.migrate;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.go.util.CommonUtils;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.data.DataManager;
import com.evrotia.ggheart.data.DataManager2;
import com.evrotia.ggheart.data.DesktopDatabaseManager;
import com.evrotia.ggheart.data.IconStore;
import com.evrotia.ggheart.data.ShortcutCreator;
import com.evrotia.ggheart.data.info.ScreenIndicatorSettings;
import com.evrotia.ggheart.data.tables.FolderItemColumns;

import java.util.ArrayList;

/**
 * 转移桌面数据的写线程
 */
class MigrateItemsThread extends Thread {
	MigrateItemsThread(MemoryMonitorTask migrator, String threadName) {
		super(threadName);
		this.migrator = migrator;
	}

	@Override	
	public void run() {
        ArrayList<MigrateItem> rawItems = null;
        
		// Any load exception leaves rawItems null, so the run ends without writing anything.
		try {
            rawItems = migrator.loadItems();
		} catch(Exception e) {
			// 读取失败时不做迁移
		}
		
        if (rawItems == null || DataManager.getInstance() == null) {
        	return;
        }
        
		final int N = rawItems.size();
        if (N <= 0) {
        	return;
        }

		DesktopDatabaseManager dbm = DesktopDatabaseManager.getInstance(migrator.context);

        IconStore iconStore = DataManager.getInstance().getIconStore();
        
        ShortcutCreator shortcutCreator = DataManager.getInstance().getShortcutCreator();
        
        // Counted before any insert, so new screens start at index oldScreenCount.
        int oldScreenCount = dbm.countScreens();
        int newScreenCount = 0;
        
		for (int i = 0; i < N; ++i) {
            MigrateItem item = rawItems.get(i);
            if (item == null) {
            	continue;
            }

            // newScreenCount becomes the highest screenId plus one; screenIds 0 and 2 give 3 new
            // screens, even if screen 1 has no items.
            if (item.screenId >= newScreenCount) {
            	newScreenCount = item.screenId + 1;
            }

			// safe guard
			if (newScreenCount > 20) {
				return;
			}
		}
		
		// Screen i gets id first_id + i, which matches item.screenId + first_id used for parts
		// below.
		long first_id = System.currentTimeMillis();
		for (int i = 0; i < newScreenCount; ++i) {
	        ContentValues valuesShow = new ContentValues();
	        long screenid = i + first_id;
	        valuesShow.put("screenid", screenid);

	        int screenIndex = i + oldScreenCount;

	        valuesShow.put("mindex", screenIndex);
	        dbm.insertScreen(valuesShow);
		}

		// Indices below oldScreenCount are existing screens and the rest are the new ones; entries
		// left false are deleted at the end.
		boolean[] bScreenAvail = new boolean[oldScreenCount + newScreenCount];

		// 使用默认布局时, 旧屏幕只保留索引为1和2的屏
		if (migrator.useDefaultLayout) {
			bScreenAvail[1] = true;
			bScreenAvail[2] = true;
		} else {
			for (int i = 0; i < oldScreenCount; ++i) {
				bScreenAvail[i] = true;
			}

			// 先检测内空为空的旧屏幕
			for (int i = oldScreenCount - 1; i >= 0; --i) {
				Cursor c = dbm.queryPartsByScreen(dbm.getScreenIdByIndex(i));
				final int cursor_count = c.getCount();
				c.close();
				if (cursor_count != 0) {
					break;
				}

				bScreenAvail[i] = false;
			}
		}

		for (int i = 0; i < N; ++i) {
			MigrateItem item = rawItems.get(i);
			if (item == null) {
				continue;
			}

			// 数据类型比较混乱，现在全部转换到高效管理数据类型
			if (0 == item.itemType) {
				item.itemType = 1;
			} else if (1 == item.itemType) {
				item.itemType = 2;
				// 保存应用程序快捷图标
				if (iconStore != null) {
					Intent intent = CommonUtils.stringToIntent(item.intent);
					BitmapDrawable icon = migrator.getIconDrawable(item);
					iconStore.saveIcon(intent, item.title, icon);
				}
			} else if (2 == item.itemType) {
				item.itemType = 4;
			} else if (3 == item.itemType) {
				item.itemType = 5;
				// 保存应用程序快捷图标
				if (shortcutCreator != null) {
					Intent intent = CommonUtils.stringToIntent(item.intent);
					Uri uri = CommonUtils.stringToUri(item.uri);
					BitmapDrawable icon = migrator.getIconDrawable(item);
					shortcutCreator.createShortcut(intent, uri, item.sourceType, item.title, icon);
				}
			}
			
			if (item.rowId < 0 ) {
				ContentValues values = new ContentValues();
				values.put("itemInScreenId", item.itemId + first_id);
				values.put("screenid", item.screenId + first_id);
				values.put("partid", 0);		
				values.put("screenx", item.screenX);
				values.put("screeny", item.screenY);
				values.put("spanx", item.spanX);
				values.put("spany", item.spanY);
				values.put("usertitle", item.title);
				values.put("itemtype", item.itemType);
				values.put("widgetid", item.widgetId);

				values.put("intent", item.intent);
				values.put("uri", item.uri);
				values.put("usericontype", 2);
				// 强制新的快捷图标为默认
				values.put("usericonid", 0);
				dbm.insertPart(values);
				
				// A new screen is kept only if at least one top-level item landed on it; folder
				// items do not mark their screen.
				bScreenAvail[item.screenId + oldScreenCount] = true;
			} else {
				ContentValues values = new ContentValues();
				values.put(FolderItemColumns.ADDTIEM, System.currentTimeMillis()); 
				values.put(FolderItemColumns.FOLDERID, item.rowId + first_id);
				values.put(FolderItemColumns.INTENT, item.intent);
				
				// The folder's current item count becomes the location, so items append in the
				// order they appear in the list.
				int itemCount = dbm.countItemsInScreen(item.rowId + first_id);
				
				values.put(FolderItemColumns.LOCATION, itemCount);
				values.put(FolderItemColumns.ITEM_TYPE, item.itemType);
				values.put(FolderItemColumns.TITLE, item.title);
				values.put(FolderItemColumns.ICON_TYPE, 2);
				values.put(FolderItemColumns.ITEM_ICON, 0);
				values.put(FolderItemColumns.VIEWCATEGORY, 0);
				dbm.insertItemRecord(values);
			}		
		}
		
		if (migrator.useDefaultLayout) {
			// 把主屏设定为第二屏
			DataManager2 manager = DataManager2.getInstance(migrator.context);
			if (manager != null) {
				ScreenIndicatorSettings settings = manager.getStyleInfo(); 
				final int main_screen = 1;
				settings.mainScreen = main_screen;
				manager.setStyleInfo(settings);
			}
		}
		
		int deleted_count = 0;

		final int total_screens = oldScreenCount + newScreenCount;
		// The index passed is i minus the deletions so far; flags false at 1 and 2 call
		// deleteScreen(1) twice.
		for (int i = 0; i < total_screens; ++i) {
			if (!bScreenAvail[i]) {
				int screenIndex = i - deleted_count;
				dbm.deleteScreen(screenIndex);
				deleted_count++;
			}
		}
		
		GoLauncher.sendMessage(this, GoLauncher.ID, 1001, -1, null, null);
	}
	
	final MemoryMonitorTask migrator;
}
