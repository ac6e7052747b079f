package com.evrotia.ggheart.data.statistics;

/**
 * Receives records as a name and a "#"-separated data string.
 */
public interface StatisticsListener {
	/**
	 * 
	 * <br>功能简述:保存记录
	 * @param name 记录名
	 * @param data 记录内容
	 */
	public void saveRecord(String name, String data);
}
