/*
 * Title-less activity with yes and no buttons, each wired to a listener object built with this
 * activity. confirmExit turns off the keepForeground setting, saves it, stops AppService, closes
 * this screen and then calls sendSwitchMode(true) on the app. closeDialog only closes the screen.
 */
package com.evrotia.ggheart.data;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

import com.evrotia.ggheart.data.info.AdvancedSettingsInfo;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

public class ForegroundDialog extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.foregound);

        Button btnYes = (Button) findViewById(R.id.yes_button);
        Button btnNo = (Button) findViewById(R.id.no_button);
        btnYes.setOnClickListener(new DialogCloseListener(this));
        btnNo.setOnClickListener(new DialogConfirmListener(this));
    }

    final void confirmExit() {
        AdvancedSettingsInfo pageInfo =
            GOLauncherApp.getSettingsManager().getPageInfo();
        // The flag is written back through setPageInfo before AppService is stopped.
        pageInfo.keepForeground = false;
        GOLauncherApp.getSettingsManager().setPageInfo(pageInfo);
        stopAppService();
        finish();
        // This still runs after finish(), because finish only schedules the activity to close.
        GOLauncherApp.getInstance().sendSwitchMode(true);
    }

    /**
     * 停止Service
     */
    private void stopAppService() {
        Intent serviceIntent =  new Intent();
        serviceIntent.setClass(getApplicationContext(), AppService.class);
        getApplicationContext().stopService(serviceIntent);
    }

    final void closeDialog() {
        finish();
    }
}
