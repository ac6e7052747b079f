/*
 * Web client that tells the activity's handler when a page finishes loading and, after a load
 * error under the default cache mode, reloads the page from cache.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class QaTutorialWebViewClient extends WebViewClient {
    final QaTutorialActivity activity;
    QaTutorialWebViewClient(QaTutorialActivity a) {
        activity = a;
    }

    public void onPageFinished(WebView view, String url) {
    	activity.handler.sendEmptyMessage(QaTutorialActivity.defaultTab);
        view.getContentHeight();
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        int nCacheMode = view.getSettings().getCacheMode();
        // retry once from the cache after a load error
        if (nCacheMode == WebSettings.LOAD_DEFAULT) {
            // The cache mode stays changed afterwards, so a later error on this view does not
            // trigger another retry.
            view.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            view.loadUrl(failingUrl);
        }
    }
}
