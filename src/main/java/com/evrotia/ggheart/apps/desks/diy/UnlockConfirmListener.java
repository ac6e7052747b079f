/*
 * Dialog listener that turns the desktop lock on: it sets the lock flag in the screen indicator
 * settings, saves it, broadcasts 1030 and shows the unlock toast. On the first confirmation, as
 * tracked in the tutorial preferences, it also shows the lock tutorial.
 */
package com.evrotia.ggheart.apps.desks.diy;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.evrotia.ggheart.data.info.ScreenIndicatorSettings;
import com.evrotia.ggheart.launcher.GOLauncherApp;

class UnlockConfirmListener
    implements DialogInterface.OnClickListener
{

    final DiyManager owner;

    UnlockConfirmListener(DiyManager owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
        // Any Throwable in these steps is logged and swallowed, so a failure skips the remaining
        // steps without notice.
        try
        {
            ScreenIndicatorSettings screenindicatorsettings = GOLauncherApp.getSettingsManager().getStyleInfo();
            screenindicatorsettings.mLockVal = true;
            GOLauncherApp.getSettingsManager().setStyleInfo(screenindicatorsettings);
            GoLauncher.broadcastDefault(this, 1030, -1, null, null);
            ScreenLockNotifier.showScreenUnlockToast(owner.context);
            SharedPreferences sharedpreferences = owner.context.getSharedPreferences("tutorial", 0);
            // The guide flag defaults to true, so the tutorial appears on the first confirmation.
            // Writing false stops it from showing again, and show_screen_lock_ggmenu is set to
            // true in the same commit.
            boolean flag = sharedpreferences.getBoolean("show_screen_lock_guide", true);
            if(flag)
            {
                ScreenLockNotifier.showScreenLockTutorial(owner.context);
                android.content.SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putBoolean("show_screen_lock_guide", false);
                editor.putBoolean("show_screen_lock_ggmenu", true);
                editor.commit();
            }
        }
        catch(Throwable throwable)
        {
            throwable.printStackTrace();
        }
    }
}
