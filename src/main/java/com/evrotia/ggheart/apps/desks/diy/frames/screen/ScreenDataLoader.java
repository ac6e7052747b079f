/*
 * Queues the items of scrData for loading, starting at the current screen and fanning outward.
 * Folder, shortcut and finish work goes to a LoaderWorker thread created on demand. Item dispatch
 * runs through messageQueue: dispatchNext posts code 1 while pendingItems has entries and calls
 * finishLoad once it is empty. The binder field is created, used and cleared under lock. Each
 * worker request removes a pending IDLE_CHECK before posting, so an idle worker is not shut down
 * under a fresh request.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import android.os.Message;

import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.data.info.ItemInfo;
import com.evrotia.ggheart.data.info.ShortCutInfo;
import com.evrotia.ggheart.data.info.UserFolderInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

class ScreenDataLoader {

	final WeakReference screenRef; // 屏幕引用

	LinkedList pendingItems = null;

	ScreenDataLoader(DesktopScreen screen, HashMap scrData) {
		
		screenRef = new WeakReference(screen);
		
		pendingItems = new LinkedList();

		DesktopScreen screen__ = (DesktopScreen) screenRef.get();
		if (screen__ != null && scrData != null) {
			
			// Items are queued by distance from pendingIndex. With index 2 and 5 screens, the
			// order is 2, then 1 and 3, then 0 and 4. Indexes such as -1 or 5 find no list and add
			// nothing.
			int screen__index = screen__.pendingIndex;
			int size = scrData.size();
			
			addScreen(scrData, screen__index);
			
			for (int pl = screen__index - 1, pr = screen__index + 1; pl >= 0
					|| pr < size; pl--, pr++) {
				addScreen(scrData, pl);
				addScreen(scrData, pr);
			}
		}
	}

	private void addScreen(HashMap scrData, int pr) {
		
		ArrayList inScreen = (ArrayList) scrData.get(pr);
		if (inScreen != null) {
			
			int inScreenSize = inScreen.size();
			for (int k = 0; k < inScreenSize; k++) {
				
				ItemInfo info = ((ItemInfo) inScreen.get(k));
				// Each item is stamped with the screen index it came from before it is queued.
				info.mScreenIndex = pr;
				pendingItems.addLast(info);
			}
		}
	}
	
	private boolean paused = false;

	// 停止加载
	public void stop() {
		
		synchronized (lock) {
			messageQueue.clear();
			if (binder != null) {
				binder.quit();
			}
		}
	}

	/**
	 * @return true if a message was posted
	 */
	final boolean dispatchNext() {
		// Nothing is posted while paused. Otherwise code 1 goes to messageQueue while items
		// remain; once none remain, finishLoad runs and false is returned.
		boolean posted = false;
		if (!paused) {
			if (pendingItems != null && !pendingItems.isEmpty()) {
				messageQueue.sendWhat(1);
				posted = true;
			} else {
				finishLoad();
			}
		}
		return posted;
	}

	// 继续加载加载
	public synchronized void resume() {
		if (!paused) {
			dispatchNext();
			GoLauncher.setLoading(true);
		}
	}

	Object lock = new Object();
	ScreenMessageHandler messageQueue;
	LoaderWorker binder;

	{
		messageQueue = new ScreenMessageHandler(this);
	}

	public void bindShortcut(ShortCutInfo info) {
		synchronized (lock) {
			if (binder == null) {
				binder = new LoaderWorker(this);
			}

			// IDLE_CHECK is removed first so a queued shutdown cannot quit the worker before this
			// shortcut is bound; the worker schedules a new one after the work.
			binder.removeMessages(LoaderWorker.IDLE_CHECK);
			binder.obtainMessage(LoaderWorker.BIND_SHORTCUT, info)
					.sendToTarget();
		}
	}

	public void finishLoad() {
		synchronized (lock) {
			if (binder == null) {
				binder = new LoaderWorker(this);
			}

			binder.removeMessages(LoaderWorker.IDLE_CHECK);
			// Any earlier WORKSPACE_FINISH_LOAD still queued is removed, so repeated calls leave a
			// single finish message pending.
			binder.removeMessages(LoaderWorker.WORKSPACE_FINISH_LOAD);
			binder.obtainMessage(LoaderWorker.WORKSPACE_FINISH_LOAD)
					.sendToTarget();
		}
	}

	public void refreshFolder(FolderIcon folderIcon_, boolean animate) {
		synchronized (lock) {
			if (binder == null) {
				binder = new LoaderWorker(this);
			}

			binder.removeMessages(LoaderWorker.IDLE_CHECK);

			Message msg = new Message();
			msg.what = LoaderWorker.FOLDER_REFRESH_ITEM;
			msg.obj = folderIcon_;
			// arg1 carries the animate flag, and the worker passes it on in its code 5 result.
			msg.arg1 = animate ? 1 : 0;
			binder.sendMessage(msg);
		}
	}

	public void bindFolderContents(UserFolderInfo ufi_, ArrayList items_,
			boolean bindOpenFolder) {
		synchronized (lock) {
			if (binder == null) {
				binder = new LoaderWorker(this);
			}

			binder.removeMessages(LoaderWorker.IDLE_CHECK);

			Message msg = new Message();
			msg.what = LoaderWorker.FOLDER_INIT_CONENTS;
			PendingFolder pf = new PendingFolder();
			pf.folderOpened = bindOpenFolder;
			pf.folderInfo = ufi_;
			pf.items = items_;
			msg.obj = pf;
			binder.sendMessage(msg);
		}
	}

	public void updateFolder(UserFolderInfo ufi_, ArrayList items_,
			boolean folderOpen) {
		synchronized (lock) {
			if (binder == null) {
				binder = new LoaderWorker(this);
			}

			binder.removeMessages(LoaderWorker.IDLE_CHECK);

			Message msg = new Message();
			msg.what = LoaderWorker.FOLDER_UPDATE_CONENTS;
			PendingFolder pf = new PendingFolder();
			// folderOpened is always true here, while the folderOpen argument travels in arg1. In
			// the worker, that flag decides whether an empty folder sends code 9.
			pf.folderOpened = true;
			pf.folderInfo = ufi_;
			pf.items = items_;
			msg.obj = pf;
			msg.arg1 = folderOpen ? 1 : 0;
			binder.sendMessage(msg);
		}
	}

	// 线程空闲时长  保留该现场 15秒
	final void scheduleIdleCheck() {
		// Request methods remove pending IDLE_CHECKs, so the worker quits only after a quiet
		// period with no new request.
		synchronized (lock) {
			if (binder != null) {
				binder.sendEmptyDelayed(LoaderWorker.IDLE_CHECK, 15000L);
			}
		}
	}
}
