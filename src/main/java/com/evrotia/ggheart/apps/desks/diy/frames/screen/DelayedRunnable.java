/*
 * Debounces a callback on the Handler created with this object: schedule sets a wall-clock
 * deadline and posts itself only if no post is outstanding, so later calls just move the deadline.
 * When run fires before the deadline it reposts for the time left; at or past it, it clears
 * pending and calls the listener's onDataLoaded. cancel zeroes the deadline so the next run
 * returns without notifying.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import android.os.Handler;

public class DelayedRunnable implements Runnable
{
	private boolean	pending			= false;
	private Handler		handler;
	private long			deadline;
	private boolean		scheduled;
	private FolderDataCallback	listener;
		
	public DelayedRunnable()
	{
		handler = new Handler();
	}

	public void setListener(FolderDataCallback listener)
	{
		this.listener = listener;
	}

	public void schedule(long delayMillis)
	{
		long now = System.currentTimeMillis();
		pending = true;
		deadline = now + delayMillis;
		// Example: schedule(100) then schedule(300) 50 ms later keeps the first post, which fires
		// at 100 ms, finds 250 ms left and reposts.
		if (!scheduled)
		{
			handler.postDelayed(this, deadline - now);
			scheduled = true;
		}
	}

	public void cancel()
	{
		deadline = 0;
		pending = false;
	}

	@Override
	public void run()
	{
		scheduled = false;

		if (deadline == 0)
		{
			return;
		}

		final long now = System.currentTimeMillis();
		if (deadline > now)
		{
			// Reschedule ourselves
			handler.postDelayed(this, Math.max(0, deadline - now));
			scheduled = true;
		}
		else
		{
			pending = false;
			if (listener != null)
				listener.onDataLoaded(this);
		}
	}

	public boolean isPending()
	{
		return pending;
	}
}
