/*
 * Keeps the running scheduled tasks. schedule checks a config, records one task with its own timer
 * thread and starts it; cancel stops and drops the first task built from the same config object;
 * dispose stops them all. A task with a finite repeat count calls cancel itself, from its timer
 * thread, after its last tick.
 */
package com.evrotia.core.frame;

import java.util.ArrayList;
import java.util.List;

/**
 * 定时管理器
 */
public class TimerManager implements Disposable {

    /** 描述：定时器任务列表 */
    private List tasks;

    /**
     * <br>功能简述:构造器
     */
    public TimerManager() {
        tasks = new ArrayList();
    }

    /**
     * 描述:添加一个定时器任务
     * @param scheduleName 定时器线程名
     */
    public synchronized boolean schedule(ScheduleConfig config, String scheduleName) {
        boolean result = false;
        if (config == null || tasks == null || !isValidConfig(config)) {
            return result;
        }

        ScheduledTask task = new ScheduledTask(this, config, scheduleName);
        result = tasks.add(task);
        if (result) {
            task.start();
        }

        return result;
    }

    /**
     * 描述:取消定时器任务
     * @return 配置有效时返回true，无论是否找到对应任务
     */
    public synchronized boolean cancel(ScheduleConfig config) {
        boolean result = false;

        if (config == null || tasks == null) {
            return result;
        }

        int size = tasks.size();
        for (int i = 0; i < size; i++) {
            ScheduledTask task = (ScheduledTask) tasks.get(i);
            // Matched by identity, not by equal fields; the break leaves the loop as soon as the
            // removal has changed the list size.
            if (task != null && task.getConfig() == config) {
                task.cancel();
                tasks.remove(task);
                break;
            }
        }

        return true;
    }

    private boolean isValidConfig(ScheduleConfig config) {
        long period = config.period;
        int repeat = config.repeatCount;
        List listeners = config.listeners;
        // For example, period 50, repeatCount 0 or an empty listener list is refused; repeatCount
        // -1 with period 100 and one listener passes.
        if (period < 100 || !(repeat == -1 || repeat > 0) || listeners == null
                || listeners.size() <= 0) {
            return false;
        }
        return true;
    }

    @Override
    public synchronized void dispose() {
        // Cancels from an array copy, then clears, so every task's timer is stopped before the
        // list is emptied.
        Object[] all = tasks.toArray();
        for (int i = 0; i < all.length; i++) {
            ScheduledTask task = (ScheduledTask) all[i];
            if (task != null) {
                task.cancel();
            }
        }
        tasks.clear();
    }

}
