/*
 * Runs the theme loading steps off the UI thread, one after another. It sends stateFlag only after
 * the theme, dock, folder and menu entries are all filled, so IconStyleHandler refreshes once the
 * data is complete.
 */
package com.evrotia.ggheart.apps.desks.settings;

class IconStyleLoadThread extends Thread {
    
    final IconStyleSettingActivity activity;
    
    IconStyleLoadThread(IconStyleSettingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        super.run();
        activity.loadThemeList();
        activity.populateThemeEntries(activity.deskStylePref);
        activity.populateDockEntries();
        activity.populateFolderEntries();
        activity.populateGgMenuEntries();
        activity.uiHandler.sendEmptyMessage(IconStyleSettingActivity.stateFlag);
    }
}
