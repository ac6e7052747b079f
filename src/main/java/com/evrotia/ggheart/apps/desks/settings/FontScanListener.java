/*
 * Drives a two-pass font scan through the shared scanCount field of a FontScanPreference.
 * onScanStart, only at count 0, makes a new fontList, starts the system-font scan and moves to 1.
 * The end of that pass starts a second scan of the fonts folder on the SD card and moves to 2. The
 * end of any other pass hands the list to scanListener, closes the dialog and resets to 0.
 */
package com.evrotia.ggheart.apps.desks.settings;

import com.evrotia.ggheart.apps.font.FontInfo;
import com.evrotia.ggheart.apps.font.FontScanCallback;
import com.evrotia.ggheart.launcher.StoragePaths;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 扫描结束后列表的实现设置
 */
class FontScanListener implements FontScanCallback {
    final FontScanPreference preference;

    FontScanListener(FontScanPreference fontscanpreference) {
        preference = fontscanpreference;
    }

    @Override
    public void onFontFound(Object obj, Object result) {
        // Results are dropped until onScanStart has created fontList.
        if (result == null || preference.fontList == null) {
            return;
        } else {
            if (result instanceof String) {
                String s = (String) result;
                preference.setFolderText(s);
            }
            if (result instanceof FontInfo) {
                FontInfo fontinfo = (FontInfo) result;
                preference.fontList.add(fontinfo);
                // Each FontInfo is added to the list, but the count comes from distinct paths:
                // after paths a, b, a the list holds 3 and setResultCount gets 1.
                if (preference.fontFamilies == null)
                    preference.fontFamilies = new HashSet();
                preference.fontFamilies.add(fontinfo.path);
                int i = preference.fontFamilies.size() - 1;
                preference.setResultCount(i);
            }
            return;
        }
    }

    @Override
    public void onScanCancel(Object obj) {
        preference.scanCount = 0;
        if (preference.fontFamilies != null)
            preference.fontFamilies.clear();
    }

    @Override
    public void onScanEnd(Object obj) {
        // Also taken when no scanner is set, which ends the scan after the first pass.
        if (1 != preference.scanCount || preference.fontScanner == null) {
            if (preference.scanListener != null)
                preference.scanListener.onListResult(preference.fontList);
            preference.dismissDialog();
            preference.scanCount = 0;
            if (preference.fontFamilies != null)
                preference.fontFamilies.clear();
        } else {
            String s = (new StringBuilder()).append(StoragePaths.sdcardRoot).append("/")
                    .append("GOLauncherKim/fonts").toString();
            String paths[] = {
                s
            };
            preference.fontScanner.scan(paths);
            preference.scanCount = 2;
        }
    }

    @Override
    public void onScanStart(Object obj) {
        if (preference.scanCount == 0) {
            preference.fontList = new ArrayList();
            preference.scanSystemFonts();
            preference.scanCount = 1;
        }
    }
}
