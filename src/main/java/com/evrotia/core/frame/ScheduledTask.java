/*
 * Runs one schedule config on a Timer of its own, named by the caller. start schedules it at a
 * fixed rate after startDelay, and each run ticks every listener of the config in order. For a
 * finite repeatCount it counts runs down; at zero it asks its owner to drop the config and stops
 * its timer.
 */
package com.evrotia.core.frame;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 定时器任务
 */
class ScheduledTask extends TimerTask {

    /** 描述：定时器信息 */
    private ScheduleConfig config;

    /** 描述：定时器 */
    private Timer timer;

    /** 描述：剩余周期数 */
    private int remainingRepeats;

    /** 描述：定时器管理器 */
    final TimerManager owner;

    /**
     * <br>功能简述:构造器
     * @param scheduleName 定时器线程名
     */
    public ScheduledTask(TimerManager owner, ScheduleConfig config, String scheduleName) {
        super();
        this.owner = owner;
        this.config = config;
        this.timer = new Timer(scheduleName);
        // Counted down here, so the config's repeatCount keeps its value; -1 means run until
        // cancelled.
        this.remainingRepeats = this.config.repeatCount;
    }

    public ScheduleConfig getConfig() {
        return config;
    }

    @Override
    public boolean cancel() {
        // Stops the Timer thread too, not only this task.
        timer.cancel();
        return super.cancel();
    }

    public final void start() {
        timer.scheduleAtFixedRate(this, config.startDelay, config.period);
    }

    @Override
    public void run() {
        List listeners = config.listeners;
        int size = listeners.size();
        for (int i = 0; i < size; i++) {
            TickListener listener = (TickListener) listeners.get(i);
            listener.onTick(config);
        }

        if (config.repeatCount != -1) {
            remainingRepeats--;
            // For example, repeatCount 3 counts down to 2, 1 and 0, and the task ends after the
            // third tick.
            if (remainingRepeats == 0) {
                this.owner.cancel(config);
                timer.cancel();
            }
        }
    }
}
