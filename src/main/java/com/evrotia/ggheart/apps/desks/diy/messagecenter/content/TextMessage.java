/*
 * A plain text element that reads "value" from JSON and shows it in a TextView in a fixed colour.
 */
package com.evrotia.ggheart.apps.desks.diy.messagecenter.content;

import android.view.View;
import android.widget.TextView;

import com.evrotia.ggheart.apps.desks.diy.messagecenter.DataChangeListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文字元素类
 * 
 */
public class TextMessage extends MessageElement {
	
	public TextMessage() {
		type = "text";
	}
	
	@Override
	public void load(JSONObject obj) {
		super.load(obj);
		if (obj != null) {
			try {
				// If "value" is missing, value keeps its prior contents, which are null for a new
				// element.
				value = obj.getString("value");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void bind(View view, DataChangeListener listener) {
		super.bind(view, listener);
		((TextView) view).setText(value);
		((TextView) view).setTextColor(0xFF363636);
	}

}
