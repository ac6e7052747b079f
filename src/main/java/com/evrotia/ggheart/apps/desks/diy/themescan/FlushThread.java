/*
 * Background loop for ThemePreviewLoader. It counts 50 ms sleeps, and on the sixth pass (idleCount
 * 5 > 4, about 250 ms later) it calls enqueueImageLoad(null) to send the queued image ids. It then
 * waits until enqueueImageLoad notifies it again.
 */
package com.evrotia.ggheart.apps.desks.diy.themescan;

class FlushThread extends Thread {

	private final int idleLimit = 4;

	private long sleepTime = 50;

	private int idleCount = 0; //空闲计数大于idleLimit时发送队列中的请求并等待唤醒
	
	final ThemePreviewLoader owner;
	
	public FlushThread(ThemePreviewLoader loader, String name) {
		super(name);
		owner = loader;
	}

	@Override
	public void run() {
		super.run();
		// 关键在于有循环，只有一个图片请求队列，一个线程。
		for (;;) {
			try {
				if (idleCount > idleLimit) {
					idleCount = 0;
					owner.enqueueImageLoad(null);
					synchronized (this) {
						this.wait();
					}
					continue;
				} else {
					idleCount++;
				}

				sleep(sleepTime);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
