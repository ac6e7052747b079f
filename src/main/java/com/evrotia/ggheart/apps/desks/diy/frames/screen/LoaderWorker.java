/*
 * Runs screen-loading work on a background-priority handler thread. ScreenDataLoader posts message
 * codes to it. Each case reads the DesktopScreen through the loader's weak reference, does the
 * work, and passes a result message to the loader's messageQueue. Each work case then calls
 * scheduleIdleCheck, which queues IDLE_CHECK 15 seconds out. The loader removes pending
 * IDLE_CHECKs when it posts new work. If none arrives first, IDLE_CHECK quits this thread and
 * clears the loader's binder field under the loader's lock, so the next request builds a new
 * worker.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import android.os.Message;
import android.os.Process;

import com.go.util.HandlerThreadWorker;
import com.evrotia.ggheart.data.info.ShortCutInfo;
import com.evrotia.ggheart.data.info.UserFolderInfo;

import java.util.ArrayList;

class LoaderWorker extends HandlerThreadWorker {
	final static int WORKSPACE_FINISH_LOAD = 16;
	final static int BIND_SHORTCUT = 2;
	final static int FOLDER_REFRESH_ITEM = 4;
	final static int FOLDER_INIT_CONENTS = 6;
	final static int FOLDER_UPDATE_CONENTS = 8;
	final static int IDLE_CHECK = -1;
	final ScreenDataLoader owner;

	public LoaderWorker(ScreenDataLoader owner) {
		super("screen_desktop_binder",Process.THREAD_PRIORITY_BACKGROUND);
		this.owner = owner;
	}

	@Override
	public void processMessage(Message msg) {

		switch (msg.what) {

		case FOLDER_REFRESH_ITEM:
			if (msg.obj != null && msg.obj instanceof FolderIcon) {
				
				FolderIcon icon_ = (FolderIcon) msg.obj;
				UserFolderInfo ufi = icon_.getFolderInfo();
				DesktopScreen screen = (DesktopScreen) owner.screenRef.get();
				if (ufi != null && screen != null) {
					
					// Contents are loaded once per folder: the list is cleared, refilled from the
					// screen and flagged, so later refreshes skip this step.
					if (!ufi.mContentsInit) { // 未初始化
						ArrayList items = screen.getFolderItems(ufi);
						
						ufi.clear();
						if (items != null) {
							ufi.addAll(items);
						}

						ufi.mContentsInit = true; // 标识已经初始化
						
						// At most the first four children get the icon as their only observer,
						// with earlier observers cleared; a folder of 9 items registers on indexes
						// 0 to 3.
						int _size = ufi.getChildCount();
						int len = 4;
						for (int index = 0; index < len
								&& index < _size; index++) {
							ShortCutInfo sc = ufi.getChildInfo(index);
							if (null != sc) {
								sc.clearAllObserver();
								sc.registerObserver(icon_);
							}
						}
					}

					// 发送通知更新队列
					Message ui = new Message();
					// The result goes out with code 5, and arg1 carries the animate flag from the
					// request.
					ui.what = 5;
					ui.obj = icon_;
					ui.arg1 = msg.arg1;
					owner.messageQueue.enqueue(ui);

					// postInvalidate is used because this runs on the worker thread rather than
					// the UI thread.
					icon_.postInvalidate();
				}
			}

			owner.scheduleIdleCheck();
			break;

		case FOLDER_INIT_CONENTS:
			
			DesktopScreen screen = (DesktopScreen) owner.screenRef.get();
			if (screen != null && msg.obj != null
					&& msg.obj instanceof PendingFolder) {
				PendingFolder pf = (PendingFolder) msg.obj;
				UserFolderInfo _f = pf.folderInfo;
				if (_f != null) {
					screen.updateFolderContents(_f.mInScreenId, _f, pf.items,
							true);
					
					// A code 7 message with arg1 0 follows only when the request asked for the
					// folder to be open.
					if (pf.folderOpened) {					
						Message ui = new Message();
						ui.what = 7;
						ui.obj = _f;
						ui.arg1 = 0;
						owner.messageQueue.enqueue(ui);
					}
				}
			}
			owner.scheduleIdleCheck();
			break;

		case FOLDER_UPDATE_CONENTS:
			
			DesktopScreen screen_ = (DesktopScreen) owner.screenRef.get();
			if (screen_ != null && msg.obj != null
					&& msg.obj instanceof PendingFolder) {
				
				PendingFolder pf_ = (PendingFolder) msg.obj;
				UserFolderInfo _f = pf_.folderInfo;
				if (_f != null) {
					screen_.updateScreenItems(_f.mInScreenId, pf_.items, true);
					
					ArrayList items_ = screen_.getFolderItems(_f);

					// If the flag is set and the screen now reports an empty, non-null list, code
					// 9 is sent. Otherwise, including a null list, code 7 with arg1 1 is sent when
					// folderOpened is set.
					boolean empty = msg.arg1 == 1;

					if (empty && items_ != null && items_.size() <= 0) {                // 文件夹内容更新为空时关闭文件夹
						Message ui = new Message();
						ui.what = 9;
						ui.obj = _f;
						owner.messageQueue.enqueue(ui);
					} else {	
						if (pf_.folderOpened) {						
							Message ui = new Message();
							ui.what = 7;
							ui.obj = _f;
							ui.arg1 = 1;
							owner.messageQueue.enqueue(ui);
						}
					}
				}
			}
			owner.scheduleIdleCheck();
			break;

		case BIND_SHORTCUT:
			if (msg.obj != null && msg.obj instanceof ShortCutInfo) {
				DesktopScreen screen_2 = (DesktopScreen) owner.screenRef.get();
				if (screen_2 != null) {
					ShortCutInfo info = (ShortCutInfo) msg.obj;
					// Icon and title are loaded here, off the UI thread, before code 3 carries the
					// same info back to messageQueue.
					screen_2.loadShortcutIconAndTitle(info);

					Message ui = new Message();
					ui.obj = info;
					ui.what = 3;
					owner.messageQueue.enqueue(ui);
				}
			}
			owner.scheduleIdleCheck();
			break;

		case WORKSPACE_FINISH_LOAD:
			// Code 17 is sent before the workspace is invalidated, and it goes out even when the
			// screen is gone.
			owner.messageQueue.sendWhat(17);
			DesktopScreen screen__ = (DesktopScreen) owner.screenRef.get();
			if (screen__ != null) {
				screen__.invalidateWorkspace();
			}
			owner.scheduleIdleCheck();
			break;

		case IDLE_CHECK:
			// The request methods test binder under this same lock, so a request cannot post to a
			// worker while it is being quit and dropped.
			synchronized (owner.lock) {
				if (owner.binder != null) {
					owner.binder.quit();
					owner.binder = null;
				}
			}
			break;
		}
	}
}
