/*
 * Title bar that switches between a select-all look (mode 0) and a deselect look (mode 1), each
 * made of an image, a second drawable and a title. The texts are read once at construction, the
 * drawables come from setIconTheme, and layoutLeft applies the set that the current mode picks.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.evrotia.ggheart.apps.appfunc.theme.AppFuncThemeProvider;
import com.evrotia.ggheart.apps.desks.appfunc.AppFuncContainer;

import go.launcher.theme.KissMe.R;

public class SelectActionBar extends IconTitleBar {
    private String selectAllText = "";
    private String deselectText = "";

    private Drawable selectIcon = null;
    private Drawable deselectIcon = null;

    private Drawable selectedLeftIcon = null;
    private Drawable selectedRightIcon = null;

    private int mode = 0;
    
    /**
     * Assigned right after the superclass constructor, before createChildren runs.
     */
    protected AppFuncThemeProvider iconProvider = AppFuncContainer.getAppFuncHelper();

    public SelectActionBar(Activity activity, int z, int x, int y,
                           int width, int height) {
        super(activity, z, x, y, width, height);
        createChildren();
    }

    private void createChildren() {
        this.selectAllText = this.context.getResources().getString(R.string.edit_button_select_all);
        this.deselectText = this.context.getResources().getString(R.string.edit_button_deselect);
    }

    /**
     * Setting the mode it already has does nothing.
     */
    public void setMode(int mode) {
        if (mode != this.mode) {
            this.mode = mode;
            layoutLeft();
        }
    }

    public int getMode() {
        return this.mode;
    }

    public void setIconTheme(String iconTheme) {

        // Mode 0 uses the theme's selectAllIcon and selectAllLightIcon, and mode 1 uses its
        // deselectIcon and deselectLightIcon, all loaded for the given iconTheme.
        this.selectIcon = iconProvider.loadThemeDrawable(iconProvider.getThemeBean().mCommonEditActionBarBean.selectAllIcon,iconTheme);
        this.deselectIcon = iconProvider.loadThemeDrawable(iconProvider.getThemeBean().mCommonEditActionBarBean.selectAllLightIcon,iconTheme);

        this.selectedLeftIcon = iconProvider.loadThemeDrawable(iconProvider.getThemeBean().mCommonEditActionBarBean.deselectIcon,iconTheme);
        this.selectedRightIcon = iconProvider.loadThemeDrawable(iconProvider.getThemeBean().mCommonEditActionBarBean.deselectLightIcon,iconTheme);
        layoutLeft();
    }

    private void layoutLeft() {
        // A mode other than 0 or 1 changes nothing here but still invalidates.
        if (this.mode == 0) {
            setIconImage(this.selectIcon);
            setIconDrawable(this.deselectIcon);
            setTitle(this.selectAllText);
        } else if (this.mode == 1) {
            setIconImage(this.selectedLeftIcon);
            setIconDrawable(this.selectedRightIcon);
            setTitle(this.deselectText);
        }

        invalidate();
    }

    /**
     * Drops all four drawables and blanks both icons but keeps the title; setIconTheme must run
     * again before layoutLeft can show icons.
     */
    public void clearIcons() {
        this.selectIcon = null;
        this.deselectIcon = null;

        this.selectedLeftIcon = null;
        this.selectedRightIcon = null;

        setIconImage((Drawable) null);
        setIconDrawable((Drawable) null);
    }
}
