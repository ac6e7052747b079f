/*
 * Builds the options popup shown over the media panels. It picks its item labels from a numeric
 * menu type and turns taps into calls on a MediaActions handler, a stored music open type, or the
 * media settings screen. The constructor fills the labels before handing them to the list.
 * setActions must be called before items do anything. show registers the menu with the XViewFrame
 * singleton and dismiss clears that registration. Any item tap, and Menu or Search while showing,
 * closes the popup.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.menu;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;

import com.go.util.DipUtil;
import com.evrotia.ggheart.apps.appfunc.component.AppFuncIconElement;
import com.evrotia.ggheart.apps.desks.appfunc.AppFuncFolderPanel;
import com.evrotia.ggheart.apps.desks.appfunc.XViewFrame;
import com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.MediaActions;
import com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.MediaOpenSettingActivity;
import com.evrotia.ggheart.apps.desks.appfunc.menu.BaseMenu;
import com.evrotia.ggheart.apps.desks.appfunc.menu.ListMenu;
import com.evrotia.ggheart.apps.desks.appfunc.model.MessageCenter;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

/**
 * Menu for media management
 */
public class MediaMenu extends ListMenu {
  /**
   * Selects both the label set in setupListView and the click table in onItemClick; it holds -1
   * only until the constructor stores the caller's value.
   */
  private int menuType = -1;
  private MediaActions menuActions;
  private int[] itemLabels = {};

  public MediaMenu(Activity activity, int menuType) {
    super(activity);
    this.menuType = menuType;

    // Must run before setItemIds, or the list would receive the empty array from the field
    // initializer.
    setupListView();
    setItemIds(itemLabels);
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id) {
    // Types 2 and 7 have their own position tables; every other type, including 1, 3 and unknown
    // values, shares the default table.
    if (menuType == 2) {
      handlePlaylistItemClick(position);
    } else if (menuType == 7) {
      handleAlbumItemClick(position);
    } else {
      handleDefaultItemClick(position);
    }
    // Runs even when a handler returned early for lack of a MediaActions, so every tap closes the
    // popup.
    dismiss();
  }

  /**
   * Positions 0 to 3 map to back, select all, edit mode and the settings screen with setting type
   * 3; larger positions do nothing. Of the types routed here only type 1 has four labels, so the
   * shorter label sets never offer position 3.
   */
  private void handleDefaultItemClick(int position) {
    if (menuActions == null) {
      return;
    }

    switch (position) {
      case 0:
        menuActions.onBack();
        break;
      case 1:
        menuActions.setSelectAll(true);
        break;
      case 2:
        menuActions.setEditable(true);
        break;
      case 3:
        AppFuncIconElement.isTouching = true;
        Intent intent = new Intent(activity, MediaOpenSettingActivity.class);
        intent.putExtra("setting_type", 3);
        activity.startActivity(intent);
        break;
      default:
    }
  }

  /**
   * Used for type 2: the default table shifted down by one, with position 0 storing open type 7
   * and settings opened with setting type 1.
   */
  private void handlePlaylistItemClick(int position) {
    if (menuActions == null) {
      return;
    }

    switch (position) {
      case 0:
        // Persists the open type, then broadcasts the same number through MessageCenter: 7 here, 2
        // in the album handler.
        GOLauncherApp.getSettingsManager().getAppFuncSettings().setMusicDefaultOpenType(7);
        MessageCenter.getInstance().send(
            42L,
            59,
            new Object[]{7});
        break;
      case 1:
        menuActions.onBack();
        break;
      case 2:
        menuActions.setSelectAll(true);
        break;
      case 3:
        menuActions.setEditable(true);
        break;
      case 4:
        AppFuncIconElement.isTouching = true;
        Intent intent = new Intent(activity, MediaOpenSettingActivity.class);
        intent.putExtra("setting_type", 1);
        activity.startActivity(intent);
        break;
      default:
    }
  }

