/*
 * Holds the appearance bean taken from the current desk theme and exposes its fields as colors, a
 * style id and drawables for ThemeApplier. The single instance is created by getOrCreate, read by
 * getInstance and torn down by destroy, all synchronized on the class. Every getter returns 0 or
 * null when no bean is loaded, and callers read that as keeping the default. Broadcast 1130 drops
 * and reloads the bean; drawables are loaded by name through ThemeDrawableLoader with the stored
 * context.
 */
package com.evrotia.ggheart.launcher;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.evrotia.ggheart.data.BroadcastChangeListener;
import com.evrotia.ggheart.data.DataManager;
import com.evrotia.ggheart.data.theme.ThemeDrawableLoader;
import com.evrotia.ggheart.data.theme.bean.DeskCornerBean;
import com.evrotia.ggheart.data.theme.bean.DeskThemeBean;

import java.util.List;

public class ThemeManager implements BroadcastChangeListener {
	
	private Context context;
	private DeskCornerBean themeBean;

	private static ThemeManager instance;
	
	/**
	 * Returns null until getOrCreate has run and again after destroy, so callers must check.
	 */
	public static synchronized ThemeManager getInstance() {
		return instance;
	}
	
	/**
	 * Only the context from the first call is kept; contexts passed on later calls are ignored
	 * while an instance exists.
	 */
	public static synchronized ThemeManager getOrCreate(Context context) {
		if (instance == null) {
			instance = new ThemeManager(context);
		}
		return instance;
	}
	
	/**
	 * Clears the bean and context, then the instance, so the next getOrCreate builds a fresh
	 * manager.
	 */
	public static synchronized void destroy() {
		if (instance != null) {
			instance.release();
			instance = null;
		}
	}
	
	private ThemeManager(Context context) {
		this.context = context;
		reload();
	}
	
	public boolean hasTheme() {
		return themeBean != null;
	}
	
	/**
	 * Bean fields map to roles by position: left is the activity title color, right the view
	 * title, bottom the summary, radius the item title, and the four style texts name drawables.
	 */
	public int getActivityTitleColor() {
		return themeBean != null ? themeBean.left : 0;
	}
	
	public int getStyle() {
		return themeBean != null ? StyleResolver.resolveStyle(themeBean.top) : 0;
	}
	
	public Drawable getDividerDrawable() {
		return themeBean != null && themeBean.leftStyle != null ? loadDrawable(themeBean.leftStyle.text) : null;
	}
	
	public Drawable getWindowBackgroundDrawable() {
		return themeBean != null && themeBean.rightStyle != null ? loadDrawable(themeBean.rightStyle.text) : null;
	}

	public int getTitleColor() {
		return themeBean != null ? themeBean.right : 0;
	}
	
	public int getSummaryColor() {
		return themeBean != null ? themeBean.bottom : 0;
	}
	
	public Drawable getViewBackground() {
		return themeBean != null && themeBean.bottomStyle != null ? loadDrawable(themeBean.bottomStyle.text) : null;
	}
	
	public int getItemTitleColor() {
		return themeBean != null ? themeBean.radius : 0;
	}
	
	public Drawable getItemBackground() {
		return themeBean != null && themeBean.cornerStyle != null ? loadDrawable(themeBean.cornerStyle.text) : null;
	}
	
	public void reload() {
		loadThemeBean();
	}
	
	public void release() {
		clearThemeBean();
		context = null;
	}

	@Override
	public void onBCChange(int msgId, int param, Object object, List objects) {
		switch (msgId) {
			// Clearing before loading matters: loadThemeBean leaves the old bean in place when the
			// new theme has none, so without the clear stale values would remain.
			case 1130: {
				clearThemeBean();
				loadThemeBean();
				break;
			}
		}
	}
	
	/**
	 * Leaves themeBean untouched when the data manager or desk theme bean is missing, so a plain
	 * reload keeps the previous bean.
	 */
	private void loadThemeBean() {
		if (DataManager.getInstance() != null) {
			DeskThemeBean bean = DataManager.getInstance().getDeskThemeManager().getThemeBean();
			if (bean != null) {
				themeBean = bean.mPreferenceAppearanceBean;
			}
		}
	}
	
	private void clearThemeBean() {
		themeBean = null;
	}
	
	private Drawable loadDrawable(String name) {
		return ThemeDrawableLoader.getInstance(context).getDrawable(name);
	}
}
