/*
 * Runnable with an int priority, default 0, whose comparison orders higher priority first.
 */
package com.evrotia.ggheart.appgame.base.imagecache;

/**
 * 类描述: 可设置优先级的任务
 */
public abstract class PriorityTask implements Comparable, Runnable {
	private int priority = 0;

	@Override
	public int compareTo(Object obj) {
		return comparePriority((PriorityTask) obj);
	}

	/**
	 * 比较优先级 comparePriority,优先级高的排在前面
	 */
	public int comparePriority(PriorityTask obj) {
		int objPriority = obj.getPriority();
		// Never returns 0: priority 5 against 3 gives -1, while 3 against 5 or 3 against 3 gives
		// 1.
		return priority > objPriority ? -1 : 1;
	}

	/**
	 * 获取优先级 getPriority
	 */
	public int getPriority() {
		return priority;
	}

	/**
	 * 设置优先级 setPriority
	 */
	public void setPriority(int priority) {
		this.priority = priority;
	}

}
