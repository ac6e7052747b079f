/*
 * Measures running time in milliseconds: update() adds wall-clock differences to elapsed, start()
 * and stop() move paused time into base, and tick() sets value to elapsed - base and counts steps
 * while running. Each tick resets marker to the previous value; setMarker() can only raise it, and
 * commit() sets it to value.
 */
package com.evrotia.ggheart.apps.appfunc.scheduler;

/**
 * 提供计时功能:
 * 1.start()/stop()实现持续计时, 单位为毫秒
 * 2.setMarker()手动设置计时标记
 * 3.getMarker()从外部访问计时标记
 * 4.tick()用于控制内部计时步进
 * 内部计时, 是以start(), tick(), stop()组成的区域内进行
 */
public class StopWatch
{
	long lastTimestamp;	   //最近一次保存的时间
	long prevTimestamp;	   //上一次保存的时间
	int  elapsed;		   //累计的系统时间差值
	int pausedElapsed;     //暂停前的Elapsed
	long marker;		   //时间标记
	int  base;             //时钟补偿值
	int  value;            //内部计时步进
	int  prevValue;        //上一次步进值
	int  count;            //时钟步进计数
	boolean running;       //运行状态
	
	public void start()
	{
		if(running == false)
		{
			update();
			// On the first start lastTimestamp is 0, so elapsed jumps to the current time and base
			// absorbs all of it; later resumes add only the paused span, e.g. stop at elapsed 5000
			// and resume at 8000, and base grows by 3000.
			base += elapsed - pausedElapsed;
		}
		
		running = true;
	}
	
	public void stop()
	{
		if(running)
		{
			update();
			pausedElapsed = elapsed;
		}
		
		running = false;
	}
	
	public void update()
	{
		prevTimestamp = lastTimestamp;
		lastTimestamp = System.currentTimeMillis();
		
		// A backward clock step is added as forward time, so elapsed never decreases.
		if(lastTimestamp < prevTimestamp)
			elapsed += prevTimestamp - lastTimestamp;
		else
			elapsed += lastTimestamp - prevTimestamp;
	}
	
	public void tick()
	{
		update();
		
		if(running)
		{
			count++;
			prevValue = value;
			value = elapsed - base;
			marker = prevValue;
		}
	}
	
	public void setMarker(long marker)
	{
		if(running && marker >= this.marker)
		{
			this.marker = marker;
		}
	}
	
	public void commit()
	{
		if(running)
		{
			marker = value;
		}
	}
	
	public long getMarker()
	{	
		return marker;
	}
	
	public long getCount()
	{
		return count;
	}
	
	public long getValue()
	{
		return value;
	}
}
