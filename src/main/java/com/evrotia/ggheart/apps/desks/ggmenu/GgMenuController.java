/*
 * Builds and drives the launcher's popup menu. The constructor inflates the tabbed menu view into
 * a screen-wide PopupWindow shown against an anchor view. setMenuGroups fills it with one grid
 * page per GgMenuGroup, each backed by a GgMenuAdapter. The controller receives clicks and keys
 * from every grid: a click records a statistics count, reports the item id to the
 * GgMenuItemListener and closes the popup. showMenu may first rewrite item 119 through updateItem,
 * which asks each page's adapter to replace that entry.
 */
package com.evrotia.ggheart.apps.desks.ggmenu;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnKeyListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.evrotia.core.frame.Disposable;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.data.statistics.StatisticsPrefs;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

/**
 * 创建和控制GLMenu
 * 
 *
 */
public class GgMenuController implements OnKeyListener, OnItemClickListener, Disposable {

	/**
	 * 菜单情况实例
	 */
	private GlMenuTabView mMenuView;
	private GlMenuGridViewsContainer mGridContainer;
	private Context mContext;
	private PopupWindow mPopupWindow;
	private View mAnchorView;
	private GgMenuItemListener mCallback;
	/**
	 * Static, so every GgMenuAdapter reads the value from the most recently constructed
	 * controller; 0 means each item keeps its own colour.
	 */
	public static int sTextColor;
	private Drawable mBackground;
	private Drawable mSelector;
	private Drawable mHighlight;

	public GlMenuGridViewsContainer getGridContainer() {
		return mGridContainer;
	}

	public GgMenuController(Context context, View anchor, int xOff, int defaultTextColor,
			int mTextColor, int mSelectedTextColor, Drawable background, Drawable selector, Drawable highlight, Drawable mLineDrawable,Drawable mBackGroundLineDrawable,Drawable newsDrawable) {
		// Views are inflated with the application context; the context argument only supplies
		// display metrics for the popup width.
		mContext = GOLauncherApp.getAppContext();
		mMenuView = (GlMenuTabView) ((LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.glmenu, null);
		mGridContainer = (GlMenuGridViewsContainer) mMenuView.findViewById(R.id.container);

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Width is the full screen width in pixels, and the last argument makes the popup
		// focusable so that its grids receive key events.
		mPopupWindow = new PopupWindow(mMenuView, dm.widthPixels, 0, true);

		mMenuView.setPopupWindow(mPopupWindow);
		mMenuView.setTextColors(mTextColor, mSelectedTextColor);
		mPopupWindow.setAnimationStyle(R.style.AnimationInputMethod);
		mPopupWindow.setOutsideTouchable(true);

		mAnchorView = anchor;
		sTextColor = defaultTextColor;
		
		if (background != null) {
			mMenuView.setBackgroundDrawable(background);
		}

		mMenuView.setLineBackgrounds(mBackGroundLineDrawable, mLineDrawable);
		mMenuView.setNewsDrawable(newsDrawable);
		mBackground = background;
		mSelector = selector;
		mHighlight = highlight;
	}

	/**
	 * 设置菜单对应的数据
	 * 
	 * @param pages
	 */
	public void setMenuGroups(GgMenuGroup[] pages, int numColumns, int layoutId, int itemLayout) {
		// A null page array leaves the current pages unchanged.
		if (null == pages) {
			return;
		}

		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		GGMenuGridView[] gridViews = new GGMenuGridView[pages.length];
		GgMenuGroup menuGroup = null;
		GGMenuGridView gridView = null;
		GgMenuAdapter gridViewAdapter = null;
		for (int i = 0; i < pages.length; i++) {
			menuGroup = pages[i];

			gridView = (GGMenuGridView) inflater.inflate(layoutId, null);

			// Every grid routes clicks and keys back to this controller.
			gridView.setOnItemClickListener(this);
			gridView.setOnKeyListener(this);

			int leftPadding = gridView.getPaddingLeft();
			int topPadding = gridView.getPaddingTop();
			int rightPadding = gridView.getPaddingRight();
			int bottomPadding = gridView.getPaddingBottom();

			boolean needPadding = false;
			if (null != mSelector) {
				gridView.setSelector(mSelector);
				needPadding = true;
			}
			if (needPadding) {
				// 当设置selector后，padding恢复0，需要重新设回来
				gridView.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
			}
			gridView.setNumColumns(numColumns);

			// The argument order differs from GgMenuGroup's constructor: texts, drawables, then
			// item ids.
			gridViewAdapter = new GgMenuAdapter(mContext, menuGroup.getTextIds(),
					menuGroup.getDrawables(), menuGroup.getItemIds(), itemLayout);
			gridView.setAdapter(gridViewAdapter);
			gridView.setDivider(mHighlight);

			gridViews[i] = gridView;
		}

		mGridContainer.setSelectedIndex(pages.length);
		// Pages are handed over only after every grid is built, so updateItem sees the complete
		// set.
		mGridContainer.setPages(gridViews);
	}

	/**
	 * 设置选中的标签
	 * 
	 * @param index
	 */
	public void setTabIndex(int index) {
		mMenuView.updateTabSelection(index);
	}

	/**
	 * 菜单是否已显示
	 */
	public boolean isMenuShowing() {
		if (null != mPopupWindow) {
			return mPopupWindow.isShowing();
		}
		return false;
	}

	/**
	 * 显示菜单
	 */
	public void showMenu() {
		// When the "tutorial" flag show_screen_lock_ggmenu is true, item 119 keeps its id but gets
		// the light unlock icon and unlock title before the popup opens. GgMenuAdapter.getView
		// clears that flag when it highlights the item.
		final SharedPreferences preferences = mContext
				.getSharedPreferences("tutorial", Context.MODE_PRIVATE);

		if (preferences.getBoolean("show_screen_lock_ggmenu", false)) {
			updateItem(119, 119, mContext
					.getResources().getDrawable(R.drawable.menuitem_deskunlock_light), mContext
					.getString(R.string.menuitem_lockdesktop_unlock));
		}
		// Placed at the bottom-left of the anchor's window with no offset.
		mPopupWindow.showAtLocation(mAnchorView, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
	}

	/**
	 * Follows the same steps as showMenu().
	 */
	public void showMenu(boolean forceSet) {
		final SharedPreferences preferences = mContext
				.getSharedPreferences("tutorial", Context.MODE_PRIVATE);

		if (preferences.getBoolean("show_screen_lock_ggmenu", false)) {
			updateItem(119, 119, mContext
					.getResources().getDrawable(R.drawable.menuitem_deskunlock_light), mContext
					.getString(R.string.menuitem_lockdesktop_unlock));
		}
		mPopupWindow.showAtLocation(mAnchorView, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
	}

	/**
	 * 隐藏菜单
	 */
	public void dismissMenu() {
		// Message 4003 under 4000 goes to GoLauncher before the popup is closed, even if the menu
		// is not showing.
		GoLauncher.sendMessage(this, 4000, 4003, -1, null, null);
		if (null != mPopupWindow) {
			mPopupWindow.dismiss();
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean ret = false;

		// Volume keys close the menu on key down but are not consumed, so they still reach other
		// handlers.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
				dismissMenu();
			}
		} else if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_DPAD_CENTER
				|| keyCode == KeyEvent.KEYCODE_ENTER) {
			// The remaining branches run for any action other than key down. Menu, D-pad centre
			// and Enter close a showing menu and consume the key.
			if (isMenuShowing()) {
				dismissMenu();
				ret = true;
			}
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isMenuShowing()) {
				// Back first offers message 4004 to GoLauncher. If that returns true, only message
				// 4003 is sent and the popup is not dismissed here; otherwise dismissMenu runs. In
				// both cases a showing menu consumes Back.
				if (GoLauncher.sendMessage(this, 4000, 4004, -1, null,
						null)) {
					GoLauncher.sendMessage(this, 4000, 4003,
							-1, null, null);
					ret = true;
				} else {
					dismissMenu();
					ret = true;
				}
			}

		}
		return ret;
	}

