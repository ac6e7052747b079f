/*
 * Supplies the preview screen's theme drawables and two offset points from the current desk theme.
 * Each drawable getter first reads a file name from a path inside the theme's preview section,
 * then asks the theme manager for that drawable with a bundled resource as fallback. Exceptions at
 * either step are printed and swallowed, and an OutOfMemoryError also calls
 * NativeHeapMonitor.releaseMemory, so callers can receive null. The point getters fetch the theme
 * from DataManager on each call and choose their source field by the shared static mode. dispose
 * does nothing.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.preview;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.evrotia.core.frame.Disposable;
import com.evrotia.ggheart.apps.desks.diy.NativeHeapMonitor;
import com.evrotia.ggheart.data.DataManager;
import com.evrotia.ggheart.data.theme.DeskThemeManager;

import go.launcher.theme.KissMe.R;

public class PreviewResources implements Disposable{

	/**
	 * Theme manager captured once in the constructor and used by the drawable getters; the point
	 * getters fetch the manager again from DataManager on each call instead.
	 */
	private  DeskThemeManager themeHelper;
	
	/**
	 * Shared by all instances: 0 makes getHomePosition and getClosedPosition read shadowOffset,
	 * and any other value makes them read margin.
	 */
	public static int mode = 0x00;
	
	public PreviewResources(Context context) {
		themeHelper = DataManager.getInstance().getDeskThemeManager();
	}
	
	public Drawable getCurrScreenBorderLight() {
		Drawable border = null;
		String file = null;
		// If any link in the theme path is null, the NullPointerException is caught here and file
		// stays null, which is then passed unchanged to getDrawableOrDefault.
		try {
			file = themeHelper.getDeskTheme().mPreview.mCurrScreen.deskTheme.dockBar.text;
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			border = themeHelper.getDrawableOrDefault(file,
					R.drawable.preview_border_light);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {			
			// Memory is released after a failed load, but no retry is made, so this call still
			// returns null.
			NativeHeapMonitor.releaseMemory();	
			e.printStackTrace();
		}
		return border;
	}
	
	public Drawable getScreenBorder() {
		Drawable border = null;
		String file = null;
		try {
			file = themeHelper.getDeskTheme().mPreview.mScreen.deskTheme.dockBar.text;
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			border = themeHelper.getDrawableOrDefault(file,
					R.drawable.preview_border);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {			
			NativeHeapMonitor.releaseMemory();	
			e.printStackTrace();
		}
		return border;
	}
	
	public Drawable getDragScreenBorder() {
		Drawable border = null;
		String file = null;
		try {
			file = themeHelper.getDeskTheme().mPreview.mFucosScreen.deskTheme.dockBar.text;
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			border = themeHelper.getDrawableOrDefault(file,
					R.drawable.preview_border_drag);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {			
			NativeHeapMonitor.releaseMemory();	
			e.printStackTrace();
		}
		return border;
	}
	
	public Drawable getHomeButtonLight() {
		Drawable border = null;
		String file = null;
		try {
			file = themeHelper.getDeskTheme().mPreview.mHome.text;
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			border = themeHelper.getDrawableOrDefault(file,
					R.drawable.preview_home_btn_light);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {			
			NativeHeapMonitor.releaseMemory();	
			e.printStackTrace();
		}
		return border;
	}
	
	public Drawable getNotHomeButton() {
		Drawable border = null;
		String file = null;
		try {
			file = themeHelper.getDeskTheme().mPreview.mNotHome.text;
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			border = themeHelper.getDrawableOrDefault(file,
					R.drawable.preview_home_btn);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {			
			NativeHeapMonitor.releaseMemory();	
			e.printStackTrace();
		}
		return border;
	}
	
	/**
	 * Reads the same mAddScreen path as getNoRoomAddScreen and getAddScreen; the three differ only
	 * in their fallback resource.
	 */
	public Drawable getNoRoomAddScreenLight() {
		Drawable border = null;
		String file = null;
		try {
			file = themeHelper.getDeskTheme().mPreview.mAddScreen.deskTheme.dockBar.text;
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			border = themeHelper.getDrawableOrDefault(file,
					R.drawable.lightnoroom);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {			
			NativeHeapMonitor.releaseMemory();	
			e.printStackTrace();
		}
		return border;
	}
	
	public Drawable getNoRoomAddScreen() {
		Drawable border = null;
		String file = null;
		try {
			file = themeHelper.getDeskTheme().mPreview.mAddScreen.deskTheme.dockBar.text;
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			border = themeHelper.getDrawableOrDefault(file,
					R.drawable.noroom);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {			
			NativeHeapMonitor.releaseMemory();	
			e.printStackTrace();
		}
		return border;
	}
	
	public Drawable getFocusAddScreen() {
		Drawable border = null;
		String file = null;
		try {
			file = themeHelper.getDeskTheme().mPreview.mFocusAddScreen.deskTheme.dockBar.text;
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			border = themeHelper.getDrawableOrDefault(file,
					R.drawable.preview_addscreen_light);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {			
			NativeHeapMonitor.releaseMemory();	
			e.printStackTrace();
		}
		return border;
	}

	public Drawable getAddScreen() {
		Drawable border = null;
		String file = null;
		try {
			file = themeHelper.getDeskTheme().mPreview.mAddScreen.deskTheme.dockBar.text;
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			border = themeHelper.getDrawableOrDefault(file,
					R.drawable.preview_addscreen);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {			
			NativeHeapMonitor.releaseMemory();	
			e.printStackTrace();
		}
		return border;
	}		
	
	/**
	 * Example: with mode 0 and a shadowOffset rect whose left is 12 and top is 30, the result is
	 * (12, 30); with any other mode the margin rect's left and top are used instead.
	 */
	public Point getHomePosition() {
		Point point = new Point();
		try {
			if (mode == 0x00) {
				point.x =DataManager.getInstance().getDeskThemeManager().getDeskTheme().mPreview.mHome.shadowOffset.left;
				point.y =DataManager.getInstance().getDeskThemeManager().getDeskTheme().mPreview.mHome.shadowOffset.top;
			} else {
				point.x =DataManager.getInstance().getDeskThemeManager().getDeskTheme().mPreview.mHome.margin.left;
				point.y =DataManager.getInstance().getDeskThemeManager().getDeskTheme().mPreview.mHome.margin.top;
			}
		} catch (Throwable e) {
			// Throwable is caught, so a missing theme path yields the default (0, 0) point; if
			// only the y read fails, x keeps the value already assigned.
			e.printStackTrace();
		}
		return point;
	}		
	
	/**
	 * Follows the same mode rule and failure behaviour as getHomePosition, but reads the mColsed
	 * entry.
	 */
	public Point getClosedPosition() {
		Point point = new Point();
		try {
			if (mode == 0x00) {
				point.x =DataManager.getInstance().getDeskThemeManager().getDeskTheme().mPreview.mColsed.shadowOffset.left;
				point.y =DataManager.getInstance().getDeskThemeManager().getDeskTheme().mPreview.mColsed.shadowOffset.top;
			} else {
				point.x =DataManager.getInstance().getDeskThemeManager().getDeskTheme().mPreview.mColsed.margin.left;
				point.y =DataManager.getInstance().getDeskThemeManager().getDeskTheme().mPreview.mColsed.margin.top;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return point;
	}		
	
	@Override
	public void dispose() {
	}

}
