/*
 * Static map from a package name to an integer id, filled once when the class loads.
 */
package com.evrotia.ggheart.data.statistics;

import java.util.HashMap;

public class GoStorePackageIds {
    public static final HashMap packageIds;
    static {
        packageIds = new HashMap();
        packageIds.put("com.sytadex.go.launcherex.gowidget.gostore", 2);
     }
}
