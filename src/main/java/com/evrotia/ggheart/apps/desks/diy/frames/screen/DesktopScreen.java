package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import java.util.ArrayList;

import android.app.Activity;

import com.evrotia.core.frame.BaseFrame;
import com.evrotia.core.frame.FrameManager;
import com.evrotia.ggheart.data.info.ShortCutInfo;
import com.evrotia.ggheart.data.info.UserFolderInfo;

/**
 * What the desktop's loader (ScreenDataLoader and its worker) asks of the screen it fills: the
 * screen to load first, folder contents, and icons and titles read off the main thread.
 */
public abstract class DesktopScreen extends BaseFrame {
	/** The screen shown when loading ends; its items load first. */
	int pendingIndex;

	protected DesktopScreen(Activity activity, FrameManager manager, int id) {
		super(activity, manager, id);
	}

	abstract ArrayList getFolderItems(UserFolderInfo folder);

	abstract void updateFolderContents(long folderId, UserFolderInfo folder, ArrayList items,
			boolean closeFolder);

	abstract void updateScreenItems(long folderId, ArrayList items, boolean refresh);

	abstract void loadShortcutIconAndTitle(ShortCutInfo info);

	abstract void invalidateWorkspace();
}
