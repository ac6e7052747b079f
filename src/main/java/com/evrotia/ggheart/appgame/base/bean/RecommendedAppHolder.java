package com.evrotia.ggheart.appgame.base.bean;

/**
 * Holds extra values for one RecommendedApp; the app reference is fixed at construction.
 */
public class RecommendedAppHolder {

    final RecommendedApp app;

    public int appLevel;
    public int appFlag;
    // Download state of the app, its percent and its task status, as the search rows show them.
    public int state;
    public int size;
    public int progress;
    public int status;

    public RecommendedAppHolder(RecommendedApp app) {
        this.app = app;
    }
}
