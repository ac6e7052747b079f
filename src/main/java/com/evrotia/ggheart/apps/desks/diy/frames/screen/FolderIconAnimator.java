/*
 * Drives a short scale animation for a folder icon in a cell layout and loads the folder
 * background drawable shared by all instances. startOpenAnimation and startCloseAnimation each
 * cancel the other's animator, then run a 100 ms ValueAnimator from 0 to 1. Its update listener
 * writes scale and scaleY into this object and invalidates cellLayout. The open run hides
 * folderIcon when it starts; the close run, when it ends, notifies cellLayout and shows the icon
 * again. Without setCellLayout, cellLayout stays null and the listeners skip both the redraw and
 * the end notification.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.go.util.DrawableUtil;
import com.evrotia.ggheart.apps.desks.diy.NativeHeapMonitor;
import com.evrotia.ggheart.data.DataManager;
import com.evrotia.ggheart.data.theme.DeskThemeManager;
import com.evrotia.ggheart.data.theme.ThemeDrawableLoader;
import com.evrotia.ggheart.data.theme.ThemeManager;
import com.evrotia.ggheart.data.theme.bean.DeskThemeBean;
import com.evrotia.ggheart.data.theme.bean.DeskThemeSkinBean;
import com.nineoldandroids.animation.ValueAnimator;

import go.launcher.theme.KissMe.R;

public class FolderIconAnimator {
    /**
     * Static, so every animator shares one drawable; loadBackground replaces it from the theme and
     * uses the default only when it is still null.
     */
    public static Drawable folderBackground = null;
    private ValueAnimator closeAnimator;
    private ValueAnimator openAnimator;
    /**
     * Written by the update listeners: screenWidth times a factor between 1.0 and 1.35.
     */
    public float scale;
    CellLayout cellLayout;
    public int cellX;
    public int cellY;
    public FolderIcon folderIcon = null;
    /**
     * Written by the update listeners: screenWidth times a factor between 1.0 and 1.15.
     */
    public float scaleY;
    /**
     * Static, -1 until the first animator is built, then overwritten by every constructor call;
     * screenHeight is not assigned in this class.
     */
    public static int screenWidth = -1;
    public static int screenHeight = -1;
    public FolderIconAnimator(Context context, FolderIcon folderIcon) {
        this.folderIcon = folderIcon;
        screenWidth = DrawableUtil.getScreenWidth(context);
    }

    public void loadBackground(Context context) {
        try {
            // The theme drawable is looked up only when both a current theme package name and the
            // desk theme manager exist.
            String s = ThemeManager.getInstance(context).getCurrentThemePackage();
            DeskThemeManager themeLoader = DataManager.getInstance().getDeskThemeManager();
            if (themeLoader != null && s != null) {
                DeskThemeBean bean = themeLoader.getDeskTheme();
                if (bean != null) {
                    DeskThemeSkinBean themeBean = bean.mScreen.mFolderStyle;
                    if (themeBean != null) {
                        folderBackground = ThemeDrawableLoader.getInstance(context).getDrawable(
                                s, themeBean.backgroundBar.text);
                    }
                }
            }
            // fall back to the default folder background
            if (folderBackground == null) {
                Resources resources = context.getResources();
                Drawable drawable = resources.getDrawable(R.drawable.folder_back);
                folderBackground = drawable;
            }
        } catch (OutOfMemoryError ex) {
            NativeHeapMonitor.releaseMemory();
        }
    }

    public void startOpenAnimation() {
        // Cancel a running close animation first so that two listeners never write scale at the
        // same time.
        if (closeAnimator != null) {
            closeAnimator.cancel();
        }
        // Example: at animated value 0.5 with screenWidth 1080, ScaleGrowListener sets scale to
        // 1080 × 1.175 = 1269 and scaleY to 1080 × 1.075 = 1161.
        openAnimator = ValueAnimator.ofFloat(new float[]{0.0F, 1.0F});
        openAnimator.setDuration(100L);
        // screenWidth is read here, so the listener uses the width from the most recent
        // constructor call.
        openAnimator.addUpdateListener(new ScaleGrowListener(this, screenWidth));
        openAnimator.addListener(new FolderHideListener(this));
        openAnimator.start();
    }

    public void startCloseAnimation() {
        if (openAnimator != null) {
            openAnimator.cancel();
        }
        // Same 0-to-1 range as opening; ScaleShrinkListener uses 1 − f, so scale falls from 1.35
        // to 1.0 times screenWidth.
        closeAnimator = ValueAnimator.ofFloat(new float[]{0.0F, 1.0F});
        closeAnimator.setDuration(100L);
        closeAnimator.addUpdateListener(new ScaleShrinkListener(this, screenWidth));
        closeAnimator.addListener(new FolderShowListener(this));
        closeAnimator.start();
    }

    /**
     * Stops whichever animators exist; a cancelled ValueAnimator still calls onAnimationEnd, so
     * cancelling the close run still reaches FolderShowListener.
     */
    public void cancel() {
        if (openAnimator != null) {
            openAnimator.cancel();
        }
        if (closeAnimator != null) {
            closeAnimator.cancel();
        }
    }

    public void setCellPosition(int i, int j) {
        cellX = i;
        cellY = j;
    }

    public void setCellLayout(CellLayout cellLayout) {
        this.cellLayout = cellLayout;
    }

    public float getScale() {
        return scale;
    }
}
