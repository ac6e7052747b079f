/*
 * Describes one tab by name, title and index, and keeps the EffectLoader passed to the constructor
 * as its fixed owner.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.tabs;

public class TabItemData {
	final EffectLoader owner;
	/**
	 * 标签名称
	 */
	public String name;
	/**
	 * 标签标题
	 */
	public String title;
	/**
	 * 默认为0
	 */
	public int index;
	/**
	 * <br>功能简述:构造函数
	 * @param effectLoader 
	 */
	public TabItemData(EffectLoader effectLoader) {
		owner = effectLoader;
		name = null;
		title = null;
		index = 0;
	}
}