	public void updateItem(int oldItem, int newItem, Drawable drawable, String title) {
		// Pages are tried in order, and the search stops at the first adapter that replaced an
		// entry, so a matching id on a later page is left alone.
		GGMenuGridView[] gridView = mGridContainer.getPages();
		if (null != gridView) {
			int gridViewLen = gridView.length;

			for (int i = 0; i < gridViewLen; i++) {
				boolean iResult = ((GgMenuAdapter) gridView[i].getAdapter()).replaceItem(oldItem,
						newItem, drawable, title);
				if (iResult) {
					break;
				}
			}
		}
	}

	public void setOnItemSelectedListener(GgMenuItemListener listener) {
		mCallback = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, // The AdapterView
														// where the click
														// happened
			View view, // The view within the AdapterView that was clicked
			int position, // The position of the view in the adapter
			long id // The row id of the item that was clicked
	) {
		int index = position;
		// A negative position is ignored.
		if (index < 0)
			return;
		// The adapter's row id is the menu item id, not the position.
		int realId = (int) adapterView.getAdapter().getItemId(position);
		StatisticsPrefs.incrementMenuCount(mContext, realId);
		// mCallback must be set through setOnItemSelectedListener before any click arrives here.
		mCallback.onItemSelected(realId);
		// The popup is closed directly rather than through dismissMenu, so this path sends no 4003
		// message.
		mPopupWindow.dismiss();
	}

	public void setOnDismissListener(OnDismissListener onDismissListener) {
		if (null != mPopupWindow) {
			mPopupWindow.setOnDismissListener(onDismissListener);
		}
	}

	@Override
	public void dispose() {
		// After dispose, isMenuShowing returns false and setOnDismissListener does nothing; other
		// methods must not be called.
		mContext = null;
		mPopupWindow = null;
		mAnchorView = null;
		mCallback = null;
		if (null != mMenuView) {
			mMenuView.dispose();
			mMenuView = null;
		}
		mGridContainer = null;
		mBackground = null;
		mSelector = null;
		mHighlight = null;
	}
}
