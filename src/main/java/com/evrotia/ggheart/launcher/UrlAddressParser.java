/*
 * Reads the address XML resource into a map from resource id to URL string. It starts at the ftp
 * element and walks that element's descendants. For each urlAddress tag it reads the styled
 * attributes into a UrlAddress. A parse or read failure returns null instead of a partial map.
 */
package com.evrotia.ggheart.launcher;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Xml;

import go.launcher.res.styleable.AttrsStyleable;

import go.launcher.theme.KissMe.R;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.go.util.XmlUtils;

public final class UrlAddressParser {
	
	public static HashMap parseUrlAddresses(Context context) {
		try {
			XmlResourceParser parser = context.getResources().getXml(R.xml.address);
			AttributeSet attrs = Xml.asAttributeSet(parser);
			XmlUtils.skipTo(parser, "ftp");

			HashMap tags = new HashMap(8);
			
			UrlAddress addr;
			// The depth recorded at the ftp element lets the loop stop at that element's own end
			// tag rather than at the first nested end tag.
			int depth = parser.getDepth();
			int type;
			while (((type = parser.next()) != XmlPullParser.END_TAG || parser.getDepth() > depth)
					&& type != XmlPullParser.END_DOCUMENT) {

				if (type != XmlPullParser.START_TAG) {
					continue;
				}
				
				// Attributes are fetched for every start tag but only used for urlAddress tags;
				// each array is recycled before the next tag.
				TypedArray a = context.obtainStyledAttributes(attrs,
						AttrsStyleable.urlAddressAttrs);
				
				String tagName = parser.getName();
				if ("urlAddress".equals(tagName)) {
					addr = readUrlAddress(a);
					// A missing id attribute resolves to 0 and the entry is dropped; a repeated id
					// keeps the last URL read.
					if (addr != null && addr.id > 0) {
						tags.put(addr.id, addr.url);
					}
				}
				
				a.recycle();
			}
			
			parser.close();
			
			return tags;
			
		} catch (XmlPullParserException e) {
		} catch (IOException e) {
		}
		return null;
	}
	
	private static UrlAddress readUrlAddress(TypedArray a) {
		if (a == null) {
			return null;
		}
		
		UrlAddress addr = new UrlAddress();
		// Indexes 0 and 1 follow the order of AttrsStyleable.urlAddressAttrs; getString returns
		// null when the url attribute is absent.
		addr.id = a.getResourceId(0, 0);
		addr.url = a.getString(1);
		
		return addr;
	}

}
