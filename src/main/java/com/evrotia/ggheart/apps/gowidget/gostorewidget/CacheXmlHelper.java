/*
 * Persists a PageData to an XML file and reads it back. saveCache builds the whole document in
 * memory and then writes it: first three single-attribute elements for the timestamp, the current
 * page and the total page, then one recommenditem per recommended entry and one sortitem per sort
 * entry, each with its name as text. parseCache walks the file with a pull parser and dispatches
 * on element name, so the order of the elements does not matter to it. Both sides use the same tag
 * constants and the empty namespace, so a changed tag must be changed for both reading and
 * writing.
 */
package com.evrotia.ggheart.apps.gowidget.gostorewidget;

import android.content.Context;
import android.util.Log;

import com.evrotia.ggheart.apps.gowidget.gostore.util.FileUtils;
import com.evrotia.ggheart.apps.gowidget.gostorewidget.info.RecommendItemInfo;
import com.evrotia.ggheart.apps.gowidget.gostorewidget.info.ResourceInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class CacheXmlHelper {
	
	/**
	 * Tag constants double as attribute names: each header element stores its value in an
	 * attribute named like the element itself, e.g. <curpage curpage="3"/>.
	 */
	private final String timestampTag = "timestamp";
	private final String curPageTag = "curpage";
	private final String maxPageTag = "maxpage";
	
	private final String sortItemTag = "sortitem";
	private final String childTypeTag = "childType";
	private final String urlTag = "url";
	private final String typeTag = "type";
	private final String idTag = "id";
	
	private final String recommendItemTag = "recommenditem";
	private final String itemIdTag = "itemId";
	private final String imgIdTag = "imgId";
	/**
	 * Same attribute name as urlTag; the two never collide because this one is used only on
	 * recommenditem and urlTag only on sortitem.
	 */
	private final String linkTag = "url";
	private final String logoIdTag = "logoId";

	
	/*
	 * <timestamp timestamp = ""/> 
	 * <curpage curpage = ""/> 
	 * <maxpage maxpage = ""/>
	 * 
	 * <recommenditem itemId="" logoId="" imgId = "" url=""> softwarename </recommenditem>
	 * ...
	 * <recommenditem itemId="" logoId="" imgId = "" url=""> softwarename </recommenditem>
	 * 
	 * <sortitem id="" childType=""  url="" type=""> softwarename </sortitem>
	 * ...
	 * <sortitem id="" childType=""  url="" type=""> softwarename </sortitem>
	 */
	
	/*-----------------------解析cache-----------------------*/
	
	public void parseCache(Context context, String path, PageData data) {
		if (data == null) {
			return;
		}
		
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			InputStream ins = null;
			
			// A missing or unreadable file only leaves ins null here. Anything that goes wrong
			// once parsing starts is caught by the outer handlers and logged, and data keeps
			// whatever fields were filled before the failure.
			try {
				ins = new FileInputStream(path);
			} catch (Exception e) {
				//do nothing
			}
			
			try {
			parser.setInput(ins, null);
			int eventType = parser.next();
			
			while (eventType != XmlPullParser.END_DOCUMENT) {
				final String name = parser.getName();

				if (name != null) {
					if (name.equals(timestampTag)) {
						data.timestamp = Long.valueOf(parser.getAttributeValue("", timestampTag));
						// This extra next() moves onto the element's end tag, whose name also
						// equals the tag; the loop's own next() then steps past it, so each
						// self-closing element is handled once.
						eventType = parser.next();
					} else 	if (name.equals(curPageTag)) {
						data.currentPage = Integer.valueOf(parser.getAttributeValue("", curPageTag));
						eventType = parser.next();
					} else 	if (name.equals(maxPageTag)) {
						data.totalPage = Integer.valueOf(parser.getAttributeValue("", maxPageTag));
						eventType = parser.next();
					} else if (name.equals(recommendItemTag)) {
						RecommendItemInfo recommendItemInfo = new RecommendItemInfo();
						// itemId is required: a missing or non-numeric value throws
						// NumberFormatException, and the catch blocks below then end the whole
						// parse.
						recommendItemInfo.itemId = Integer.valueOf(parser.getAttributeValue("", itemIdTag));
						
						// logoId and url overwrite the RecommendItemInfo defaults only when
						// present, matching saveCache, which omits both when they are null.
						String tempLogoId = parser.getAttributeValue("", logoIdTag);
						if(tempLogoId != null){
							recommendItemInfo.logoId = tempLogoId;
						}
						
						recommendItemInfo.imgId = parser.getAttributeValue("", imgIdTag);
		                final String url = parser.getAttributeValue("", linkTag);
						// Every attribute must be read before nextText(), which consumes the text
						// and leaves the parser on the end tag.
						recommendItemInfo.name = parser.nextText();
						
		                if (url != null) {
		                	recommendItemInfo.url = url;
		                }
						
						data.elements.add(recommendItemInfo);
					}  else if (name.equals(sortItemTag)) {
						ResourceInfo info = new ResourceInfo();
						// childType and type are parsed as bytes, so values outside -128..127
						// throw and stop the parse; id is optional and leaves width unchanged when
						// absent.
						info.level = Byte.valueOf(parser.getAttributeValue("", childTypeTag));
						info.path = parser.getAttributeValue("", urlTag);
						info.height = Byte.valueOf(parser.getAttributeValue("", typeTag));
						final String id = parser.getAttributeValue("", idTag);
						info.name = parser.nextText();
						
						if (id != null) {
							info.width = Integer.valueOf(id);
						}
						
						data.sortElements.add(info);
					}
				}

				eventType = parser.next();
			}
			
			} finally {
			if (ins != null) {
				ins.close();
			}
			}
		} catch (XmlPullParserException e) {
			Log.i("GoStoreInfoParser", "XmlPullParserException " + e.getMessage());
		} catch (IOException e) {
			Log.i("GoStoreInfoParser", "IOException " + e.getMessage());
		} catch (Exception e) {
			Log.i("GoStoreInfoParser", "Exception " + e.getMessage());
		}
	}

	/*-----------------------保存cache-----------------------*/
	
	/**
	 * 将PageData保存到磁盘作为cache
	 * @param data
	 * @param path
	 * @return
	 */
	public boolean saveCache(PageData data, String path) {
		// Returns true unless data is null or one of the caught exceptions occurs during
		// serialization or writing.
		boolean successful = true;
		
		if (data == null) {
			return false;
		}
			
		// The document is built in memory first, so a serializer failure returns false before the
		// file at path is opened or truncated.
		StringWriter writer = new StringWriter();
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlSerializer serializer = factory.newSerializer();
			serializer.setOutput(writer);
		
			//upper xml file
			serializer.startDocument("UTF-8", true);
			
			serializer.startTag("", timestampTag);
			serializer.attribute("", timestampTag, String.valueOf(data.timestamp));
			serializer.endTag("", timestampTag);
			
			serializer.startTag("", curPageTag);
			serializer.attribute("", curPageTag, String.valueOf(data.currentPage));
			serializer.endTag("", curPageTag);
			
			serializer.startTag("", maxPageTag);
			serializer.attribute("", maxPageTag, String.valueOf(data.totalPage));
			serializer.endTag("", maxPageTag);
			
			writeRecommendItems(data.elements, serializer);
			writeSortItems(data.sortElements, serializer);
		    
		    serializer.endDocument();
		    
			File configFile = null;
			configFile = FileUtils.getFile(path, false);
		    
			// Opening the stream replaces any previous cache. out is closed in the finally even
			// when write throws, and closing outwrite first flushes its buffered characters into
			// out.
			OutputStream out = new FileOutputStream(configFile);
			try {
	        OutputStreamWriter outwrite = new OutputStreamWriter(out);
	        outwrite.write(writer.toString());
	        
	        outwrite.close();
			} finally {
            out.close();
			}
		} catch (XmlPullParserException e) {
			// Each handled failure is printed and turns the result to false; runtime exceptions of
			// other types are not caught here and reach the caller.
			e.printStackTrace();
			successful = false;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			successful = false;
		} catch (IllegalStateException e) {
			e.printStackTrace();
			successful = false;
		} catch (IOException e) {
			e.printStackTrace();
			successful = false;
		}
		
		return successful;
	}
	
	private void writeRecommendItems(List recommendItemList, XmlSerializer serializer) 
			throws IllegalArgumentException, IllegalStateException, IOException {
		// A null or empty list writes nothing, so the file then holds only the three header
		// elements.
		if (recommendItemList == null || recommendItemList.size() <= 0) {
			return ;
		}
		
		int count = recommendItemList.size();
		
		for(int i = 0; i < count; i++) {
			RecommendItemInfo recommendItemInfo = (RecommendItemInfo)recommendItemList.get(i);
			
			serializer.startTag("", recommendItemTag);
			serializer.attribute("", itemIdTag, String.valueOf(recommendItemInfo.itemId));
			
			// logoId and url are optional attributes that are written only when set; parseCache
			// leaves the item's defaults in place when they are absent.
			if (recommendItemInfo.logoId != null) {
				serializer.attribute("", logoIdTag, recommendItemInfo.logoId);
			}
			serializer.attribute("", imgIdTag, recommendItemInfo.imgId);
			if (recommendItemInfo.url != null) {
				serializer.attribute("", linkTag, recommendItemInfo.url);
			}
			
			serializer.text(recommendItemInfo.name);
			
			serializer.endTag("", recommendItemTag);
		}
				
	}
	
	private void writeSortItems(ArrayList sortItemList, XmlSerializer serializer)
				throws IllegalArgumentException, IllegalStateException, IOException {
		if(sortItemList == null || sortItemList.size() <= 0) {
			return ;
		}
		
		int count = sortItemList.size();
		
		for(int i = 0; i < count; i++) {
			ResourceInfo info = (ResourceInfo)sortItemList.get(i);
			
			serializer.startTag("", sortItemTag);
			// width is stored under id, and level and height under childType and type; parseCache
			// reverses this same mapping.
			serializer.attribute("", idTag, String.valueOf(info.width));
			serializer.attribute("", childTypeTag, String.valueOf(info.level));
			serializer.attribute("", urlTag, info.path);
			serializer.attribute("", typeTag, String.valueOf(info.height));
			
			serializer.text(info.name);
			
			serializer.endTag("", sortItemTag);
		}		
	}
}
