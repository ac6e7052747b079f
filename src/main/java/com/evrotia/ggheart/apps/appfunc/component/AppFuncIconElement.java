/*
 * Wraps one app-drawer grid item, an app or a folder, in a BaseIcon element that draws it,
 * animates it and handles its touches. setItemInfo binds the element to its item: it unbinds the
 * old item, registers IconUpdateObserver on an app's AppItemInfo or FolderItemObserver on a
 * folder, then copies the title and icon. recycle undoes the binding and clears the main-looper
 * handler. Taps launch an app by message to GoLauncher or open a folder through AppFuncController,
 * and long presses on the icon start a drag. Folder deletion and folder saving set or clear the
 * static needsRebuild flag shared by every icon.
 */
package com.evrotia.ggheart.apps.appfunc.component;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.MotionEvent;

import com.evrotia.core.mars.BitmapSprite;
import com.evrotia.core.mars.CurveMotion;
import com.evrotia.core.mars.ElementListener;
import com.evrotia.core.mars.Transition;
import com.evrotia.ggheart.apps.desks.appfunc.action.ActionDispatcher;
import com.evrotia.ggheart.apps.desks.appfunc.action.ActionItem;
import com.evrotia.ggheart.apps.appfunc.manager.AppFuncManager2;
import com.evrotia.ggheart.apps.desks.appfunc.AppFuncContainer;
import com.evrotia.ggheart.apps.desks.appfunc.control.AppFuncController;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.data.DatabaseException;
import com.evrotia.ggheart.data.info.FunAppItemInfo;
import com.evrotia.ggheart.data.info.FunFolderItemInfo;
import com.evrotia.ggheart.data.info.FunItemInfo;

/**
 * 功能表网格中的一个图标（程序或文件夹）。点击程序时经 GoLauncher 启动（7000/1010），点击文件夹时打开文件夹。
 * 角标类型：0 无，2 新安装，3 商店角标，4 可更新，5 未读数。
 */
public class AppFuncIconElement extends BaseIcon {
	/** 从功能表启动了别的界面：回到桌面时不关闭功能表 */
	public static volatile boolean isTouching;
	/** 图标已处理本次触摸 */
	public static volatile boolean touchConsumed;
	/** 已从正在运行的程序中启动 */
	public static volatile boolean appLaunched;
	/** 数据变了，功能表需要重建 */
	public static volatile boolean needsRebuild;

	ComponentMessageHandler handler;
	AppFuncManager2 dataStore;
	AppNameLabel nameLabel;
	BitmapSprite iconSprite;
	volatile boolean needsRefresh;
	volatile boolean inScreen;
	volatile boolean ready = true;
	volatile boolean pendingSwitch;
	boolean dragging;

	private final AppIconBinder binder;
	private final IconUpdateObserver iconObserver;
	private final FolderItemObserver folderObserver;
	private boolean showName;
	private int badgeType;

	public AppFuncIconElement(Activity activity, int index, int x, int y, int width, int height,
			FunItemInfo item, BitmapDrawable icon, BitmapDrawable normal, BitmapDrawable pressed,
			String title, boolean showLabel) {
		super(activity, index, x, y, width, height, icon, null, normal, pressed, title, showLabel);
		// Messages for this element are handled on the main looper, whatever thread constructs it.
		handler = new ComponentMessageHandler(this, Looper.getMainLooper());
		dataStore = AppFuncContainer.getAppFuncManager();
		// nameLabel and iconSprite alias the base class's labelItem and iconDrawable as they stand
		// at construction. refreshIcon reassigns iconSprite whenever it creates a sprite.
		nameLabel = labelItem;
		iconSprite = iconDrawable;
		showName = showLabel;
		binder = new AppIconBinder(this, this);
		iconObserver = new IconUpdateObserver(this);
		folderObserver = new FolderItemObserver(this);
		setItemInfo(item);
	}

	public void setItemInfo(FunItemInfo info) {
		// Unbinding first keeps an element reused for another item from staying registered with
		// the previous item's observer.
		unbind();
		itemInfo = info;
		if (info instanceof FunAppItemInfo) {
			binder.bindAppInfo((FunAppItemInfo) info);
			if (((FunAppItemInfo) info).getAppItemInfo() != null) {
				((FunAppItemInfo) info).getAppItemInfo().registerObserver(iconObserver);
			}
		} else if (info instanceof FunFolderItemInfo) {
			info.registerObserver(folderObserver);
		}
		if (info != null) {
			setTitle(info.getTitle());
			refreshIcon();
		}
	}

