/*
 * Background loop that flushes the image cache's pending downloads: it sleeps 25 ms at a time, and
 * after five sleeps it asks the cache to flush, then waits for the cache's notify.
 */
package com.evrotia.ggheart.apps.gowidget.gostorewidget;

class FlushThread extends Thread {
	final ImageCache owner;
	private final int maxIdle = 4;
	private long sleepInterval = 25;
	private int idleCount = 0;
	public FlushThread(ImageCache owner, String name) {
		super(name);
		this.owner = owner;
	}
	
	@Override
	public void run() {
		super.run();
		while(true) {
			try {
				if(idleCount > maxIdle) {
					idleCount = 0;
					owner.queueDownload(null);
					synchronized (this) {
						this.wait();
					}
				} else {
					idleCount ++;
					this.sleep(sleepInterval);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
