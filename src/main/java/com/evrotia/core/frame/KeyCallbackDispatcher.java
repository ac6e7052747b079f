/*
 * Sends key callbacks to every registered KeyEvent.Callback and ORs their results. Frames join
 * from attach and leave from detach or removal. Dispatch reads the live list, so a callback that
 * detaches itself while handling a key shrinks the list during the loop.
 */
package com.evrotia.core.frame;

import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * <br>类描述:按键事件分发器
 */
public class KeyCallbackDispatcher implements KeyEvent.Callback, Disposable, KeyCallbackRegistry {

    /** 描述：按键事件处理回掉列表 */
    private List callbacks;

    /**
     * 描述:构造器
     */
    public KeyCallbackDispatcher() {
        callbacks = new ArrayList();
    }

    @Override
    public boolean addCallback(KeyEvent.Callback callback) {
        // Duplicates are refused with false, so repeated attach calls leave one entry.
        if (callbacks == null || callbacks.contains(callback)) {
            return false;
        }
        return callbacks.add(callback);
    }

    @Override
    public boolean removeCallback(KeyEvent.Callback callback) {
        return callbacks.remove(callback);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Key-down goes to the newest callback first, while the other three go oldest first. A
        // callback removed during the loop can leave i past the end; the catch below logs that and
        // the loop goes on.
        for (int i = callbacks.size() - 1; i >= 0; i--) {
            try {
                KeyEvent.Callback callback = (KeyEvent.Callback) callbacks.get(i);
                if (callback != null) {
                    handled |= callback.onKeyDown(keyCode, event);
                }
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
        return handled;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = false;
        int size = callbacks.size();
        // size is read once, so after removals get(i) can run past the end. The exception is
        // caught at each step and later indexes are still tried. Every callback is called even
        // after one returns true.
        for (int i = 0; i < size; i++) {
            try {
                KeyEvent.Callback callback = (KeyEvent.Callback) callbacks.get(i);
                handled |= callback.onKeyUp(keyCode, event);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
        return handled;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        boolean handled = false;
        int size = callbacks.size();
        for (int i = 0; i < size; i++) {
            try {
                KeyEvent.Callback callback = (KeyEvent.Callback) callbacks.get(i);
                handled |= callback.onKeyLongPress(keyCode, event);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
        return handled;
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        boolean handled = false;
        int size = callbacks.size();
        for (int i = 0; i < size; i++) {
            try {
                KeyEvent.Callback callback = (KeyEvent.Callback) callbacks.get(i);
                handled |= callback.onKeyMultiple(keyCode, repeatCount, event);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
        return handled;
    }

    @Override
    public void dispose() {
        callbacks.clear();
    }
}
