/*
 * Runnable that WeakRefReceiver posts with a delay; running it calls refresh(true) on the DiyFlags
 * it was built with.
 */
package com.evrotia.ggheart.apps.desks.diy;

class DelayedRefreshTask implements Runnable
{

	DelayedRefreshTask(WeakRefReceiver weakrefreceiver, DiyFlags deskframelistener)
	{
		super();
		receiver = weakrefreceiver;
		owner = deskframelistener;
	}

	@Override
	public void run()
	{
		owner.refresh(true);
	}

	final WeakRefReceiver receiver;
	final DiyFlags owner;
}
