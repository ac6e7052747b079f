/*
 * Lets the user pick one of two wallpaper scrolling modes and saves the choice into the launcher's
 * style settings. Each onStart reloads wallpaperScroll into isDefaultMode and the two radio
 * buttons. Row clicks change only the local flag and the radios. The finish button writes the flag
 * back, recomputes wallpaper dimensions, sends launcher messages and closes; cancel closes without
 * saving.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.diy.WallpaperSizeHelper;
import com.evrotia.ggheart.components.DeskButton;
import com.evrotia.ggheart.data.DataManager2;
import com.evrotia.ggheart.data.info.ScreenIndicatorSettings;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

/**
 * 壁纸滑屏模式设置界面
 */
public class WallpaperCutModeSettting extends Activity implements View.OnClickListener {
	/**
	 * 显示壁纸滑屏模式的默认设置
	 */
	private RadioButton wallpaperDefaultRadio = null;
	private RadioButton wallpaperVerticalRadio = null;
	/**
	 * 取消确定按钮
	 */
	private DeskButton cancelButton = null;
	private DeskButton finishButton = null;
	
	private ScreenIndicatorSettings wallpaperSettings = null;
	
	/**
	 * Holds the pending choice: true checks the default radio, false the vertical one. It is reset
	 * from settings on every start, so an unsaved choice is lost if the activity is stopped and
	 * restarted.
	 */
	private boolean isDefaultMode = false;
	
	private RelativeLayout defaultModeLayout = null;
	private RelativeLayout verticalModeLayout = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		setContentView(R.layout.screen_edit_wallpaper_cut_setting);
		
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void onStart() {
		initViews();
		
		bindListeners();
		
		super.onStart();
	}

	private void initViews() {
		wallpaperSettings = GOLauncherApp.getSettingsManager().getStyleInfo();
		isDefaultMode = wallpaperSettings.wallpaperScroll;

		wallpaperDefaultRadio = (RadioButton)findViewById(R.id.wallpaper_setting_default_RB);
		wallpaperVerticalRadio = (RadioButton)findViewById(R.id.wallpaper_setting_vertical_RB);

		cancelButton = (DeskButton)findViewById(R.id.cancel_btn);
		finishButton = (DeskButton)findViewById(R.id.finish_btn);

		defaultModeLayout = (RelativeLayout)findViewById(R.id.wall_paper_default_mode_layout);
		verticalModeLayout = (RelativeLayout)findViewById(R.id.wall_paper_vertical_mode_layout);

		wallpaperDefaultRadio.setChecked(isDefaultMode);
		wallpaperVerticalRadio.setChecked(!isDefaultMode);

	}
	
	private void bindListeners() {
		cancelButton.setOnClickListener(this);
		finishButton.setOnClickListener(this);
		defaultModeLayout.setOnClickListener(this);
		verticalModeLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.finish_btn :
				GoLauncher.sendMessage(this, GoLauncher.ID, 
						201, 18000, null, null);
				DataManager2 dataManager = GOLauncherApp.getSettingsManager();
				// The flag goes into the same settings object read in initViews and is stored
				// before wallpaper dimensions are recomputed and the second message is sent.
				wallpaperSettings.wallpaperScroll = isDefaultMode;
				dataManager.setStyleInfo(wallpaperSettings);
				WallpaperSizeHelper.setWallpaperDimensions(GoLauncher.getActivity());
				GoLauncher.sendMessage(this, 24000, 10020, 0, null, null);
				finish();
				break;
	
			case R.id.cancel_btn :
				finish();
				break;
			// The whole rows act as the radios, and they keep the pair mutually exclusive by hand.
			case R.id.wall_paper_default_mode_layout :
				isDefaultMode = true;
				wallpaperVerticalRadio.setChecked(false);
				wallpaperDefaultRadio.setChecked(true);

				break;
			case R.id.wall_paper_vertical_mode_layout :
				isDefaultMode = false;

				wallpaperVerticalRadio.setChecked(true);
				wallpaperDefaultRadio.setChecked(false);
				break;
			default :
				break;
		}
		
	}

}
