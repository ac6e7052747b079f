package com.evrotia.ggheart.apps.desks.diy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.evrotia.core.async.AsyncMessageManager;
import com.evrotia.core.frame.Disposable;
import com.evrotia.ggheart.apps.desks.diy.frames.screen.Search;
import com.evrotia.ggheart.apps.desks.diy.frames.screen.SearchKeyHandler;
import com.evrotia.ggheart.apps.desks.ggmenu.GgMenuController;
import com.evrotia.ggheart.apps.desks.ggmenu.GgMenuDrawables;
import com.evrotia.ggheart.apps.desks.ggmenu.GgMenuGroup;
import com.evrotia.ggheart.components.ToastMaker;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

/**
 * The desktop's controller: it builds the frame manager that shows the frames, the handlers of
 * gestures and menu items, and the launcher menu, and starts the desktop's set-up thread.
 */
public class DiyManager implements Disposable, SearchKeyHandler {
	/** The menu's items, page by page, and the string shown under each. */
	static final int[][] MENU_ITEMS = {
			{ 100, 101, 102, 104, 118, 105, 120, 106 },
			{ 107, 109, 110, 113, 116, 117, 130, 131 },
			{ 103, 108, 111, 112, 114, 115, 121, 122 } };
	static final int[][] MENU_TEXTS = {
			{ R.string.menuitem_add, R.string.menuitem_wallpaper, R.string.menuitem_theme,
					R.string.menuitem_preview, R.string.menuitem_lockdesktop_lock,
					R.string.menuitem_preference, R.string.menuitem_message,
					R.string.menuitem_syssetting },
			{ R.string.menuitem_effect, R.string.menuitem_gowidget, R.string.menuitem_search,
					R.string.menuitem_share, R.string.menuitem_restart,
					R.string.menuitem_notificationbar, R.string.menuitem_apps_mananement,
					R.string.menuitem_gamezone },
			{ R.string.customname_gostore, R.string.menuitem_featured_theme,
					R.string.menuitem_websearch, R.string.menuitem_update, R.string.menuitem_grade,
					R.string.menuitem_screen_grid, R.string.menuitem_market,
					R.string.menuitem_app_info } };

	final Context context;
	final DiyFrameManager frameManager;
	final DiyHandler handler;
	final DiyActionHandler actionHandler;
	final DiyFlags flags;
	GgMenuController ggMenu;
	private Search searchBar;

	public DiyManager(Activity activity, DiyFrameLayout container, AsyncMessageManager messages) {
		context = activity;
		handler = new DiyHandler(this);
		frameManager = new DiyFrameManager(activity, container, messages);
		actionHandler = new DiyActionHandler(frameManager, activity);
		flags = new DiyFlags(activity);
		frameManager.showDefaultFrames();
		// the frames' data is read: the dock (and the drawer) load it into their views
		GoLauncher.broadcastDefault(this, 1110, -1, null, null);
		new DiyInitThread(this, "diy_init").start();
	}

	/**
	 * Runs on the set-up thread: the desktop hears of changes to the launcher's mode from here on.
	 */
	void initDiy() {
		GOLauncherApp.getInstance().setDataListener(new DiyMessageListener(this));
	}

