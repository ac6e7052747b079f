/*
 * Mutable holder for one app's package name, type, flag and version name, with defaults.
 */
package com.evrotia.ggheart.data.statistics;

final class AppEntry {
    public String packageName;
    public int appType = 0;
    public int appFlag = 0;
    public String versionName = "1.0";
}
