/*
 * Receives each tick of a scheduled task, together with the config that fired it.
 */
package com.evrotia.core.frame;

public interface TickListener {
    /**
     * 描述:定时器触发点
     */
    void onTick(ScheduleConfig config);
}