	/** Builds the desktop's frames again, on the main thread. */
	void refreshDiy() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				frameManager.closeTopFrames();
				frameManager.showDefaultFrames();
				GoLauncher.sendMessage(DiyManager.this, 1000, 1001, -1, null, null);
			}
		});
	}

	/**
	 * With restart the launcher is started again (a new language, a new mode); without it the
	 * frames are built again.
	 */
	void refreshSimpleMode(boolean restart) {
		if (!restart) {
			refreshDiy();
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				((Activity) context).recreate();
			}
		});
	}

	/** Starts the activity; false when there is none for the intent. */
	boolean checkActivityIntent(Intent intent, Rect sourceBounds) {
		if (intent == null) {
			return false;
		}
		try {
			intent.setSourceBounds(sourceBounds);
			context.startActivity(intent);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	void onLanguageSelected(Context ctx, SharedPreferences preferences, int language) {
		AlertDialog dialog = new NonCancelableDialog(this, ctx);
		dialog.setMessage(ctx.getString(R.string.restart_confirm));
		dialog.setButton(AlertDialog.BUTTON_POSITIVE, ctx.getString(R.string.ok),
				new LanguageSaveListener(this, preferences, language));
		dialog.setButton(AlertDialog.BUTTON_NEGATIVE, ctx.getString(R.string.cancel),
				new CloseDialogListener(this));
		dialog.show();
	}

	/**
	 * Menu 110: the search bar shows on top of the desktop. A tap on it, or a letter typed in it,
	 * hands the search on to the system's search and takes the bar away.
	 */
	void openSearch() {
		if (searchBar == null) {
			searchBar = (Search) LayoutInflater.from(context).inflate(R.layout.search_bar, null);
			searchBar.setListener(this);
		}
		if (searchBar.getParent() == null) {
			((Activity) context).addContentView(searchBar, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
		}
		searchBar.findViewById(R.id.search_src_text).requestFocus();
	}

	private void closeSearchBar() {
		if (searchBar != null && searchBar.getParent() != null) {
			((ViewGroup) searchBar.getParent()).removeView(searchBar);
		}
	}

	/** Back or Home: the search bar goes, and the system's search is stopped. */
	void stopSearch() {
		closeSearchBar();
		handler.post(new StopSearchRunnable(this));
	}

	@Override
	public boolean startSearch(String query, boolean selectQuery, Bundle appData, boolean global) {
		closeSearchBar();
		((Activity) context).startSearch(query, selectQuery, appData, global);
		return true;
	}

	@Override
	public boolean onSearchKeyDown(int keyCode, KeyEvent event) {
		int c = event.getUnicodeChar();
		return c != 0 && !Character.isWhitespace(c)
				&& startSearch(String.valueOf((char) c), false, null, true);
	}

	@Override
	public boolean onSearchKeyMultiple(int keyCode, int count, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onSearchKeyUp(int keyCode, KeyEvent event) {
		return false;
	}

	void openSearchPage(Context ctx) {
		Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
		intent.putExtra(SearchManager.QUERY, "");
		if (!checkActivityIntent(intent, null)) {
			ToastMaker.makeText(ctx, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
		}
	}

	/** Menu 118: asks before the desktop's editing is locked. */
	void toggleLockScreen() {
		new AlertDialog.Builder(context).setTitle(R.string.menuitem_lockdesktop_lock)
				.setMessage(R.string.screen_lock_edit_tutoria)
				.setPositiveButton(R.string.ok, new UnlockConfirmListener(this))
				.setNegativeButton(R.string.cancel, new DismissDialogListener(this)).show();
	}

	void onConfirm() {
		refreshSimpleMode(true);
	}

	/** Opens the launcher menu (Menu key); the lock item shows the desktop's lock state. */
	void showMenu() {
		if (ggMenu == null) {
			ggMenu = new GgMenuController(context, frameManager.getContainer(), 0, 0,
					context.getResources().getColor(R.color.ggmenu_text),
					context.getResources().getColor(R.color.ggmenu_text_pressed),
					GgMenuDrawables.getBackgroundDrawable(null, context, null, null), null, null,
					GgMenuDrawables.getLineDrawable(null, context, null, null), null, null);
			GgMenuGroup[] groups = new GgMenuGroup[MENU_ITEMS.length];
			for (int i = 0; i < groups.length; i++) {
				groups[i] = new GgMenuGroup(null, MENU_ITEMS[i], MENU_TEXTS[i],
						GgMenuDrawables.getDrawables(null, MENU_ITEMS[i], context, null, null));
			}
			ggMenu.setMenuGroups(groups, 4, R.layout.glmenu_grid, R.layout.glmenu_item);
			ggMenu.setOnItemSelectedListener(new MenuItemClickListener(this));
		}
		if (GOLauncherApp.getSettingsManager().getStyleInfo().mLockVal) {
			ggMenu.updateItem(118, 119,
					GgMenuDrawables.getItemDrawable(null, 119, context, null, null),
					context.getString(R.string.menuitem_lockdesktop_unlock));
		}
		if (ggMenu.isMenuShowing()) {
			ggMenu.dismissMenu();
		} else {
			ggMenu.showMenu();
		}
	}

	@Override
	public void dispose() {
		if (ggMenu != null) {
			ggMenu.dispose();
			ggMenu = null;
		}
		flags.dispose();
		frameManager.dispose();
	}
}
