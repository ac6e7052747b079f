package com.evrotia.core.frame;

import android.view.KeyEvent;
import android.view.ViewGroup;

/**
 * 帧管理器
 */
public interface FrameManager {

    /**
     * <br>功能简述:获取帧管理器的容器
     * @return ViewGroup
     */
    ViewGroup getContainer();

    /**
     * <br>功能简述:获取帧数量
     * @return 帧数量
     */
    int getFrameCount();

    /**
     * <br>功能简述:获取顶层帧
     * @return BaseFrame
     */
    BaseFrame getTopFrame();

    /**
     * <br>功能简述:设置帧显示方法
     */
    void setFrameVisibility(int frameId, int visibility);

    /**
     * <br>功能简述:通过帧ID删除帧
     * @param frameId 帧ID
     * @return 删除是否成功
     * @throws IllegalArgumentException 参数异常
     */
    boolean removeFrameById(int frameId) throws IllegalArgumentException;

    /**
     * <br>功能简述:通过帧ID移动帧
     * @param frameId 帧ID
     * @param index index
     * @return 移动是否成功
     * @throws IllegalArgumentException 参数异常
     */
    boolean moveFrameById(int frameId, int index) throws IllegalArgumentException;

    /**
     * <br>功能简述:添加按键回调
     * @param callback KeyEvent.Callback
     * @return 添加是否成功
     */
    boolean addKeyCallback(KeyEvent.Callback callback);

    /**
     * <br>功能简述:添加输入事件监听器
     * @param listener InputListener
     * @return 添加是否成功
     */
    boolean addListener(InputListener listener);

    /**
     * <br>功能简述:取消定时器
     * @param config ScheduleConfig
     * @return 取消是否成功
     */
    boolean cancelTimer(ScheduleConfig config);

    /**
     * <br>功能简述:定时器调度
     * @param config ScheduleConfig
     * @param threadName 线程名
     * @return 调度是否成功
     */
    boolean scheduleTimer(ScheduleConfig config, String threadName);

    /**
     * <br>功能简述:通过帧ID获取帧
     * @param frameId 帧ID
     * @return BaseFrame
     */
    BaseFrame getFrameById(int frameId);

    /**
     * <br>功能简述:移除按键回调
     * @param callback KeyEvent.Callback
     */
    boolean removeKeyCallback(KeyEvent.Callback callback);

    /**
     * <br>功能简述:移除输入事件监听器
     * @return 移除是否成功
     */
    boolean removeListener(InputListener listener);
}
