package com.evrotia.ggheart.appgame.base.bean;

/**
 * Holds extra values for one RecommendedApp; the app reference is fixed at construction.
 */
public class RecommendedAppHolder {

    final RecommendedApp app;

    public int appLevel;
    public int appFlag;

    public RecommendedAppHolder(RecommendedApp app) {
        this.app = app;
    }
}