	private void unbind() {
		binder.unbindAppInfo();
		// Mirrors setItemInfo: an app's AppItemInfo loses iconObserver, and any other non-null
		// item loses folderObserver.
		if (itemInfo instanceof FunAppItemInfo && ((FunAppItemInfo) itemInfo).getAppItemInfo() != null) {
			((FunAppItemInfo) itemInfo).getAppItemInfo().unRegisterObserver(iconObserver);
		} else if (itemInfo != null) {
			itemInfo.unRegisterObserver(folderObserver);
		}
	}

	public FunItemInfo getItemInfo() {
		return itemInfo;
	}

	public FunItemInfo getInfo() {
		return itemInfo;
	}

	public boolean isFolder() {
		return itemInfo instanceof FunFolderItemInfo;
	}

	public Intent getIntent() {
		if (itemInfo instanceof FunAppItemInfo) {
			return ((FunAppItemInfo) itemInfo).getIntent();
		}
		return itemInfo instanceof FunFolderItemInfo ? ((FunFolderItemInfo) itemInfo).getIntent() : null;
	}

	public String getTitle() {
		return title;
	}

	public BitmapDrawable getIcon() {
		if (itemInfo instanceof FunAppItemInfo && ((FunAppItemInfo) itemInfo).getAppItemInfo() != null) {
			return ((FunAppItemInfo) itemInfo).getAppItemInfo().mIcon;
		}
		// Without an app icon, this wraps the sprite's current bitmap in a new drawable; with no
		// sprite it returns null.
		return iconDrawable != null ? new BitmapDrawable(activity.getResources(), iconDrawable.getBitmap()) : null;
	}

	public void setIcon(BitmapDrawable drawable) {
		setNormalDrawable(drawable);
	}

	public void setSelectedIcon(BitmapDrawable drawable) {
		setPressedDrawable(drawable);
	}

	public void setNewBadge(BitmapDrawable drawable) {
		setUpperDrawable(drawable);
	}

	public void setUpdateBadge(BitmapDrawable drawable) {
		setLowerDrawable(drawable);
	}

	public void setCornerIcon(Drawable drawable) {
		setAppCountDrawable(drawable);
	}

	public void setNotificationIcon(Drawable drawable, int count) {
		setNotifyDrawable(drawable, count);
	}

	public void setBadgeVisible(boolean visible) {
		setBadgeEnabled(visible);
	}

	/**
	 * Any non-zero type turns the badge on, e.g. 4 (update) or 5 (unread count); 0 turns it off.
	 */
	public void setBadgeType(int type) {
		badgeType = type;
		if (type != 0) {
			setBadgeEnabled(true);
		} else {
			setBadgeEnabled(false);
		}
	}

	public int getBadgeType() {
		return badgeType;
	}

	public void setShowName(boolean show) {
		if (showName != show) {
			showName = show;
			applyLabelVisible(show);
		}
	}

	/**
	 * 图标高度（含文字），用于定位打开的文件夹
	 */
	public int getSpacing() {
		return iconSize + labelBlockHeight;
	}

	/**
	 * 打开文件夹时隐藏图标本身
	 */
	public void hideIcon() {
		setVisible(false);
	}

	public void refresh() {
		if (itemInfo instanceof FunFolderItemInfo) {
			setTitle(((FunFolderItemInfo) itemInfo).getTitle());
		}
		// Clearing needsRefresh before notifying marks the element as current. Folders also reread
		// their title here.
		needsRefresh = false;
		notifyIconChanged();
		invalidate();
	}

	/**
	 * 图标换了之后重新量取大小
	 */
	public void refreshIcon() {
		if (itemInfo instanceof FunAppItemInfo && ((FunAppItemInfo) itemInfo).getAppItemInfo() != null) {
			BitmapDrawable icon = ((FunAppItemInfo) itemInfo).getAppItemInfo().mIcon;
			if (icon != null) {
				// The first icon creates the sprite, and later icons reuse it by swapping its
				// bitmap; iconSprite is pointed at it in both cases. Layout runs even when no icon
				// is found, fitting the current sprite to the element's bounds.
				if (iconDrawable == null) {
					iconDrawable = new BitmapSprite(icon);
				} else {
					iconDrawable.setBitmapFromDrawable(icon);
				}
				iconSprite = iconDrawable;
			}
		}
		layoutIcon(posX, posY, width, height);
	}

	public void updateAnimation() {
		ready = true;
		invalidate();
	}

