/*
 * Holds one widget's id, provider details, names and labels.
 */
package com.evrotia.ggheart.apps.gowidget;

import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;

public class WidgetInfo {
    //应用id
    public int appWidgetId;
    //应用基本信息
    public AppWidgetProviderInfo providerInfo; 
    /**
     * The same type that InnerWidgetParser produces for built-in widgets.
     */
    public GoWidgetProviderInfo config;    
    //应用包名
    public String packageName;
    //应用class
    public String className;

    public String label;
    public String title; 
    
    public WidgetInfo() {
        providerInfo = new AppWidgetProviderInfo();
    }
    
    /**
     * Names the provider component from the given package and class; the no-argument constructor
     * leaves provider unset.
     */
    public WidgetInfo(String pkgName, String gowidgetClass) {
        providerInfo = new AppWidgetProviderInfo();
        providerInfo.provider = new ComponentName(pkgName, gowidgetClass);
    }
}
