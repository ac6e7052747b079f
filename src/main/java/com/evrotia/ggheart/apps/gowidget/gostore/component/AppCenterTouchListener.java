/*
 * Touch handler for the app-center entry in the title bar. Pressing swaps the icon to a
 * highlighted drawable, and cancelling restores it. Releasing restores it, records an entrance
 * statistic and launches the app-management activity.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.component;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.evrotia.ggheart.appgame.appcenter.component.AppsManagementActivity;
import com.evrotia.ggheart.data.statistics.StatisticsManager;

import go.launcher.theme.KissMe.R;

/**
 * 点击应用中心按钮后响应事件
 */
class AppCenterTouchListener implements View.OnTouchListener {

    final ThemeTitle title;

    AppCenterTouchListener(ThemeTitle title) {
        this.title = title;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The touched view must contain an ImageView with this id, since the result is used
        // without a null check.
        ImageView mImageView = (ImageView) v.findViewById(R.id.image);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mImageView.setBackgroundResource(R.drawable.gostore_title_apps_center_icon_light);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            mImageView.setBackgroundResource(R.drawable.gostore_title_apps_center_icon_no);
            StatisticsManager.getInstance().recordEntrance(title.getContext(), 3);
            AppsManagementActivity.launch(title.getContext(), 6);
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            mImageView.setBackgroundResource(R.drawable.gostore_title_apps_center_icon_no);
        }
        // Returning true for every action keeps MOVE and UP events coming after DOWN; the launch
        // depends on the UP event arriving.
        return true;
    }

}
