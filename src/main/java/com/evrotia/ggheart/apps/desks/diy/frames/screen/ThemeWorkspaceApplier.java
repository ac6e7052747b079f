/*
 * Applies the current desk theme to the workspace. It refreshes the page indicator, gathers every
 * bubble view on every screen, and hands them to a BubbleRecycler that restyles them in small
 * batches during idle time. The activity, workspace, indicator and theme manager are held weakly,
 * so each step first checks its reference and does nothing once the object is gone. release stops
 * any pending recycler and empties its list.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import android.app.Activity;
import android.view.View;

import com.evrotia.ggheart.components.BubbleTextView;
import com.evrotia.ggheart.data.theme.DeskThemeManager;
import com.evrotia.ggheart.data.theme.bean.DeskThemeBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 把主题样式应用到桌面上的辅助类
 */
public class ThemeWorkspaceApplier {
	
	/**
	 * At most one recycler is live at a time; a new theme pass releases the old one first.
	 */
	private BubbleRecycler idleHandler;
	
	private final WeakReference activityRef;
	private final WeakReference workspaceRef;
	private final WeakReference indicatorRef;
	private final WeakReference themeRef;
	
	public ThemeWorkspaceApplier(Activity activity, DeskThemeManager themeManager, 
			Workspace workspace, DesktopIndicator indicator) {
		activityRef = new WeakReference(activity);
		workspaceRef = new WeakReference(workspace);
		indicatorRef = new WeakReference(indicator);
		themeRef = new WeakReference(themeManager);
	}
	
	/**
	 * 应用主题
	 */
	public void applyTheme() {
		final DeskThemeManager themeManager = (DeskThemeManager) themeRef.get();
		if (themeManager != null) {
			refreshIndicator();
			DeskThemeBean theme = themeManager.getDeskTheme();
			// A missing or unavailable theme still runs the screen pass, passing null.
			if (theme != null && themeManager.isThemeAvailable()) {
				applyScreenTheme(theme.mScreen);
			} else {
				applyScreenTheme(null);
			}
		}
	}
	
	/**
	 * 清理回收对象
	 */
	public void release() {
		if (idleHandler != null) {
			idleHandler.unregister();
			idleHandler = null;
		}
	}
	
	private void applyScreenTheme(DeskThemeBean.ScreenBean theme) {
		Workspace workspace = (Workspace) workspaceRef.get();
		Activity activity = (Activity) activityRef.get();
		if (workspace != null && activity != null) {

			ArrayList list = new ArrayList();
            int screenCount = workspace.getChildCount();

            for (int i = 0; i < screenCount; ++i) {
                // Every workspace child is cast to CellLayout, so the workspace must hold only
                // screens.
                CellLayout screen = (CellLayout) workspace.getChildAt(i);
                if (screen != null) {
                    int iconCount = screen.getChildCount();

                    for (int j = 0; j < iconCount; ++j) {
                        View item = screen.getChildAt(j);
                        if (item != null && item instanceof BubbleTextView) {
                        	list.add((BubbleTextView) item);
                        }
                    }
                }
            }
            
            if (!list.isEmpty()) {
            	// Releasing first unregisters the previous recycler and clears its list, so two
            	// batches never restyle the same views at once.
            	release();
            	idleHandler = new BubbleRecycler(list);
            	idleHandler.register();
            }
            
            workspace.requestLayout();
		}
	}
	
	static void recycleBubbles(ArrayList list) {
		// Removes up to four bubbles from the front on each call; ten bubbles take three idle
		// passes of 4, 4 and 2.
		int n = Math.min(4, list.size());
		while (n-- > 0) {
			BubbleTextView bubble = (BubbleTextView) list.remove(0);
			bubble.refreshStyle();
		}
	}
	
	private void refreshIndicator() {
		DesktopIndicator indicator = (DesktopIndicator) indicatorRef.get();
		if (indicator != null) {
			indicator.refresh();
			indicator.requestLayout();
		}
	}
}
