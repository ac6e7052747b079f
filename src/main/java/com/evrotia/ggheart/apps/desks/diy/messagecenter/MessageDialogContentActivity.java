/*
 * Shows a message in one of two layouts chosen from the intent extras. With mode "webview" and a
 * "msgid", it loads that message's URL into a JavaScript-enabled WebView titled with the message
 * title. Otherwise it renders the manager's current header as a list with action buttons, and
 * finishes if there is no header. Clicks on tagged items go to the manager, and onDestroy clears
 * the manager's foreground flag.
 */
package com.evrotia.ggheart.apps.desks.diy.messagecenter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrotia.ggheart.apps.desks.diy.messagecenter.content.MessageElement;
import com.evrotia.ggheart.apps.desks.diy.messagecenter.content.MessageEntry;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

public class MessageDialogContentActivity  extends Activity implements View.OnClickListener{
	/**
	 * Value of the "mode" extra that selects the web-view layout; MessageCenterActivity sends it
	 * for type 3 messages.
	 */
	public static String MODE_WEBVIEW = "webview";
	private MessageCenterManager messageManager;
	private MessageContentAdapter adapter;
	private ListView listView;
	private WebView webView;
	public Handler handler = new MessageDialogHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		messageManager = MessageCenterManager.getInstance(GOLauncherApp.getAppContext());
		
		Bundle extras = getIntent().getExtras();
		String mode = null;
		String msgId = null;
		if (extras != null) {
			mode = extras.getString("mode");
			msgId = extras.getString("msgid");
		}
		// Both the mode match and a message id are needed; anything else falls back to the header
		// layout.
		if (mode != null && mode.equals(MODE_WEBVIEW) && msgId != null) {
			setContentView(R.layout.message_center_webview);
			webView = (WebView)findViewById(R.id.webview);
			 webView.getSettings().setJavaScriptEnabled(true);
			 webView.getSettings().setLightTouchEnabled(true);
	         webView.setVerticalScrollbarOverlay(true);
	         webView.setWebViewClient(new MessageWebViewClient(this));
	         MessageEntry msg = messageManager.getMessageById(msgId);
	         // An unknown id leaves the page unloaded and the title unset.
	         if (msg != null) {
	        	 TextView title = (TextView) findViewById(R.id.title);
	        	 title.setText(msg.title);
	        	loadUrl(msg.msgUrl);
	         }
		} else {
			setContentView(R.layout.message_dialog_content);
			// The header layout depends on a loaded header, so without one the screen closes.
			if (messageManager.getHeader() == null) {
				finish();
			} else {
				setupDialogView();
			}
		}
	}
	
	/**
	 * Flags the manager as foreground and marks the header's message read before building the
	 * title, item list and buttons.
	 */
	private void setupDialogView() {
		messageManager.setInForeground(true);
		messageManager.markReadById(messageManager.getHeader().id);
		adapter = new MessageContentAdapter(this, messageManager.getHeader().getItems(),
				R.layout.messagedialoglistitem);
		adapter.setClickListener(this);
		TextView title = (TextView)findViewById(R.id.title);
		title.setText(messageManager.getHeader().title);
		title.setSingleLine(true);
		title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		title.setMarqueeRepeatLimit(-1);
		title.setFocusableInTouchMode(true);
		listView = (ListView)findViewById(R.id.content);
		listView.setDivider(null);
		listView.setAdapter(adapter);
		View btns = findViewById(R.id.btns);
		messageManager.getHeader().bindButtons(btns, this);
	}
	
	public void loadUrl(String url) {
        webView.loadUrl(url);
    }
	
	/**
	 * Expects the current layout to contain a view with id progress.
	 */
	final void hideProgress() {
		findViewById(R.id.progress).setVisibility(View.GONE);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared in both modes, although only the header layout sets it.
		if (messageManager != null) {
			messageManager.setInForeground(false);
		}
		adapter = null;
		messageManager = null;
	}
	
	public void onClick(View view) {
		if (view.getTag() != null &&
				view.getTag() instanceof MessageElement) {
			MessageElement e = (MessageElement)view.getTag();
			messageManager.handleAction(e, this);
		}
	}
}
