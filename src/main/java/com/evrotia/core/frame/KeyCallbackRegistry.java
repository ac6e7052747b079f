package com.evrotia.core.frame;

import android.view.KeyEvent;

/**
 * 带可释放资源的按键回调注册表 <br>
 * 系统按键响应回调接口
 */
public interface KeyCallbackRegistry extends KeyEvent.Callback, Disposable {
    /**
     * 添加回调
     */
    boolean addCallback(KeyEvent.Callback callback);

    /**
     * 移除回调
     */
    boolean removeCallback(KeyEvent.Callback callback);
}
