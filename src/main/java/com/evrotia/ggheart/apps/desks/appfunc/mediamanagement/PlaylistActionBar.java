/*
 * Edit action bar for playlists that drops the share button and adds a rename button placed before
 * done. Clicks are matched against each button's icon widget and forwarded to the listener. Rename
 * opens a PlayListEditDialog for the checked playlist, and onSizeChanged enables rename only when
 * its first argument is 1.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.evrotia.core.mars.Widget;
import com.evrotia.ggheart.apps.appfunc.component.PanelClickListener;

import go.launcher.theme.KissMe.R;

public class PlaylistActionBar extends MediaEditActionBar {
    protected IconTitleBar renameButton;

    public PlaylistActionBar(Context context, int animationId, int width, int height, int buttonW, int buttonH) {
        super(context, animationId, width, height, buttonW, buttonH);
        // Done is removed here and re-added last, so that rename comes before it.
        removeComponent(shareButton);
        removeComponent(doneButton);

        // Rename is square at buttonSize and uses the same text size as the inherited buttons.
        renameButton = new IconTitleBar(activity, animationId, 0, 0, buttonSize, buttonSize);
        renameButton.setListener((PanelClickListener) this);
        renameButton.setLayoutMode(4);
        renameButton.setTitleResId(R.string.edit_button_rename);
        renameButton.setTextSize(textSize);
        this.addComponent((Widget) renameButton);

        this.addComponent((Widget) doneButton);
    }
    
    @Override    
    public void applyTheme(String themePkg)
    {
        super.applyTheme(themePkg);
        Drawable iconDrawable = appFuncData.loadThemeDrawable(
                appFuncData.getThemeBean().mCommonEditActionBarBean.renameIcon, themePkg);
        // Each drawable is applied only if the theme provides it; renameIcon goes to the icon
        // image and renameLightIcon to the icon drawable.
        if (iconDrawable != null) {
            renameButton.setIconImage(iconDrawable);
        }

        iconDrawable = appFuncData.loadThemeDrawable(
                appFuncData.getThemeBean().mCommonEditActionBarBean.renameLightIcon, themePkg);
        if (iconDrawable != null) {
            renameButton.setIconDrawable(iconDrawable);
        }
    }

    @Override
    public void onPanelClicked(Widget widget) {
        // Clicks do nothing while listener is null. The select button's scroller value picks the
        // action: 0 cancels the selection, 1 updates the view, and any other value does nothing.
        if (listener != null) {
            // Clicks are compared against each button's icon widget, not the button itself.
            if (widget == selectButton.getIcon()) {
                if (selectButton.getMode() == 0) {
                    listener.cancelSelection();
                } else if (selectButton.getMode() == 1) {
                    listener.updateView();
                }
            } else if (widget == deleteButton.getIcon()) {
                // The delete click passes the delete_list_message string resource id to
                // setPageIndex.
                listener.setPageIndex(R.string.delete_list_message);
            } else if (widget == renameButton.getIcon()) {
                showRenameDialog();
            } else if (widget == doneButton.getIcon()) {
                listener.setEditable(false);
            }
        }
    }

    private void showRenameDialog() {
        // Rename works only when the listener is a PlaylistPage; the dialog is prefilled with the
        // checked playlist's current name.
        if (listener instanceof PlaylistPage) {
            PlayListInfo info = ((PlaylistPage) listener).getCheckedPlaylist();
            PlayListEditDialog dialog = new PlayListEditDialog(activity, info, listener);
            dialog.show(activity.getString(R.string.playlist_dialog_rename_title), info.name);
        }
    }

    @Override
    public void onSizeChanged(int oldValue, int newValue) {
        super.onSizeChanged(oldValue, newValue);
        // Rename is enabled only for exactly 1: a first argument of 1 enables it, while 0 or 2
        // disable it.
        if (oldValue == 1) {
            renameButton.setButtonEnabled(true);
        } else {
            renameButton.setButtonEnabled(false);
        }
    }
}
