/*
 * A clickable span that MessageLink lays over its whole text, holding a reference back to that
 * link.
 */
package com.evrotia.ggheart.apps.desks.diy.messagecenter.content;

import android.text.style.ClickableSpan;
import android.view.View;

class LinkSpan extends ClickableSpan {
	
	final MessageLink owner;
	
	LinkSpan(MessageLink owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View widget) {
	}
}
