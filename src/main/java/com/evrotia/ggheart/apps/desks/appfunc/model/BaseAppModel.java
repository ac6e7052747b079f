package com.evrotia.ggheart.apps.desks.appfunc.model;

/**
 * 应用程序功能表截面类父类
 * 
 */
public abstract class BaseAppModel implements AppModel
{
	/**
	 * 刷新数据
	 */
	public abstract void refresh();

	/**
	 * 移动数据
	 * @param from 当前数据操作位置
	 * @param to  当前数据操作目标位置
	 * @return 移动结果
	 */
	public abstract boolean moveItem(int from, int to);

	/**
	 * 释放数据
	 */
	public abstract void release();
}
