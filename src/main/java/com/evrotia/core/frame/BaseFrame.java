/*
 * Base for one layer held by a frame manager: it keeps an id, a visibility value and a view
 * supplied by the subclass, and gives no-op defaults for key, input, tick and async-command
 * callbacks. attach and detach add and remove the frame as a key callback on its manager. The
 * manager calls them so that only the top visible frame gets key events.
 */
package com.evrotia.core.frame;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.evrotia.core.async.Receiver;

import java.util.List;

/**
 * 基础的帧类
 */
public abstract class BaseFrame implements KeyEvent.Callback, InputListener, TickListener,
        Receiver {
    /** 帧id  */
    protected int frameId;

    /** 所属的帧管理器 */
    protected FrameManager manager;

    /** Activity */
    public Activity activity;

    /** 帧当前的可见性 */
    protected int visibility;

    /**
     * attach and detach use the manager; the manager uses the id to find frames and to refuse
     * duplicates.
     */
    protected BaseFrame(Activity activity, FrameManager manager, int frameId) {
        this.frameId = frameId;
        this.activity = activity;
        this.manager = manager;
    }

    @Override
    public int getId() {
        return this.frameId;
    }

    /** 是否处于激活状态 */
    public boolean isActive() {
        return false;
    }

    @Override
    public boolean handleCommand(Object sender, int senderId, int command, int commandId,
            Object value, List args) {
        /* 命令达到的时候会调用该方法，命令和方法的对应通过下面的方法实现 */
        switch (command) {
            // Command codes 102 to 106 map in order to the five hooks below. Other codes are
            // ignored, and the method returns false in every case.
            case 102:
                onFirstCommand();
                break;
            case 103:
                onSecondCommand();
                break;
            case 104:
                onThirdCommand();
                break;
            case 105:
                onFourthCommand();
                break;
            case 106:
                onFifthCommand();
                break;
        }
        return false;
    }

    protected void onFirstCommand() {

    }

    protected void onSecondCommand() {

    }

    protected void onThirdCommand() {

    }

    protected void onFourthCommand() {

    }

    protected void onFifthCommand() {

    }

    /**
     * 帧的显示方法，子类都必须实现该方法
     * @return 帧的显示View
     */
    public abstract View createView();

    /**
     * 设置显隐性
     */
    protected void setVisibility(int visibility) {
        // The manager reads the stored value through getVisibility to choose the top frame, so it
        // is set before the view changes.
        this.visibility = visibility;
        applyVisibility(visibility);
    }

    /**
     * 获取显隐性
     */
    public int getVisibility() {
        return visibility;
    }

    /**
     * 将visibility赋给View去实现真正的显隐性
     */
    public void applyVisibility(int visibility) {
        // createView is called on every change, and also by the manager when it adds and removes
        // the view, so these calls act on one view only if it returns the same instance each time.
        View vi = createView();
        if (vi != null) {
            vi.setVisibility(visibility);
        }
    }

    /**
     * 给帧对外提供的接口，当帧对外部事件就绪的时候（显示到屏幕上）调用
     */
    public void attach() {
        this.manager.addKeyCallback((KeyEvent.Callback) this);
    }

    /**
     * 给帧对外提供的接口，当帧对外部事件不响应时（被其他帧覆盖或者移除屏幕）调用
     */
    public void detach() {
        this.manager.removeKeyCallback((KeyEvent.Callback) this);
    }

    /**
     * 帧从窗口移除的时候会调用该接口，需要释放资源的在这时候进行
     */
    public void onDetach() {

    }

    /**
     * 当帧被添加到窗口后调用
     */
    public void onAttach() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The defaults return false, meaning not handled, so dispatchers report an event as
        // handled only when a subclass overrides them.
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        return false;
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return false;
    }

    @Override
    public void onTick(ScheduleConfig config) {

    }
}
