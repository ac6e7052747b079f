/*
 * Loops forever: it sleeps for interval milliseconds on five passes (counter 0 to 4), then on the
 * sixth pass resets the counter and waits on its own monitor until notified, and repeats; an
 * interrupt is printed and the loop continues.
 */
package com.evrotia.ggheart.apps.gowidget.gostore;

/**
 * 轮询线程：计数超过阈值后等待唤醒
 * 
 */
class PollThread extends Thread {
	
	/**
	 * 空循环计数器
	 */
	private int counter = 0;

	/**
	 * 检查缓冲区变化的频率
	 */
	private long interval;

	@Override
	public void run() {
		super.run();
		while (true) {
			try {
				if (counter > 4) {
					counter = 0;
					synchronized (this) {
						wait();
					}
				} else {
					counter++;
					sleep(interval);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}
	}

}
