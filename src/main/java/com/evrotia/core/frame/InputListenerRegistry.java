package com.evrotia.core.frame;

/**
 * 输入监听注册表 <br>
 * 输入事件监听器（触屏事件或按键或外设事件等)
 */
public interface InputListenerRegistry extends Disposable, InputListener {
    /**
     * 添加监听器
     */
    boolean addListener(InputListener listener);

    /**
     * 移除监听器
     */
    boolean removeListener(InputListener listener);
}
