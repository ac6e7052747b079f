/*
 * Handles finger-up on a banner ad in the main view. The touched view's Integer tag indexes
 * MainView.bannerItems, and the ItemSummary's state byte picks the action. State 1 reports and
 * downloads, or opens ItemDetailActivity; state 2 opens the name as a url; states 3, 4 and 5 open
 * BaseViewActivity with a list type; any other state does nothing. Every path returns true, so the
 * banner consumes every touch, including the events it skips.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.evrotia.ggheart.apps.gowidget.gostore.BaseViewActivity;
import com.evrotia.ggheart.apps.gowidget.gostore.ItemDetailActivity;
import com.evrotia.ggheart.apps.gowidget.gostore.model.ItemSummary;
import com.evrotia.ggheart.apps.gowidget.gostore.util.AppIdRouter;
import com.evrotia.ggheart.apps.gowidget.gostore.util.StoreDownloader;

/**
 * banner广告touch监听
 * 
 * 
 */
class MainViewTouchListener implements OnTouchListener {
    /**
     * 主界面
     */

    final MainView mainView;

    /**
     * 构造函数
     * 
     * @param mainView
     *            主界面
     */
    MainViewTouchListener(MainView mainView) {
        super();
        this.mainView = mainView;
    }

    /**
     * 监听touch
     * 
     * @param v
     *            点击或touch的对象，当前为所有内容容器
     * @param event
     *            点击或touch事件
     * @return 若事件被处理，则为true
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Down and move events return true as well, so the banner view never handles them itself.
        if (event.getAction() != MotionEvent.ACTION_UP || v.getTag() == null
                || mainView.bannerItems == null) {
            return true;
        }

        // 得到tag
        int tag = (Integer) v.getTag();
        // The tag is a list index; a tag equal to or past the size, e.g. tag 3 with 3 items, is
        // ignored.
        if (tag >= mainView.bannerItems.size()) {
            return true;
        }

        ItemSummary summary = (ItemSummary) mainView.bannerItems.get(tag);
        if (summary == null) {
            return true;
        }

        byte type = summary.getState();
        if (type == 1) { // 推荐App的明细
            // 处理app点击事件
            Intent intent = new Intent();
            // The intent is built up front but is started only when the name is empty.
            intent.setClass(mainView.context, ItemDetailActivity.class);

            // The position is used as the app id string, e.g. 57 becomes "57".
            String pkg = String.valueOf(summary.getPosition());
            // For state 1 the name holds a download target; when it is empty, the detail activity
            // opens by id instead.
            String uri = summary.getName();
            if (uri != null && !uri.equals("")) {
                // Two reports are sent under category "8886": the first with id and icon url, the
                // second adding package name, a false flag, count and description.
                AppIdRouter.reportClick(
                		pkg,
                		summary
                                .getIconUrl(),
                		mainView.context, "8886");
                
                AppIdRouter.reportClick(
                		pkg,
                		summary
                                .getIconUrl(),
                		summary.getPackageName(), false, mainView.context,
                		"8886", summary.getCount(),
                		summary.getDescription());
                
                // The referrer is appended as plain text, so the name must already accept an "&"
                // parameter.
                uri = uri + "&referrer=utm_source%3Dgo_launcher%26utm_medium%3Dhyperlink%26utm_campaign%3Dgo_store_ads";
                
                // 直接打开其他程序的下载动作
                StoreDownloader.download(mainView.context, uri);
            } else {
                intent.putExtra("id", pkg);
                intent.putExtra("downloading_app_id", summary.getPosition());
                intent.putExtra("start_commended_categoryid", "8886");
                mainView.context.startActivity(intent);
            }
        } else if (type == 2) {
            String uri = summary.getName();
            StoreDownloader.openUrl(mainView.context, uri);
        } else {
            Intent intent = new Intent(mainView.context,
                    BaseViewActivity.class);
            Bundle data = new Bundle();

            // For these states the name is passed as the url and the icon-url value as the title.
            data.putString("url", summary.getName());
            data.putString("title", summary.getIconUrl());
            int t = -1;
            // Maps state to a list type: 3 to 8, 4 to 2, 5 to 9; e.g. state 4 opens
            // BaseViewActivity with type 2.
            switch (type) {
            case 3:
                t = 8;
                break;
            case 4:
                t = 2;
                break;
            case 5:
                t = 9;
                break;
            default:
                break;
            }

            // Unmapped states, such as 0 or anything above 5, leave t at -1 and start nothing.
            if (t == -1) {
                return true;
            }

            data.putLong("type", t);
            intent.putExtras(data);

            mainView.context.startActivity(intent);
        }

        return true;
    }
}