	/**
	 * Clears the pressed, hidden and drag states together, e.g. an icon hidden by hideIcon is
	 * shown again.
	 */
	public void resetState() {
		setPressed(false);
		setVisible(true);
		dragging = false;
		pendingSwitch = false;
		invalidate();
	}

	/**
	 * 拖动时跟随手指的副本
	 */
	public AppFuncIconElement cloneView() {
		// The copy is a full element bound to the same item, so it registers its own observers,
		// which its recycle unbinds. It has no normal or pressed backgrounds.
		AppFuncIconElement copy = new AppFuncIconElement(activity, itemIndex, posX, posY, width,
				height, itemInfo, getIcon(), null, null, title, showName);
		copy.dragging = true;
		return copy;
	}

	public void recycle() {
		unbind();
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * 点击：程序经 GoLauncher 启动并记入最近打开，文件夹则打开
	 */
	@Override
	protected boolean handleObjectEvent(Object object, int scrollX, Object scrollY) {
		if (!(object instanceof MotionEvent)) {
			return false;
		}
		MotionEvent event = (MotionEvent) object;
		// The vertical scroll arrives as an Object; anything other than an Integer counts as 0.
		int offsetY = scrollY instanceof Integer ? (Integer) scrollY : 0;
		if (!hitTestIcon((int) event.getX(), (int) event.getY(), scrollX, offsetY)) {
			return false;
		}
		if (isFolder()) {
			AppFuncController.getInstance().openFolder(itemInfo, this);
		} else {
			Intent intent = getIntent();
			// An app item without an intent is not handled, so the event passes on.
			if (intent == null) {
				return false;
			}
			// isTouching is raised before the launch message is sent. It is declared to mean that
			// another screen was started from here.
			isTouching = true;
			GoLauncher.sendMessage(this, GoLauncher.ID, 1010, -1, intent, null);
		}
		return true;
	}

	/**
	 * 长按：按在图标上时开始拖动
	 */
	@Override
	protected boolean handleOtherEvent(Object object, int scrollX, int scrollY) {
		if (!(object instanceof MotionEvent)) {
			return false;
		}
		MotionEvent event = (MotionEvent) object;
		// dragging records whether the press hit the icon, so a miss also clears a drag flag left
		// from before.
		dragging = hitTestIcon((int) event.getX(), (int) event.getY(), scrollX, scrollY);
		return dragging;
	}

	/**
	 * 删除文件夹，里面的程序回到功能表
	 */
	public void deleteFolderItems() throws DatabaseException {
		// Does nothing for apps, or when no manager was found. On deletion, needsRebuild is raised
		// before the pages are refreshed.
		if (itemInfo instanceof FunFolderItemInfo && dataStore != null) {
			dataStore.deleteFolder((FunFolderItemInfo) itemInfo);
			needsRebuild = true;
			AppFuncController.getInstance().refreshPages();
		}
	}

	static void removeFolder(AppFuncIconElement owner, FunFolderItemInfo folder) {
		// ready is false while the save task runs; finishFolderSave sets it back, clears
		// needsRebuild and refreshes.
		owner.ready = false;
		new FolderSaveTask(owner, folder).execute();
	}

	void finishFolderSave() {
		ready = true;
		needsRebuild = false;
		refresh();
	}

	private Transition resizeMotion;

	/**
	 * Resizes the icon to (toW, toH) over a short motion; a negative start keeps the current
	 * size. The listener hears the end of the motion.
	 */
	public void animateResize(float fromW, float fromH, float toW, float toH, ElementListener listener) {
		// A negative start keeps the current width or height, e.g. (-1, -1, 80, 80) moves from the
		// present size to 80x80. Sizes are truncated to ints.
		resizeMotion = new CurveMotion(1, 3, fromW < 0 ? width : (int) fromW,
				fromH < 0 ? height : (int) fromH, (int) toW, (int) toH, 9, 0, 0);
		ActionDispatcher.getInstance(activity).start(new ActionItem(0, this, resizeMotion, listener), null);
	}

	@Override
	protected boolean onTick() {
		// While a resize runs, each tick applies the motion's current values as width and height
		// and reports more frames. After the final frame the motion is dropped, so later ticks
		// return only the base result.
		boolean more = super.onTick();
		if (resizeMotion != null) {
			setSize(resizeMotion.getCurrentX(), resizeMotion.getCurrentY());
			if (resizeMotion.isFinished()) {
				resizeMotion = null;
			}
			more = true;
		}
		return more;
	}
}
