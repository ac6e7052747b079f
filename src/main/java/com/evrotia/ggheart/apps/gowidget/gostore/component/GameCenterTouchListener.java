/*
 * Touch handler for the game-center entry in the title bar, built like the app-center one.
 * Pressing shows the highlighted icon, and cancelling only restores it. Releasing restores it,
 * sets the enter state through the statistics recorder and launches the game-center activity.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.component;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.evrotia.ggheart.appgame.gamecenter.component.GameCenterActivity;
import com.evrotia.ggheart.data.statistics.StatisticsRecorder;

import go.launcher.theme.KissMe.R;

class GameCenterTouchListener implements View.OnTouchListener {

    final ThemeTitle title;

    GameCenterTouchListener(ThemeTitle title) {
        this.title = title;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
    	ImageView mImageView = (ImageView) v.findViewById(R.id.image);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
        	mImageView.setBackgroundResource(R.drawable.gostore_title_game_zone_icon_light);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
        	mImageView.setBackgroundResource(R.drawable.gostore_title_game_zone_icon_no);
            StatisticsRecorder.getInstance().setEnterState(title.getContext(), 3);
            GameCenterActivity.launch(title.getContext(), 6);
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
        	mImageView.setBackgroundResource(R.drawable.gostore_title_game_zone_icon_no);
        }
        // Always true, so the UP event that does the launch is delivered after DOWN.
        return true;
    }

}
