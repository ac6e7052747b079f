/*
 * Sends taps on the activity's menu list to an action chosen by the tapped view's id, which is a
 * string resource id. Refresh, sort and batch uninstall go to the main view, settings starts a
 * settings activity with request code 3, and download manager opens the download activity. The
 * menu is dismissed after every tap, whether or not the id matched.
 */
package com.evrotia.ggheart.appgame.appcenter.component;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evrotia.ggheart.appgame.base.component.AppsDownloadActivity;
import com.evrotia.ggheart.appgame.base.setting.AppGameSettingActivity;

import go.launcher.theme.KissMe.R;

class MenuItemClickListener implements AdapterView.OnItemClickListener {
    final AppsManagementActivity activity;
    
    MenuItemClickListener(AppsManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
        // Each menu item view must carry its label's string resource as its id for this switch to
        // match.
        int id = view.getId();
        switch (id) {
        case R.string.appgame_menu_item_refresh:
            activity.mainView.onMenuItemSelected(R.string.appgame_menu_item_refresh);
            break;
        case R.string.appgame_menu_item_setting: {
            // The intent context is the static activity instance, not this listener's activity
            // field.
            Intent settingsIntent = new Intent(AppsManagementActivity.instance, AppGameSettingActivity.class);
            activity.startActivityForResult(settingsIntent, 3);
            break;
        }
        case R.string.appgame_menu_item_downloadmanager: {
            Intent downloadIntent = new Intent(AppsManagementActivity.instance, AppsDownloadActivity.class);
            activity.startActivity(downloadIntent);
            break;
        }
        case R.string.appgame_menu_item_sort_app:
            activity.mainView.onMenuItemSelected(R.string.appgame_menu_item_sort_app);
            break;
        case R.string.appgame_menu_item_batch_uninstall:
            activity.mainView.onMenuItemSelected(R.string.appgame_menu_item_batch_uninstall);
            break;

        default:
            break;
        }
        activity.menu.dismiss();
    }
}
