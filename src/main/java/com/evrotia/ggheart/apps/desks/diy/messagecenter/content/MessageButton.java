/*
 * A button element that reads its label and action from JSON and puts the label on a Button view.
 */
package com.evrotia.ggheart.apps.desks.diy.messagecenter.content;

import android.view.View;
import android.widget.Button;

import com.evrotia.ggheart.apps.desks.diy.messagecenter.DataChangeListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Button元素
 *
 */
public class MessageButton extends MessageElement {
	public MessageButton() {
		type = "btn";
	}
	
	@Override
	public void load(JSONObject obj) {
		super.load(obj);
		if (obj != null) {
			try {
				// If any key is missing, the keys after it are not read and keep their earlier
				// values.
				value = obj.getString("value");
				actType = obj.getInt("acttype");
				actValue = obj.getString("actvalue");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void bind(View view, DataChangeListener listener) {
		super.bind(view, listener);
		
		// The view must be a Button, or the cast throws.
		Button btn = (Button) view;
		btn.setText(value);
	}
}
