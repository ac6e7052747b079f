/*
 * Background thread that loads the launcher config, runs owner.initDiy, reloads all widgets and
 * stops the data manager's background tasks when one exists. It then saves the current locale as
 * language-country, such as en-US, under the key language in the DIY preferences.
 */
package com.evrotia.ggheart.apps.desks.diy;

import android.content.SharedPreferences;
import android.os.Looper;

import com.evrotia.ggheart.data.DataManager;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import java.util.Locale;

class DiyInitThread extends Thread
{

    final DiyManager owner;

    DiyInitThread(DiyManager owner, String s)
    {
        super(s);
        this.owner = owner;
    }

    @Override
    public void run()
    {
        // Gives this thread a Looper so that code run here can create Handlers without throwing.
        Looper.prepare();
        GOLauncherApp.getLauncherConfig().roadConfig();
        owner.initDiy();
        DataManager.getInstance().getGoWidgetManager().reloadAll();
        if(GOLauncherApp.getDataManager() != null)
            GOLauncherApp.getDataManager().stopBackgroundTasks();
        SharedPreferences sharedpreferences = owner.context.getSharedPreferences("DIY", 0);
        Locale locale = Locale.getDefault();
        String s = String.format("%s-%s", new Object[] {
            locale.getLanguage(), locale.getCountry()
        });
        android.content.SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("language", s);
        // commit writes synchronously, which is acceptable here because this runs off the main
        // thread.
        editor.commit();
    }
}
