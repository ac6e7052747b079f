/*
 * Handles taps in the game center menu and chooses the action by the tapped row's view id. A row
 * matches a case only if its id equals that string resource id. Refresh is passed to the main
 * view, and the download manager and settings open their activities, settings with request code 3.
 * The menu is dismissed after every tap, including taps that match no case.
 */
package com.evrotia.ggheart.appgame.gamecenter.component;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evrotia.ggheart.appgame.base.component.AppsDownloadActivity;
import com.evrotia.ggheart.appgame.base.setting.AppGameSettingActivity;

import go.launcher.theme.KissMe.R;

class GameCenterMenuClickListener implements AdapterView.OnItemClickListener {
	final GameCenterActivity activity;

	GameCenterMenuClickListener(GameCenterActivity owner) {
		activity = owner;
	}

	// 菜单项点击处理
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (view.getId()) {
			case R.string.appgame_menu_item_refresh :
				activity.mMainView.onMenuItemSelected(R.string.appgame_menu_item_refresh);
				break;
			case R.string.appgame_menu_item_downloadmanager :
				Intent downloadIntent = new Intent(GameCenterActivity.current,
						AppsDownloadActivity.class);
				activity.startActivity(downloadIntent);
				break;
			case R.string.appgame_menu_item_setting :
				Intent settingActivity = new Intent(GameCenterActivity.current,
						AppGameSettingActivity.class);
				activity.startActivityForResult(settingActivity, 3);
				break;
			default :
				break;
		}
		activity.mMenu.dismiss();
	}

}
