/*
 * Turns a tap on a main-view list row into navigation. The row's ItemDetailInfo comes from the
 * shared MainView's dataList, and its getCount() value picks the action. Value 1 either opens
 * ItemDetailActivity with a url or id, or reports the click and hands a referrer-tagged id to
 * StoreDownloader. Value 2 downloads the item directly, and value 5 reports progress to
 * GoStore.sInstance and, when the rank is positive, opens BaseViewActivity. Any other value, a
 * missing list or context, or a row that is not an ItemDetailInfo does nothing.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.evrotia.ggheart.apps.gowidget.gostore.BaseViewActivity;
import com.evrotia.ggheart.apps.gowidget.gostore.GoStore;
import com.evrotia.ggheart.apps.gowidget.gostore.ItemDetailActivity;
import com.evrotia.ggheart.apps.gowidget.gostore.model.ItemDetailInfo;
import com.evrotia.ggheart.apps.gowidget.gostore.util.AppIdRouter;
import com.evrotia.ggheart.apps.gowidget.gostore.util.ItemStatus;
import com.evrotia.ggheart.apps.gowidget.gostore.util.StoreDownloader;

import java.util.HashMap;

/**
 * 点击事件处理
 * 
 * 
 */
class MainViewItemClickListener implements OnItemClickListener {
    final MainView mainView;

    MainViewItemClickListener(MainView mainView) {
        super();
        this.mainView = mainView;
    }

    /**
     * 处理列表点击事件
     * 
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position,
            long id) {
        // Both are needed below: dataList supplies the row and context starts the activities and
        // downloads.
        if (mainView.dataList == null || mainView.context == null) {
            return;
        }

        Object obj = mainView.dataList.getItemAtPosition(position);
        // Rows of any other type are ignored without action.
        if (obj == null || !(obj instanceof ItemDetailInfo)) {
            return;
        }
        ItemDetailInfo info = (ItemDetailInfo) obj;

        if (info.getCount() == 1) {
            Intent intent = new Intent();
            intent.setClass(mainView.context, ItemDetailActivity.class);

            // The review count serves as the app id string, e.g. 1234 becomes "1234"; it is sent
            // as "id" only when neither extra is present.
            String pkg = String.valueOf(info.getReviewCount());
            String uri = null;
            String id1 = null;
            // Extras are keyed by Integer: key 3 holds a url string and key 2 an id string.
            HashMap extras = info.getExtras();
            if (extras != null) {
                uri = (String) extras
                        .get(Integer.valueOf(3));
                id1 = (String) extras
                        .get(Integer.valueOf(2));
            }

            // A url takes precedence over an id: when both are present the activity opens with
            // "url" and no download starts.
            if (uri != null) {
                intent.putExtra("url", uri);
            } else if (id1 != null) {
                // Two reports go out under category "8888": one with the id and category, one with
                // the item and its install status from ItemStatus, computed from summary and
                // score.
                AppIdRouter.reportClick(String.valueOf(info.getReviewCount()), info.getCategory(), mainView.context, "8888");
                
                int itemStatus=ItemStatus.getStatus(mainView.context, info.getSummary(), info.getScore());
                AppIdRouter.reportClick(info, itemStatus,
                		mainView.context, "8888");
                
                // The referrer is appended as plain text, so id1 must already be a string that can
                // take an "&" parameter.
                id1 = id1 + "&referrer=utm_source%3Dgo_launcher%26utm_medium%3Dhyperlink%26utm_campaign%3Dgo_store_ads";
                
                // 直接打开其他程序的下载动作
                StoreDownloader.download(mainView.context, id1);
                // Returning here skips the activity start below, so this branch only hands off to
                // the downloader.
                return;
            } else {
                intent.putExtra("id", pkg);
            }
            // These extras are added in both the url case and the plain id case.
            intent.putExtra("downloading_app_id", info.getReviewCount());
            intent.putExtra("downloading_app_pkg_name", info.getSummary());
            intent.putExtra("start_commended_categoryid",
                    "8888");

            mainView.context.startActivity(intent);
        } else if (info.getCount() == 2) {
            StoreDownloader.download(mainView.context, info);
        } else if (info.getCount() == 5) {
            // Progress is reported before the rank check, so it happens even when no activity
            // opens.
            int i = info.getFlags();
            GoStore.sInstance.onProgress(i);

            if (info.getRank() > 0) {
                Intent intent = new Intent();
                intent.setClass(mainView.context, BaseViewActivity.class);

                HashMap extras = info.getExtras();
                String u = null;
                if (extras != null) {
                    // get(3) autoboxes to Integer.valueOf(3), the same key used for the url in the
                    // count-1 branch.
                    u = (String) extras.get(3);
                }
                long type = info.getType();
                String title = info.getLanguage();
                Bundle data = new Bundle();
                data.putString("url", u);
                data.putString("title", title);
                data.putLong("type", type);
                intent.putExtras(data);
                mainView.context.startActivity(intent);
            }
        }
    }
}
