/*
 * Message detail page content. parseItems turns a JSON array into display elements (text, link,
 * image) in order, and keeps buttons in a separate list. bindButtons then puts the buttons into
 * the page's left, middle and right button views. Each parse clears both lists first.
 */
package com.evrotia.ggheart.apps.desks.diy.messagecenter.content;

import android.view.View;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息详情
 *
 */
public class MessageWidget extends MessageInfo {
	
	public static String widgetTag = "msgwidgets";
	
	private ArrayList items;
	
	private ArrayList buttons;
	
	public MessageWidget() {
		items = new ArrayList();
		buttons = new ArrayList();
	}
	
	public void parseItems(JSONArray array) {
		items.clear();
		buttons.clear();
		// j counts the buttons parsed so far, so add(j, ...) always appends.
		for (int i = 0, j = 0; i < array.length(); i ++) {
			JSONObject obj = (JSONObject) array.opt(i);
			MessageElement element = null;
			if (obj != null) {
				try {
					// An unknown or missing type leaves element null, and the object is skipped.
					String t = obj.getString("type");
					if (t.equals("text")) {
						element = new TextMessage();
					} else if (t.equals("btn")) {
						element = new MessageButton();
						element.load(obj);
						buttons.add(j, element);
						j ++;
						// continue skips the shared load-and-add below, because the button is
						// already loaded and stored.
						continue;
					} else if (t.equals("href")) {
						element = new MessageLink();
					} else if (t.equals("img")) {
						element = new MessageImage();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (element != null) {
				element.load(obj);
				items.add(element);
			}
		}
	}
	
	public void bindButtons(View page, View.OnClickListener listener) {
		if (buttons != null && !buttons.isEmpty()) {
			int totalBtn = buttons.size();
			// Slots: 1 button goes to left; 2 go to left and right; 3 go to left, middle and
			// right. From a fourth button on, each one reuses the right view, replacing its text,
			// listener and tag.
			for (int i = 0, j = 0; j < buttons.size(); j ++, i ++) {
				MessageElement element = (MessageElement) buttons.get(j);
				View view;
				if (i == 0) {
					view = page.findViewById(R.id.left_btn);
				} else if (totalBtn == 3 && i == 1) {
					view = page.findViewById(R.id.middle_btn);
				} else {
					view = page.findViewById(R.id.right_btn);
				}
				// A null listener is passed, so only the click listener set below reacts.
				element.bind(view, null);
				view.setVisibility(View.VISIBLE);
				view.setOnClickListener(listener);
				// The tag lets the click listener find which element's action was pressed.
				view.setTag(element);
			}
		}
	}
	
	public ArrayList getItems() {
		return items;
	}
}
