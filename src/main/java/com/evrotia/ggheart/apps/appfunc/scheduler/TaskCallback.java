/*
 * Receives each run of a task and its cancellation, including expiry past its end.
 */
package com.evrotia.ggheart.apps.appfunc.scheduler;

public interface TaskCallback 
{
	public abstract void onTick(long id, long marker, Object payload);
	public abstract void onFinish(long id, long marker, Object payload);
}
