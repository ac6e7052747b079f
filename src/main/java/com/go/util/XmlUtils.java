/*
 * Puts an XmlPullParser on the document's first start tag and checks its name, throwing
 * XmlPullParserException when there is no start tag or the name differs; the instance method only
 * delegates to the static one.
 */
package com.go.util;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * Moves an XML parser to the document's first element, which must have the expected name.
 */
public class XmlUtils {
	public static final XmlUtils parserHelper = new XmlUtils();

	public static void skipTo(XmlPullParser parser, String firstElementName)
			throws XmlPullParserException, IOException {
		int type;
		// Skips text, comments and other events until a start tag or the document's end.
		while ((type = parser.next()) != XmlPullParser.START_TAG
				&& type != XmlPullParser.END_DOCUMENT) {
		}
		if (type != XmlPullParser.START_TAG) {
			throw new XmlPullParserException("No start tag found");
		}
		if (!parser.getName().equals(firstElementName)) {
			throw new XmlPullParserException("Unexpected start tag: found " + parser.getName()
					+ ", expected " + firstElementName);
		}
	}

	public void beginDocument(XmlPullParser parser, String firstElementName)
			throws XmlPullParserException, IOException {
		skipTo(parser, firstElementName);
	}
}
