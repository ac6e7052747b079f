/*
 * Action bar for one music file that swaps the inherited secondary button for a themed square
 * action button. setFile must run before a click, because the button passes the stored file to the
 * controller's select. applyTheme loads the button's icon and background from the common edit
 * action bar theme bean.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.go.util.file.media.FileInfo;
import com.evrotia.core.mars.Widget;
import com.evrotia.ggheart.apps.appfunc.component.AppFuncIconButton;
import com.evrotia.ggheart.apps.appfunc.component.PanelClickListener;

public class MusicFileActionBar extends MediaDetailView {
    protected AppFuncIconButton actionButton;
    private FileInfo currentFile;
    public MusicFileActionBar(Context context, int animationId, int width, int height, int buttonW, int buttonH) {
        super(context, animationId, width, height, buttonW, buttonH);
        // The action button takes index 1, the slot the removed secondary button leaves free.
        removeComponent(secondaryButton);     
        // Width and height are both actionBarHeight, so the button is square and matches the bar's
        // height.
        actionButton = new AppFuncIconButton(activity, animationId, 0, 0, actionBarHeight, actionBarHeight);
        actionButton.setClickListener((PanelClickListener) this);
        addComponent(actionButton, 1);
    }
    
    @Override    
    public void applyTheme(String themePkg)
    {   
        super.applyTheme(themePkg);
        Drawable drawable = appFuncData.loadThemeDrawable(
                appFuncData.getThemeBean().mCommonEditActionBarBean.addToIcon, themePkg);
        // A theme that lacks this drawable keeps the button's current icon rather than clearing
        // it.
        if (drawable != null) {
            actionButton.setIconDrawable(drawable);
        }

        drawable = appFuncData.loadThemeDrawable(
                appFuncData.getThemeBean().mCommonEditActionBarBean.addToLightIcon, themePkg);
        if (drawable != null) {
            actionButton.setBackgroundDrawable(drawable);
        }
    }
    
    @Override
    public void onPanelClicked(Widget widget) {
        super.onPanelClicked(widget);
        // The superclass handles the click first, so the action button adds select on top of any
        // inherited handling.
        if (widget == actionButton) {
            controller.select(currentFile);
        }
    }
    
    /**
     * The file must be non-null, since its alias is read at once; that alias becomes both
     * currentPath and the primary button title.
     */
    public void setFile(FileInfo file) {
        currentFile = file;
        currentPath = currentFile.alias;
        primaryButton.setTitle(currentPath);
    }
    
    public void clearFile() {
        currentFile = null;
    }
}
