/*
 * A hyperlink element. It reads its text and action from JSON, then shows the text in a TextView
 * with a LinkSpan covering all of it.
 */
package com.evrotia.ggheart.apps.desks.diy.messagecenter.content;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.evrotia.ggheart.apps.desks.diy.messagecenter.DataChangeListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 超链接元素
 * 
 */
public class MessageLink extends MessageElement {
	
	private LinkSpan span;
	
	public MessageLink() {
		type = "href";
		// One span per link, created here and reused on every bind.
		span = new LinkSpan(this);
	}
	
	@Override
	public void load(JSONObject obj) {
		if (obj != null) {
			try {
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
		
		TextView txt = (TextView) view;
		SpannableString sp = new SpannableString(value);
		// EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the span.
		sp.setSpan(span, 0, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// A ClickableSpan only receives taps when the TextView has a LinkMovementMethod.
		txt.setMovementMethod(new LinkMovementMethod());
		txt.setText(sp);
	}
	
}
