/*
 * Routes every clicked link through the activity's loadUrl, and sends message 1 to the activity's
 * handler once a page finishes.
 */
package com.evrotia.ggheart.apps.desks.diy.messagecenter;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页消息中的链接在同一个WebView中打开，页面加载完成后通知界面隐藏进度条
 */
class MessageWebViewClient extends WebViewClient {

	final MessageDialogContentActivity activity;

	MessageWebViewClient(MessageDialogContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		activity.loadUrl(url);
		// Returning true tells WebView the URL was handled here.
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.handler.sendEmptyMessage(1);
	}
}
