package com.evrotia.ggheart.apps.appfunc.scheduler;

class TaskTiming 
{
	final Task owner;
	
	/**
	 * Values are clock milliseconds for primary tasks and tick counts for secondary ones.
	 */
	public long start;         //start mark
	public long end;           //end mark
	public long nextRun;       //start mark of next run
	public long lastRun;       //start mark of last run
	public int  interval;      //period
	

	TaskTiming(Task task)
	{
		owner = task;
	}
};
