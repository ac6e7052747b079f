package com.evrotia.core.frame;

import java.util.ArrayList;
import java.util.List;

/**
 * 定时器配置
 */
public class ScheduleConfig {
    /** 描述：响应的间隔，小于100时不会被调度 */
    public long period;

    /** 描述：第一次触发前的延迟 */
    public long startDelay = 0;

    /** 描述：重复次数，-1 无穷 ；大于0 有限次数 ；其他值不调度 */
    public int repeatCount = -1;

    /** 描述：回掉列表 */
    public List listeners = new ArrayList();
}
