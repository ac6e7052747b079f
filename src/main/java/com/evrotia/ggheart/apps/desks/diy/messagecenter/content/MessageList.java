/*
 * Holds the MessageEntry objects parsed from a JSON array and answers queries by id. Each lookup
 * scans the list in order and stops at the first match, so with duplicate ids the earliest entry
 * wins. parseItems appends and never clears, so a repeat parse without clear() duplicates the
 * entries.
 */
package com.evrotia.ggheart.apps.desks.diy.messagecenter.content;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息清单
 * 
 */
public class MessageList {

	/**
	 * Holds only MessageEntry objects, because the casts below rely on that. getItems hands out
	 * this same list.
	 */
	private ArrayList items;

	public MessageList() {
		items = new ArrayList();
	}

	public ArrayList getItems() {
		return items;
	}

	public MessageEntry findById(String id) {
		MessageEntry entry = null;
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				MessageEntry et = (MessageEntry) items.get(i);
				if (et.id.equals(id)) {
					entry = et;
					break;
				}
			}
		}
		return entry;
	}

	public void setRead(String id, boolean read) {
		// The id must exist. Otherwise findById returns null and this throws.
		findById(id).read = read;
	}

	public void parseItems(JSONArray array) {
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = (JSONObject) array.opt(i);
			if (obj != null) {
				// Any missing required key drops the whole entry.
				try {
					String id = obj.getString("id");
					String title = obj.getString("title");
					int type = obj.getInt("type");
					int viewType = obj.getInt("viewtype");
					String time = obj.getString("time");
					MessageEntry entry = new MessageEntry(id, title, type, viewType, time);
					// Type 3 also needs msgurl. If it is missing, the entry is dropped, because
					// the exception comes before add.
					if (type == 3) {
						entry.msgUrl = obj.getString("msgurl");
					}
					items.add(entry);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public int getViewType(String id) {
		// Returns -1 when no entry has this id.
		int type = -1;
		for (int i = 0; i < items.size(); i++) {
			if (((MessageEntry) items.get(i)).id.equals(id)) {
				type = ((MessageEntry) items.get(i)).viewType;
				break;
			}
		}
		return type;
	}

	public boolean isRead(String id) {
		// An unknown id returns false, the same as an unread entry.
		boolean read = false;
		for (int i = 0; i < items.size(); i++) {
			if (((MessageEntry) items.get(i)).id.equals(id)) {
				read = ((MessageEntry) items.get(i)).read;
				break;
			}
		}
		return read;
	}
	
	public void clear(){
		if (items != null && !items.isEmpty()) {
			items.clear();
		}
	}
}
