/*
 * Click handler for the title bar's back button. It resets the store's input manager if one
 * exists. Then, while a store instance is live, it sends that activity a synthetic BACK key so it
 * behaves as if the hardware back key was pressed.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.component;

import android.view.KeyEvent;
import android.view.View;

import com.evrotia.ggheart.apps.gowidget.gostore.GoStore;
import com.evrotia.ggheart.apps.gowidget.gostore.GoStoreInputManager;

/**
 * 点击返回按钮后响应事件
 */
class BackClickListener implements View.OnClickListener {

    final ThemeTitle title;

    BackClickListener(ThemeTitle title) {
        this.title = title;
    }

    @Override
    public void onClick(View v) {
        GoStoreInputManager inputManager = GoStoreInputManager.getInstance();
        if(inputManager != null) {
        	inputManager.reset();
        }
        if (GoStore.sInstance != null) {
            // 与返回键相同
            android.app.Activity store = (android.app.Activity) GoStore.sInstance;
            // DOWN and UP are dispatched in that order so the activity sees a full key press.
            store.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            store.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
    }
}
