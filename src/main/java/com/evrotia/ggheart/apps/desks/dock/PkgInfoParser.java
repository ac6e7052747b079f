package com.evrotia.ggheart.apps.desks.dock;

import org.xmlpull.v1.XmlPullParser;

/**
 * DockStyleParser rejects null arguments and a PkgInfo of the wrong subtype with
 * IllegalArgumentException.
 */
public abstract class PkgInfoParser {

	/**
	* 解析xml资源
	* @param parser PkgInfo的xml资源
	* @param pkg 实际的PkgInfo类型
	* @throws IllegalArgumentException
	*/
	public abstract void parseXml(XmlPullParser parser, PkgInfo pkg) throws IllegalArgumentException;

}
