/*
 * Per-app counters and progress for one AppInfo2, kept with a final back reference to that owner.
 */
package com.evrotia.ggheart.appgame.base.bean;

public class AppStat {

    final AppInfo2 owner;

    public int hits;
    public int clicks;
    public int status;
    public int progress;

    public AppStat(AppInfo2 owner) {
        this.owner = owner;
    }

}
