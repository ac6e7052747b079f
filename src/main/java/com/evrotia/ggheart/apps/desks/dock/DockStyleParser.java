/*
 * Fills a DockStylePkgInfo from a dock style XML document. The config element's Version and
 * VersionCode become floats, and each item element's drawable attribute is appended to iconNames
 * in document order.
 */
package com.evrotia.ggheart.apps.desks.dock;

import org.xmlpull.v1.XmlPullParser;

public class DockStyleParser extends PkgInfoParser {

	@Override
	public void parseXml(XmlPullParser parser, PkgInfo pkgInfo) throws IllegalArgumentException {
		if (parser == null || pkgInfo == null) {
			throw new IllegalArgumentException("params cannot be null");
		}

		if (!(pkgInfo instanceof DockStylePkgInfo)) {
			throw new IllegalArgumentException("the second param is not instanceof DockStylePkgInfo");
		}

		DockStylePkgInfo dockPkg = (DockStylePkgInfo)pkgInfo;
		String tag = null;
		// Any exception, such as Float.valueOf rejecting a missing or non-numeric version
		// attribute, ends parsing silently and keeps the fields filled so far.
		try {
			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_DOCUMENT :
						break;
					case XmlPullParser.START_TAG :
						tag = parser.getName();
						if ("config".equals(tag)) {
							String version = parser.getAttributeValue(null, "Version");
							String versionCode = parser.getAttributeValue(null, "VersionCode");
							dockPkg.version = Float.valueOf(version);
							dockPkg.versionCode = Float.valueOf(versionCode);
						} else if ("resource".equals(tag)) {
							// resource 节点不做处理
						} else if ("item".equals(tag)) {
							String drawableValue = parser.getAttributeValue(null, "drawable");
							// An item without a drawable attribute adds null, because
							// getAttributeValue returns null for an absent attribute.
							dockPkg.iconNames.add(drawableValue);
						} 
						break;
					case XmlPullParser.END_TAG :
						break;
					case XmlPullParser.TEXT :
						break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
		}
	}
}
