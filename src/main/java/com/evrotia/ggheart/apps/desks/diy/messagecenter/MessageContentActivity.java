/*
 * Shows the details of one message. onCreate registers with the shared MessageCenterManager. Given
 * a "msgid" extra, it shows a wait dialog and asks the manager to refresh that message; without
 * the extra it finishes at once. Manager events reach onBCChange and go to the handler as codes.
 * setupViews builds the screen from the manager's current header, and onDestroy clears the
 * foreground flag and unregisters.
 */
package com.evrotia.ggheart.apps.desks.diy.messagecenter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.go.util.CommonUtils;
import com.evrotia.ggheart.apps.desks.diy.messagecenter.content.MessageElement;
import com.evrotia.ggheart.data.BroadcastChangeListener;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

import java.util.List;

public class MessageContentActivity extends Activity implements
		DialogInterface.OnCancelListener, DialogInterface.OnKeyListener,
		View.OnClickListener, BroadcastChangeListener {
	
	private MessageContentAdapter contentAdapter;
	private ListView contentList;
	private MessageCenterManager messageManager;
	private Handler handler = new MessageContentHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.message_content);
		messageManager = MessageCenterManager.getInstance(GOLauncherApp.getAppContext());
		messageManager.registerObserver(this);
		Bundle extras = getIntent().getExtras();
		String msgId = null;
		if (extras != null) {
			msgId = extras.getString("msgid");
		}
		if (msgId != null) {
			showDialog(1);
			// Registration happens above before this request, so the result event can reach
			// onBCChange.
			messageManager.refreshMessage(msgId);
		} else {
			finish();
		}
	}

	/**
	 * Requires getHeader() to be non-null. It flags the manager as foreground and marks the
	 * header's message read before filling the title, date, item list and buttons.
	 */
	final void setupViews() {
		contentAdapter = 
			new MessageContentAdapter(this, messageManager.getHeader().getItems(),
					R.layout.messagecontentlistitem);
		// Item views send their clicks back to onClick in this activity.
		contentAdapter.setClickListener(this);
		
		messageManager.setInForeground(true);
		messageManager.markReadById(messageManager.getHeader().id);
		
		TextView title = (TextView)findViewById(R.id.title);
		title.setText(messageManager.getHeader().title);
		// Single line, marquee ellipsis and touch focus let a long title scroll; a repeat limit of
		// -1 repeats it without end.
		title.setSingleLine(true);
		title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		title.setMarqueeRepeatLimit(-1);
		title.setFocusableInTouchMode(true);

		LinearLayout backButton = (LinearLayout) findViewById(R.id.back_btnArea);
		backButton.setOnClickListener(new MessageContentCloseListener(this));

		TextView stamp = (TextView)findViewById(R.id.stamp);
		stamp.setText(MessageCenterActivity.formatMessageDate(
				messageManager.getHeader().time, this.getApplicationContext()));
		contentList = (ListView)findViewById(R.id.content);
		contentList.setDivider(null);
		contentList.setAdapter(contentAdapter);
		View btns = findViewById(R.id.btns);
		messageManager.getHeader().bindButtons(btns, this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Runs even when the message never loaded, because the observer was registered in onCreate
		// whatever the extras were.
		messageManager.setInForeground(false);
		messageManager.unRegisterObserver(this);
		contentAdapter = null;
		messageManager = null;
	}

	public void onClick(View view) {
		// Only views tagged with a MessageElement trigger an action, which the manager carries out
		// with this activity.
		if (view.getTag() != null && view.getTag() instanceof MessageElement) {
			MessageElement e = (MessageElement) view.getTag();
			messageManager.handleAction(e, this);
		}
	}

	@Override
    protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		if (id == 1) {
			dialog = ProgressDialog.show(this, "",
					getString(R.string.msgcenter_dialog_wait_msg), true);
			dialog.setOnCancelListener(this);
			dialog.setOnKeyListener(this);
		}
		return dialog;
    }

	/**
	 * Back on key-up closes the wait dialog and releases the manager, and returning true consumes
	 * the key.
	 */
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
			removeDialog(1);
			if (messageManager != null) {
				messageManager.release();
			}
			return true;
		}
		return false;
	}

	public void onCancel(DialogInterface dialog) {
		if (messageManager != null) {
			messageManager.release();
		}
	}
	
	@Override
    public void onBCChange(int msgId, int param, Object object, List changedDataList) {
		switch (msgId) {
		// Only event 4 matters here: success posts 3 and failure posts 4 to the handler.
		case 4:
			if (CommonUtils.isSuccess(param)) {
				handler.sendEmptyMessage(3);
			} else {
				handler.sendEmptyMessage(4);
			}
			break;
		default:
			break;
		}
    }

}