  /**
   * Used for type 7; unlike the playlist table it has no edit-mode entry, so settings sits at
   * position 3, and position 0 stores open type 2.
   */
  private void handleAlbumItemClick(int position) {
    if (menuActions == null) {
      return;
    }

    switch (position) {
      case 0:
        GOLauncherApp.getSettingsManager().getAppFuncSettings().setMusicDefaultOpenType(2);
        MessageCenter.getInstance().send(
            42L,
            59,
            new Object[]{2});
        break;
      case 1:
        menuActions.onBack();
        break;
      case 2:
        menuActions.setSelectAll(true);
        break;
      case 3:
        AppFuncIconElement.isTouching = true;
        Intent intent = new Intent(activity, MediaOpenSettingActivity.class);
        intent.putExtra("setting_type", 1);
        activity.startActivity(intent);
        break;
      default:
    }
  }

  @Override
  public boolean onKey(View v, int keyCode, KeyEvent event) {
    // Menu counts only when pressed in the popup's own list, Search from any view; returning true
    // consumes the key, false passes it on.
    if (((v == listView && keyCode == KeyEvent.KEYCODE_MENU)
        || keyCode == KeyEvent.KEYCODE_SEARCH)
        && isShowing()) {
      dismiss();
      return true;
    } else {
      return false;
    }
  }

  /**
   * No-op while already showing. anchor is cast to XViewFrame to reach the workspace, so any other
   * view type throws ClassCastException.
   */
  public void show(View anchor) {
    if (!isShowing()) {
      AppFuncFolderPanel panel = ((XViewFrame) anchor).getWorkspace();
      adapter.setPadding(DipUtil.dipToPx(9.0F), 0, 0, 0);
      XViewFrame.getInstance().setOptionsMenu(this);
      // When the action bar setting equals 1, portrait shifts the popup down by the page
      // switcher's height and landscape shifts it right by its width; otherwise the offset is 0.
      if (GoLauncher.isPortrait()) {
        int yOff = 0;
        if (settings.getShowActionBar() == 1) {
          yOff = panel.getAppsView().getPageSwitcher().getHeight();
        }
        // Width truncates a fraction of screen width, e.g. 720 / 2.2 gives 327 px here and 1280 /
        // 3.5 gives 365 px in landscape.
        showPopup(anchor, 0, yOff, (int) (GoLauncher.getScreenWidth() / 2.2), LayoutParams.WRAP_CONTENT);
      } else {
        int xOff = 0;
        if (settings.getShowActionBar() == 1) {
          xOff = panel.getAppsView().getPageSwitcher().getWidth();
        }
        showPopup(anchor, xOff, 0, (int) (GoLauncher.getScreenWidth() / 3.5), LayoutParams.WRAP_CONTENT);
      }
    }
  }

  @Override
  public void dismiss() {
    // Clears the frame's reference before closing, pairing with the registration in show.
    XViewFrame.getInstance().setOptionsMenu((BaseMenu) null);
    super.dismiss();
  }

  public void setActions(MediaActions actions) {
    this.menuActions = actions;
  }

  /**
   * Type 1 gets four labels, 2 five, 3 three, 7 four, any other value two; label order must match
   * the positions used by that type's click handler.
   */
  private void setupListView() {
    switch (menuType) {
      case 1:
        itemLabels = new int[] {R.string.menu_item_sorting, R.string.menu_item_batch_mode,
            R.string.menu_item_hide_pic, R.string.menu_item_settings};
        break;
      case 2:
        itemLabels = new int[] {R.string.menu_item_playlist, R.string.menu_item_sorting,
            R.string.menu_item_batch_mode, R.string.menu_item_hide_music, R.string.menu_item_settings};
        break;
      case 3:
        itemLabels = new int[] {R.string.menu_item_sorting, R.string.menu_item_batch_mode,
            R.string.menu_item_hide_video};
        break;
      case 7:
        itemLabels = new int[] {R.string.menu_item_album, R.string.menu_item_sorting,
            R.string.menu_item_batch_mode, R.string.menu_item_settings};
        break;
      default:
        itemLabels = new int[] {R.string.menu_item_sorting, R.string.menu_item_batch_mode};
        break;
    }
  }
}
