/*
 * Sends each touch, key or generic-motion event to every registered input listener, in the order
 * they registered, and reports whether any of them handled it.
 */
package com.evrotia.core.frame;

import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * <br>类描述:输入事件分发器
 */
public class InputDispatcher implements Disposable, InputListenerRegistry {

    /** 描述：输入监听器列表 */
    private List listeners;

    /**
     * <br>功能简述:构造器
     */
    public InputDispatcher() {
        listeners = new ArrayList();
    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        boolean handled = false;
        // Loops over a copy, so a listener that adds or removes listeners during dispatch changes
        // only later events, not this loop.
        List snapshot = new ArrayList(listeners);
        int size = snapshot.size();
        for (int i = 0; i < size; i++) {
            InputListener listener = (InputListener) snapshot.get(i);
            // There is no early exit: every listener is called even after one returns true.
            handled |= listener.onKeyEvent(event);
        }
        return handled;
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        boolean handled = false;
        List snapshot = new ArrayList(listeners);
        int size = snapshot.size();
        for (int i = 0; i < size; i++) {
            InputListener listener = (InputListener) snapshot.get(i);
            handled |= listener.onGenericMotionEvent(event);
        }
        return handled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        List snapshot = new ArrayList(listeners);
        int size = snapshot.size();
        for (int i = 0; i < size; i++) {
            InputListener listener = (InputListener) snapshot.get(i);
            handled |= listener.onTouchEvent(event);
        }
        return handled;

    }

    @Override
    public boolean addListener(InputListener listener) {
        boolean result = false;

        // Null and already-registered listeners are refused with false.
        if (listener != null && !listeners.contains(listener)) {
            result = listeners.add(listener);
        }

        return result;
    }

    @Override
    public boolean removeListener(InputListener listener) {
        // Returns false when the listener was not registered.
        return listeners.remove(listener);
    }

    @Override
    public void dispose() {
        listeners.clear();
    }
}
