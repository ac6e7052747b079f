/*
 * Reports whether a file, not a directory, named su in any letter case is listed in /system/xbin.
 * Only when none is found there does it also check /system/sbin, /system/bin and the relative
 * paths su and sh.
 */
package com.evrotia.ggheart.appgame.appcenter.component;

import java.io.File;

public class RootChecker {
    private static boolean rooted = false;

    public static boolean isDeviceRooted() {
        final SuFileFilter suFileFilter = new SuFileFilter();
        File fileLocation = null;
        boolean issu = false;

        fileLocation = new File("/system/xbin");
        File[] suFiles = fileLocation.listFiles(suFileFilter);
        if (suFiles != null && suFiles.length > 0) {
            issu = true;
        }

        // Each of the four later locations is checked even after one of them has matched.
        if (!issu) {
            fileLocation = new File("/system/sbin");
            suFiles = fileLocation.listFiles(suFileFilter);
            if (suFiles != null && suFiles.length > 0) {
                issu = true;
            }

            fileLocation = new File("/system/bin");
            suFiles = fileLocation.listFiles(suFileFilter);
            if (suFiles != null && suFiles.length > 0) {
                issu = true;
            }

            // This relative path resolves against the process working directory, and listFiles
            // gives null when a path is not a readable directory, which counts as no match.
            fileLocation = new File("su");
            suFiles = fileLocation.listFiles(suFileFilter);
            if (suFiles != null && suFiles.length > 0) {
                issu = true;
            }

            fileLocation = new File("sh");
            suFiles = fileLocation.listFiles(suFileFilter);
            if (suFiles != null && suFiles.length > 0) {
                issu = true;
            }
        }

        return issu;
    }
}
