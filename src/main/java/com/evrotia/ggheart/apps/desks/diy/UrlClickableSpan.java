/*
 * Clickable text span that opens its stored URL through PackageUtils.gotoBrowser, with the guide
 * activity as context, and draws its text without an underline.
 */
package com.evrotia.ggheart.apps.desks.diy;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.go.util.PackageUtils;

class UrlClickableSpan extends ClickableSpan {
	final GoGuideActivity guideActivity;
	private String url;

	public UrlClickableSpan(GoGuideActivity activity, String url) {
		this.guideActivity = activity;
		this.url = url;
	}

	@Override
	public void onClick(View widget) {
		PackageUtils.gotoBrowser(guideActivity, url);
	}

	@Override
	public void updateDrawState(TextPaint paint) {
		paint.setUnderlineText(false);
	}
}
