/*
 * Handles responses of type 2 from an ad recommendation request in two rounds. When the first ad
 * in the list is named "version", its text is compared with the version held in the shared buffer,
 * and only a strictly higher number starts a second AdRequest whose callback carries that version
 * and the maximum display count. A response whose first ad has another name is treated as the ad
 * list itself. Each ad's icon is written as a PNG under the save path, and the ads are stored as
 * ThemeInfoBean entries through ThemeBeanSaver under the tag. Failures are only recorded in
 * statistics.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.tabs;

import android.graphics.Bitmap;

import com.sytadex.utils.net.ResponseReceiver;
import com.sytadex.utils.net.request.HttpRequest;
import com.sytadex.utils.net.result.Result;
import com.go.util.file.FileUtil;
import com.evrotia.ggheart.data.statistics.ImeiHelper;
import com.evrotia.ggheart.data.statistics.StatisticsPrefs;
import com.evrotia.ggheart.data.theme.adrecommend.AdElement;
import com.evrotia.ggheart.data.theme.adrecommend.AdRecommendData;
import com.evrotia.ggheart.data.theme.adrecommend.AdRequest;
import com.evrotia.ggheart.data.theme.bean.ThemeInfoBean;
import com.evrotia.ggheart.data.theme.parser.ThemeBeanSaver;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

/**
 * 获取版本号回调
 */
class AdVersionCallback implements ResponseReceiver {
    final GoWidgetsTab owner;
    final StringBuffer buffer;
    final String path;
    final String tag;

    public AdVersionCallback(GoWidgetsTab GWTab, StringBuffer version, String savePath,
            String tagString) {
        owner = GWTab;
        buffer = version;
        path = savePath;
        tag = tagString;
    }

    /**
     * These values are carried from the version round into the list round; with the short
     * constructor they stay null and 0 unless a version response fills them.
     */
    private String version;
    private int displayCount;

    /**
     * Used for the second round, so that saveAdThemes stores the list under the version and
     * display count read in the first round.
     */
    public AdVersionCallback(GoWidgetsTab GWTab, String versionCode, int displayCount1,
            StringBuffer version, String savePath, String tagString) {
        owner = GWTab;
        buffer = version;
        path = savePath;
        tag = tagString;
        this.version = versionCode;
        displayCount = displayCount1;
    }

    @Override
    public void onStart(HttpRequest httpRequset) {
    }

    @Override
    public void onSuccess(HttpRequest httpRequest, Result result) {
        // 2: ad recommend result
        if (result.getType() == 2) {
            ArrayList adRecommendData = ((AdRecommendData) result.getData()).adList;
            if (adRecommendData != null && adRecommendData.size() > 0
                    && ((AdElement) adRecommendData.get(0)).mAdName.equals("version")) {
                version = ((AdElement) adRecommendData.get(0)).mAdText;
                // A missing or blank version text becomes "0" so that the numeric comparison below
                // still has a number to parse.
                if (version == null || version.trim() == null || version.trim().length() <= 0) {
                    version = "0";
                }
                displayCount = ((AdElement) adRecommendData.get(0)).mMaxDisplayCount;
                // i holds the locally known version from the buffer, or null when the buffer is
                // null or blank; null counts as no version yet and always leads to a request.
                String i = null;
                if (buffer == null || buffer.toString()
                        .trim() == null || buffer.toString()
                        .trim().length() <= 0) {
                    i = null;
                } else {
                    i = buffer.toString()
                            .trim();
                }

                // Both strings are parsed as decimal integers, so the check is numeric: server
                // "12" against stored "9" requests the ads, while "9" against "12" or equal values
                // do nothing.
                if (i == null || Integer.valueOf(version)
                        .intValue() > Integer.valueOf(i)
                        .intValue()) {
                    // The new callback reuses the same buffer, path and tag, and carries this
                    // round's version and display count into the save.
                    AdRequest aRequest = new AdRequest(
                            owner.appContext,
                            new AdVersionCallback(owner, version, displayCount,
                                    buffer, path, tag));
                    String screenLocalVersion = owner.appContext.getResources()
                            .getString(R.string.curVersion);
                    String imeiString = ImeiHelper.getImei(owner.appContext);
                    // Sends the app's curVersion string, the fixed values "1013" and 10, the IMEI
                    // and the local id; the other arguments are null.
                    aRequest.startRequest(null, null, screenLocalVersion, null,
                            String.valueOf("1013"),
                            10,
                            null, imeiString, ImeiHelper.getLocalId(owner.appContext));
                }
            } else {
                // Reached when the list is null, empty, or its first ad is not named "version"; a
                // null or empty list saves nothing, and the boolean result is not used.
                saveAdThemes(adRecommendData, version, displayCount);
            }

        }

    }

    @Override
    public void onFailure(HttpRequest httpRequset, int error) {
        // Only records the failure; no retry is made and the buffer is left as it was.
        StatisticsPrefs.recordHttpException(owner.appContext, httpRequset, error);
    }

    /**
     * Returns false without saving when the list is null or empty, otherwise whatever
     * ThemeBeanSaver.saveThemes returns.
     */
    private boolean saveAdThemes(ArrayList dataList, String version,
            int displayCount) {
        boolean result = false;
        if (dataList != null && dataList.size() > 0) {
            int size = dataList.size();
            ArrayList themes = new ArrayList(size);
            for (int i = 0; i < size; i++) {
                AdElement element = (AdElement) dataList.get(i);
                String packageName = element.mAdOptData;
                // Icon files are named by position, gowidget0, gowidget1 and so on, and are
                // appended to path with no separator, so path must already end in one.
                String drawableName = "gowidget" + i;
                ThemeInfoBean themeInfoBean = new ThemeInfoBean();
                themeInfoBean.setPackageName(packageName);
                themeInfoBean.setThemeName(element.mAdName);
                themeInfoBean.setThemeInfo(element.mAdText);
                // The ad's delay becomes the version code and its app id the version name.
                themeInfoBean.setVersionCode(String.valueOf(element.mDelay));
                themeInfoBean.setVersionName(element.mAppID);

                FileUtil.saveBitmap(element.mIcon, path + drawableName,
                        Bitmap.CompressFormat.PNG);
                themeInfoBean.addDrawableName(drawableName);
                themes.add(themeInfoBean);
            }

            ThemeBeanSaver saver = new ThemeBeanSaver();
            result = saver.saveThemes(version, displayCount, themes, tag);
        }
        return result;
    }

}
