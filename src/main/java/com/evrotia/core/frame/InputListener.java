package com.evrotia.core.frame;

import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * 输入事件监听器（触屏事件或按键或外设事件等)
 */
public interface InputListener {
    /**
     * 描述:按键时间的回调
     */
    boolean onKeyEvent(KeyEvent event);

    /**
     * 描述:外设事件的回调（如轨迹球事件）
     */
    boolean onGenericMotionEvent(MotionEvent event);

    /**
     * 描述:触屏事件回调
     */
    boolean onTouchEvent(MotionEvent event);
}
