/*
 * Linked-list node for one scheduled callback; interval doubles as state, 2 meaning cancelled.
 */
package com.evrotia.ggheart.apps.appfunc.scheduler;

public class Task 
{
	public TaskTiming timing;
	
	public Object payload;
	public int interval;    //状态: 0为正常, 2为已取消
	
	public long id;
	public TaskCallback listener;
	
	public Task next;

	public Task()
	{
		timing = new TaskTiming(this); 
	}
}
