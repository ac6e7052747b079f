/*
 * Per-activity helper that measures the theme screen. The constructor reads the status bar and bar
 * heights, computeColumns stores portrait and landscape grid column counts in static fields, and
 * exceedsScreen compares a list's height with the space left under the bars. computeColumns must
 * run before exceedsScreen, since it alone sets the screen size; until then both sides are zero
 * and any non-empty list counts as exceeding. The static isPortrait flag selects which figures are
 * used.
 */
package com.evrotia.ggheart.apps.desks.diy.themescan;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.WindowManager;

import go.launcher.theme.KissMe.R;

/**
 * 主题界面布局计算工具
 */
public class ThemeLayoutHelper {
	private Activity activity;
	private int screenHeight;
	private int screenWidth;
	private int statusBarHeight;
	private int topBarHeight;
	private int tabBarHeight;
	private int dividerHeight;
	private int listItemHeight = 0;
	private int goStoreBarHeight;
	
	public static boolean isPortrait = true;
	public static int portraitColumns = 0;
	public static int landscapeColumns = 0;
	
	private static ThemeLayoutHelper instance = null;
	
	private ThemeLayoutHelper(Context context) {
		activity = (Activity)context;
		activity = (Activity) context;
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// The top of the visible display frame is taken as the status bar height, read once when
		// the helper is built.
		statusBarHeight = frame.top;
		topBarHeight = activity.getResources().getDimensionPixelSize(R.dimen.theme_top_height);
		tabBarHeight = activity.getResources().getDimensionPixelSize(R.dimen.theme_tab_height);
		dividerHeight = activity.getResources().getDimensionPixelSize(R.dimen.theme_list_item_divider_height);
	}
	
	public static synchronized ThemeLayoutHelper getInstance(Context context) {
		// A new instance is built whenever a different activity asks, so measurements always come
		// from the caller's own window.
		if (instance == null || instance.activity != context) {
			instance = new ThemeLayoutHelper(context);
		}
		
		return instance;
	}
	
	public boolean exceedsScreen(int itemCount) {
		boolean ret = false;
		if (listItemHeight == 0) {
			getListItemHeight();
		}
		
		if (isPortrait) {
			int delta = screenHeight - tabBarHeight - topBarHeight - statusBarHeight;
			// Items plus the gaps between them: e.g. 5 items of 100px with 2px dividers give 500 +
			// 8 = 508px.
			int total = listItemHeight * itemCount + dividerHeight * (itemCount - 1);
			if (total >= delta) {
				ret = true;
			}
		} else {
			int delta = screenWidth - tabBarHeight - topBarHeight - statusBarHeight;
			int total = listItemHeight * itemCount + dividerHeight * (itemCount - 1);
			if (total >= delta) {
				ret = true;
			}
		}
		
		return ret;
	}
	
	public int getListItemHeight() {
		int ret;
		if (listItemHeight > 0) {
			ret = listItemHeight;
		} else {
			listItemHeight = activity.getResources().getDimensionPixelSize(R.dimen.theme_list_item_height);
			ret = listItemHeight;
		}
		
		return ret;
	}
	
	public int getGoStoreBarHeight() {
		int ret;
		if (goStoreBarHeight > 0) {
			ret = goStoreBarHeight;
		} else {
			goStoreBarHeight = activity.getResources().getDimensionPixelSize(R.dimen.theme_gostore_bar_height);
			ret = goStoreBarHeight;
		}
		
		return ret;
	}
	
	public void computeColumns() {
		WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();
        // Width is stored as the shorter side, so the portrait count uses the short edge and the
        // landscape count uses the long edge whatever the current rotation.
        if (screenWidth > screenHeight) {
        	int tmp = screenWidth;
        	screenWidth = screenHeight;
        	screenHeight = tmp;
        }
        Resources resources = activity.getResources();
        int itemWidth = resources.getDimensionPixelSize(R.dimen.mytheme_pic_width);
        int paddingEdge = resources.getDimensionPixelSize(R.dimen.theme_list_item_padding_edge);
        int paddingH = resources.getDimensionPixelSize(R.dimen.theme_list_item_padding_eachother);
        // Columns = round((side - 2*edge + gap) / (item + gap)). E.g. side 480, edge 10, gap 10
        // and item 100 give round(470 / 110) = round(4.27) = 4.
        portraitColumns = Math.round(1.0f * (screenWidth - 2 * paddingEdge + paddingH) / (itemWidth + paddingH));
        landscapeColumns = Math.round(1.0f * (screenHeight - 2 * paddingEdge + paddingH) / (itemWidth + paddingH));
	}
	
	public static int getColumnCount() {
		if (isPortrait) {
			return portraitColumns;
		} else {
			return landscapeColumns;
		}
	}
}
