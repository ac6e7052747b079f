/*
 * Lists thirteen built-in launcher shortcuts, each a ShortCutInfo with an action intent, a label
 * and an icon drawn onto a common background. Construction shows the progress bar and starts a
 * ShortcutLoader thread, which calls loadShortcuts and then posts message 1000 so ShortcutHandler
 * switches tabs and calls hideProgress. loadShortcuts fills three parallel arrays through
 * initShortcutData, builds one entry per index and then drops the arrays. A tap that passes the
 * 300 ms debounce copies the row's tag into a 1x1 ShortCutInfo and, if sendIntPairRequest allows,
 * sends message 1089 with arg 6 and the view.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.tabs;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.go.util.graphics.DrawUtils;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.diy.NativeHeapMonitor;
import com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.ScreenEditFrame;
import com.evrotia.ggheart.components.GoProgressBar;
import com.evrotia.ggheart.data.info.ShortCutInfo;
import com.evrotia.ggheart.data.theme.ThemeDrawableLoader;
import com.evrotia.ggheart.data.theme.bean.DeskGroupBean;
import com.evrotia.ggheart.data.theme.bean.DeskTextItemBean;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.List;

public class ShortcutTab extends BaseEditTab {
	private List shortcuts;
	private GoProgressBar progressBar;
	
	private String[] actionNames;
	private  String[] labels;
	private  int[] iconIds;
	
	/* Add GO Shortcut: Shortcut ID */
	private final int mainScreenId = 1;
	/**
	 * These ids are compile-time constants, which is what lets resolveIcon use them as case
	 * labels; 10 is not used, so the ids run from 1 to 9 and then from 11 to 14.
	 */
	private final int mainOrPreviewId = 2;
	private final int appDrawerId = 3;
	private final int notificationId = 4;
	private final int statusBarId = 5;
	private final int themesId = 6;
	private final int preferencesId = 7;
	private final int storeId = 8;
	private final int previewId = 9;
	private final int lockScreenId = 11;
	private final int hideDockId = 12;
	private final int menuId = 13;
	private final int diyGestureId = 14;
	
	/**
	 * Built before the constructor body starts the loader, and bound to the looper of the thread
	 * that constructs the tab.
	 */
	Handler handler = new ShortcutHandler(this);
	private long lastClickTime;
	private static long clickIntervalMs = 300;
	
	public ShortcutTab(Context context, String name, int index) {
		super(context, name, index);
		startLoading();
		lastClickTime = System.currentTimeMillis();
		ready = true;
	}

	@Override
	public int getCount() {
		int size = 0;
		if (shortcuts != null) {
			size = shortcuts.size();
		}
		return size;
	}

	@Override
	public View getView(int position) {
		ShortCutInfo item = (ShortCutInfo) shortcuts.get(position);
		
		View view = inflater.inflate(R.layout.screen_edit_item_theme, null);
		  
		ImageView thumb = (ImageView) view.findViewById(R.id.thumb);
		thumb.setImageDrawable(item.mIcon);
		
		TextView title = (TextView) view.findViewById(R.id.title);
		title.setText(item.mTitle);
		
		// This tag is what attachShortcutInfo copies on click.
		view.setTag(item);
		
		return view;
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		
		long currentTime = System.currentTimeMillis();
		if (currentTime - lastClickTime < clickIntervalMs) {
			return;
		}
		lastClickTime = currentTime;		
		
		if (attachShortcutInfo(view)) {
			ShortCutInfo info = new ShortCutInfo();
			// The span request uses the mSpanX and mSpanY of a newly created ShortCutInfo; message
			// 1089 goes out only when it returns true.
			if (this.sendIntPairRequest(info.mSpanX, info.mSpanY)) {
				GoLauncher.sendMessage(this, 1000, 
						1089, 6, view, null);
			}
		}
	}

	@Override
	public boolean onLongClick(View view) {
		return false;
	}

	/**
	 * Replaces a ShortCutInfo tag with a copy of its icon, intent and title, set to item type 2
	 * and a 1x1 span, and returns true; views without such a tag are left alone and return false.
	 */
	private boolean attachShortcutInfo(View view) {
		boolean ret = false;
		if (view == null) {
			return ret;			
		}
		
		if (view.getTag() == null) {
			return ret;			
		}
		
		if (view.getTag() instanceof ShortCutInfo) {
			ShortCutInfo info = new ShortCutInfo();
			ShortCutInfo item = (ShortCutInfo) view.getTag();
			
			info.mIcon = item.mIcon;
			info.mIntent = item.mIntent;
			info.mItemType = 2;
			
			info.mSpanX = 1;
			info.mSpanY = 1;
			
			info.mTitle = item.mTitle;
			view.setTag(info);
			
			ret = true;
		}
		
		return ret;
	}

	@Override
	public void onHide() {
	}

	@Override
	public void release() {
		if (shortcuts != null) {
			shortcuts.clear();
			shortcuts = null;
		}

		if (progressBar != null) {
			progressBar = null;
		}
		super.release();
	}

	private void startLoading() {
		showProgress();
		ShortcutLoader loader = new ShortcutLoader(this, "screen_init_themetab");
		loader.start();		
	}

	private void showProgress() {
		ScreenEditFrame currentFrame = (ScreenEditFrame) GoLauncher.getFrame(24000);
		if (currentFrame != null) {
			progressBar = (GoProgressBar) currentFrame.getTabView().findViewById(R.id.edit_tab_progress);
			if (progressBar != null) {
				progressBar.setVisibility(View.VISIBLE);
			}
		}
	}
	
	final void hideProgress() {
		if (progressBar != null) {
			progressBar.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Runs on the loader thread. Entry i takes actionNames[i] both as the intent action and as its
	 * component's class name, labels[i] as title and the icon for iconIds[i]; for example index 9
	 * yields ENABLE_SCREEN_GUARD with the goshortcut_lockscreen label and id 11. New entries are
	 * appended to any list already there.
	 */
	final void loadShortcuts() {
		try {
			if (shortcuts == null) {
				shortcuts = new ArrayList();
			}

			initShortcutData();
			
			// The loop bound comes from actionNames alone, so labels and iconIds must be at least
			// as long.
			int count = actionNames.length;
			for (int i = 0; i < count; i++) {
				ShortCutInfo info = new ShortCutInfo();
				Intent intent = new Intent(actionNames[i]);

				intent.setComponent(new ComponentName("com.sytadex.launcher.action",
						actionNames[i]));

				info.mIntent = intent;
				info.mItemType = 2;
				info.mTitle = labels[i];
					
				// No theme bean or loader is passed, so resolveIcon always falls back to its
				// built-in drawables here.
				info.mIcon =  resolveIcon(null, iconIds[i], context, null);
					
				shortcuts.add(info);
			}
			
			// The arrays are needed only during the loop; an exception before this point is
			// swallowed, and whatever entries were already added stay.
			actionNames = null;
			labels = null;
			iconIds = null;			
		} catch (Exception e) {
		}
	}
	
	/**
	 * Looks first for a theme element whose size equals id and loads the drawable named by its
	 * style text; if that yields nothing, it maps id to a built-in resource and draws it onto the
	 * background. Example: id 11 gives go_shortcut_lockscreen on screenedit_icon_bg, while id 10
	 * matches no case, leaves res at 0 and returns null.
	 */
	private Drawable resolveIcon(DeskGroupBean bean, int id,
			Context context, ThemeDrawableLoader themeloader) {
		Drawable drawable = null;
        
		if (bean != null && bean.elements != null) {
			for (int i = 0, count = bean.elements.size(); i < count; i++) {
                DeskTextItemBean element = (DeskTextItemBean) bean.elements.get(i);
                if (element == null) {
					continue;
				}
                
                // The first element with a matching size ends the search, even when it has no
                // style and so gives no drawable.
                if (element.size == id) {
					if (element.style != null) {
                        drawable = loadThemeDrawable(themeloader, element.style.text);
					}
					break;
				}
            }
        }
		
		if (drawable == null) {
            int res = 0;
            switch (id) {
                case mainScreenId:
					res = R.drawable.go_shortcut_mainscreen;
					break;
                case mainOrPreviewId:
					res = R.drawable.go_shortcut_main_or_preview;
					break;
                case appDrawerId:
					res = R.drawable.go_shortcut_appdrawer;
					break;
                case notificationId:
					res = R.drawable.go_shortcut_notification;
					break;
                case statusBarId:
					res = R.drawable.go_shortcut_statusbar;
					break;
                case themesId:
					res = R.drawable.go_shortcut_themes;
					break;
                case preferencesId:
					res = R.drawable.go_shortcut_preferences;
					break;
                case storeId:
					res = R.drawable.go_shortcut_store;
					break;
                case previewId:
					res = R.drawable.go_shortcut_preview;
					break;                
                case lockScreenId:
					res = R.drawable.go_shortcut_lockscreen;
					break;
                case hideDockId:
					res = R.drawable.go_shortcut_hide_dock;
					break;
                case menuId:
					res = R.drawable.go_shortcut_menu;
					break;
                case diyGestureId:
					res = R.drawable.go_shortcut_diygesture;
					break;

				default:
					break;
            }

            if (res > 0) {
                drawable = makeIconWithBackground(res);
            }
        }
		
		return drawable;
    }
	
	/**
	 * Returns null when the loader or name is missing or loading fails; an OutOfMemoryError calls
	 * NativeHeapMonitor.releaseMemory first, and the caller then falls back to the built-in icon.
	 */
	private Drawable loadThemeDrawable(ThemeDrawableLoader loader, String name) {
		Drawable drawable = null;
        if (loader != null && name != null) {
            try {
                drawable = loader.getDrawable(name);
            } catch (OutOfMemoryError e) {
                NativeHeapMonitor.releaseMemory();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return drawable;
    }
	
	/**
	 * Fills the three arrays in matching order, so position i of each array describes the same
	 * shortcut, thirteen in all.
	 */
	private void initShortcutData() {
        actionNames = new String[] {
            /* Add GO Shortcut: Shortcut Action */
            "com.evrotia.intent.action.SHOW_MAIN_SCREEN", "com.evrotia.intent.action.SHOW_MAIN_OR_PREVIEW",
            "com.evrotia.intent.action.SHOW_APPDRAWER", "com.evrotia.intent.action.SHOW_EXPEND_BAR",
            "com.evrotia.intent.action.SHOW_HIDE_STATUSBAR", "com.evrotia.intent.action.FUNC_SPECIAL_APP_GOTHEME",
            "com.evrotia.intent.action.SHOW_PREFERENCES", "com.evrotia.intent.action.FUNC_SPECIAL_APP_GOSTORE",
            "com.evrotia.intent.action.SHOW_PREVIEW", "com.evrotia.intent.action.ENABLE_SCREEN_GUARD",
            "com.evrotia.intent.action.SHOW_HIDE_DOCK", "com.evrotia.intent.action.SHOW_MENU",
            "com.evrotia.intent.action.SHOW_DIYGESTURE"
        };

        labels = new String[] {
                context.getString(R.string.customname_mainscreen),
                context.getString(R.string.customname_mainscreen_or_preview),
                context.getString(R.string.customname_Appdrawer),
                context.getString(R.string.customname_notification),
                context.getString(R.string.customname_status_bar),
                context.getString(R.string.customname_themeSetting),
                context.getString(R.string.customname_preferences),
                context.getString(R.string.customname_gostore),
                context.getString(R.string.customname_preview),
                context.getString(R.string.goshortcut_lockscreen),
                context.getString(R.string.goshortcut_showdockbar),
                context.getString(R.string.customname_mainmenu),
                context.getString(R.string.customname_diygesture)
        };

        iconIds = new int[] {/* Add GO Shortcut: Shortcut ID */
        						mainScreenId, mainOrPreviewId, appDrawerId,
        						notificationId, statusBarId, themesId,
        						preferencesId, storeId, previewId,
        						lockScreenId, hideDockId, menuId, diyGestureId};
    }
	
	/**
	 * Draws the background and then the icon into one ARGB_8888 bitmap sized to the background's
	 * intrinsic width and height, both into the same box starting at 0,0. It then wraps the bitmap
	 * in a BitmapDrawable whose target density comes from the display metrics.
	 */
	private Drawable makeIconWithBackground(int resId) {
    	Drawable icon = context.getResources().getDrawable(resId);	    	
		Drawable bgIcon = context.getResources().getDrawable(
				R.drawable.screenedit_icon_bg);

    	try {
			Bitmap bitmap = null;
			
			final int width = bgIcon.getIntrinsicWidth();
			final int height = bgIcon.getIntrinsicHeight();
	
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			final Canvas canvas = new Canvas(bitmap);
			
			DrawUtils.drawDrawable(canvas, bgIcon, 1, 0, 0, width, height, null);
			DrawUtils.drawDrawable(canvas, icon, 1, 0, 0, width, height, null);
	
			bgIcon = new BitmapDrawable(bitmap);
			((BitmapDrawable) bgIcon).setTargetDensity(context.getResources()
					.getDisplayMetrics());
		} catch (Throwable ignored) {
			// If makeIconWithBackground(int) throws an exception, we should
			// return bgIcon
    	}

    	return bgIcon;
    }
}
