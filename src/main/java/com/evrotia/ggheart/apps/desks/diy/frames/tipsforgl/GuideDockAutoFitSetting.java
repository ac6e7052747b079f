/*
 * Shows a two-row choice for the dock auto-fit flag, with checkboxes that behave as a radio pair.
 * autoFitEnabled holds the pending choice. It starts from the theme style flags and changes on
 * touches in a row or on checkbox events, and updateCheckState mirrors it onto both boxes.
 * Pressing got-it saves it, only when it differs from the stored flag, and then sends the closing
 * message.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.tipsforgl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.data.DataManager2;
import com.evrotia.ggheart.data.info.AppFeatureFlags;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

public class GuideDockAutoFitSetting extends RelativeLayout implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	private Button gotItButton;
	private RelativeLayout settingRow1;
	private CheckBox autoFitCheckBox1;	
	private RelativeLayout settingRow2;
	private CheckBox autoFitCheckBox2;
	
	/**
	 * True means the first row is chosen, false the second.
	 */
	private boolean autoFitEnabled;

	public GuideDockAutoFitSetting(Context context, AttributeSet attrs) {

		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {

		super.onFinishInflate();
		
		settingRow1 = (RelativeLayout) findViewById(R.id.guide_dock_auto_fit_setting1);
		settingRow2 = (RelativeLayout) findViewById(R.id.guide_dock_auto_fit_setting2);
		
		final AppFeatureFlags featureFlags = GOLauncherApp.getSettingsManager().getThemeStyle();
		autoFitEnabled = featureFlags.dockAutoFit;
		autoFitCheckBox1 = (CheckBox) settingRow1.findViewById(R.id.guide_dock_auto_fit_setting_checkbox1);
		autoFitCheckBox2 = (CheckBox) settingRow2.findViewById(R.id.guide_dock_auto_fit_setting_checkbox2);
		
		// Runs before the listeners are attached, so setting the initial state does not call
		// onCheckedChanged.
		updateCheckState(autoFitEnabled);
		autoFitCheckBox1.setOnCheckedChangeListener(this);
		autoFitCheckBox2.setOnCheckedChangeListener(this);

		gotItButton = (Button) findViewById(R.id.got_it);
		gotItButton.setOnClickListener(this);
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {

		// touch on the first row selects the first option
		if (event.getY() < settingRow1.getBottom() && event.getY() > settingRow1.getTop()) {

			// Rows are hit-tested by Y only, with strict bounds, so a touch exactly on a row's top
			// or bottom edge falls outside it.
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					// Checking a box fires onCheckedChanged, which updates autoFitEnabled; on any
					// action other than down the highlight is cleared instead.
					autoFitCheckBox2.setChecked(false);
					settingRow1.setBackgroundResource(R.drawable.guide_wallpaper_setting_lay_bg);
					
					autoFitCheckBox1.setChecked(true);
					
					break;
				}
				default: {
					settingRow1.setBackgroundDrawable(null);
					break;
				}
			}
		} else {
			settingRow1.setBackgroundDrawable(null);
		}

		// touch on the second row selects the second option
		if (event.getY() < settingRow2.getBottom() && event.getY() > settingRow2.getTop()) {

			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					autoFitCheckBox1.setChecked(false);
					autoFitCheckBox2.setChecked(true);
					settingRow2.setBackgroundResource(R.drawable.guide_wallpaper_setting_lay_bg);
					break;
				}
				default: {
					settingRow2.setBackgroundDrawable(null);
					break;
				}
			}
		} else {
			settingRow2.setBackgroundDrawable(null);
		}

		return super.onTouchEvent(event);
	}

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        
        if (buttonView == autoFitCheckBox1) {
            // Only a box becoming checked changes the choice; an uncheck is ignored and
            // updateCheckState re-checks the box, so exactly one box ends up checked. Example:
            // tapping the checked first box unchecks it, autoFitEnabled stays true, and the box is
            // checked again. The nested setChecked calls stop because CompoundButton only notifies
            // when the state actually changes.
            if (isChecked) {
                autoFitEnabled = true;
            } 
        } 
        if (buttonView == autoFitCheckBox2) {
            if (isChecked) {
                autoFitEnabled = false;
            }
        } 
        updateCheckState(autoFitEnabled);
    }
    
	@Override
	public void onClick(View v) {

		// Saved before the closing message is sent.
		saveAutoFitSetting();
		GoLauncher.sendMessage(this, GoLauncher.ID, 201, 18000, null, null);
	}
	
	private void updateCheckState(boolean isAutoFit) {
		
		if (isAutoFit) {
			autoFitCheckBox1.setChecked(true);
			autoFitCheckBox2.setChecked(false);
		} else {
			autoFitCheckBox1.setChecked(false);
			autoFitCheckBox2.setChecked(true);
		}
	}
	
	private void saveAutoFitSetting() {
		
		final AppFeatureFlags featureFlags = GOLauncherApp.getSettingsManager().getThemeStyle();
		boolean oldAutoFit = featureFlags.dockAutoFit;
		boolean newAutoFit = autoFitEnabled;
		// Skips the write when the choice matches the stored flag.
		if (oldAutoFit != newAutoFit) {
			featureFlags.dockAutoFit = newAutoFit;
			DataManager2.getInstance(getContext()).updateIconInfo(featureFlags);
		}
	}
}
