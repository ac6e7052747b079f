/*
 * Shows the message list, an unread/total count and a button that marks every message read. On
 * creation it records the current time. With a network connection it then shows a wait dialog and
 * asks the shared MessageCenterManager to refresh, registering itself as observer once; without
 * one it shows the empty layout and a toast. Manager events arrive in onBCChange and are passed on
 * to the handler as codes. formatMessageDate, which the detail screen uses too, labels timestamps
 * relative to the recorded time.
 */
package com.evrotia.ggheart.apps.desks.diy.messagecenter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.go.util.CommonUtils;
import com.go.util.hardware.NetworkUtils;
import com.evrotia.ggheart.apps.desks.diy.messagecenter.content.MessageEntry;
import com.evrotia.ggheart.data.BroadcastChangeListener;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/***
 * 消息中心界面
 * 
 *
 */
public class MessageCenterActivity extends Activity implements
		DialogInterface.OnCancelListener, DialogInterface.OnKeyListener,
		View.OnClickListener, AdapterView.OnItemClickListener, BroadcastChangeListener{

	LinearLayout contentLayout;
	BaseAdapter adapter;
	ListView listView;
	ImageView emptyImage;
	MessageCenterManager messageManager;
	private TextView countView;
	private TextView noMsgHintView;
	private TextView noMsgTextView;
	private RelativeLayout emptyLayout;// 没有消息提示界面
	private Button clearButton;
	
	private boolean pendingRefresh = false;
	/**
	 * Formatted as yyyy-MM-dd HH:mm:ss and static so formatMessageDate can compare against it
	 * without an instance. It is set on each onCreate, so "today" means the day this screen was
	 * last created.
	 */
	private static String currentTime;
	
	private Handler handler = new MessageCenterHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.messagecentermain);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		Date date = calendar.getTime();
		SimpleDateFormat formatter = new SimpleDateFormat(
		"yyyy-MM-dd HH:mm:ss");
		currentTime = formatter.format(date);
		emptyLayout = (RelativeLayout) findViewById(R.id.empty_msg);
		noMsgHintView = (TextView)findViewById(R.id.nomsgtextview2);
		noMsgTextView = (TextView)findViewById(R.id.nomsgtext);
		listView = (ListView) findViewById(R.id.listview);
		listView.setAdapter(adapter);
		countView = (TextView)findViewById(R.id.count);
		clearButton = (Button)findViewById(R.id.clear);
		clearButton.setVisibility(View.GONE);
		
		listView.setOnItemClickListener(this);
		updateViewState();
	}

	private void updateViewState() {
		// The refresh starts only with a connection; otherwise the list stays hidden and no wait
		// dialog is shown.
		if(NetworkUtils.isNetworkAvailable(this)){
			listView.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
			clearButton.setOnClickListener(this);
			requestMessages();
			String noMsgHint =getResources().getString(R.string.message_center_nomsg);
			noMsgHintView.setText(noMsgHint);
			noMsgTextView.setText("");
		}else{
			listView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
			clearButton.setVisibility(View.GONE);
			Toast.makeText(this, R.string.http_exception, 500).show();
		}
		
	}

	private void requestMessages() {
		// The wait dialog comes up before the refresh so that Back or cancel on it can release the
		// manager.
		showDialog(1);
		// The manager is fetched and registered only on the first request, so later requests don't
		// add this observer again; onDestroy unregisters it.
		if (messageManager == null) {
			messageManager = MessageCenterManager.getInstance(GOLauncherApp.getAppContext());
			messageManager.registerObserver(this);
		}
		messageManager.refreshMessages();
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		// On return, the count is refreshed and the adapter's list re-sorted and redrawn, but only
		// when an adapter exists and the manager holds at least one message.
		if (adapter != null) {
			if (messageManager != null && messageManager.getMessages() != null
					&& messageManager.getMessages().size() > 0) {
				refreshCount();
				MessageCenterUtils.sortMessages(((MessageListAdapter) adapter).messages);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		removeDialog(1);
		if (messageManager != null) {
			messageManager.unRegisterObserver(this);
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		if (((MessageListAdapter) adapter).messages.size() > position) {
			MessageEntry me = (MessageEntry) ((MessageListAdapter) adapter).messages
					.get(position);
			// Type 3 messages are marked read if needed and opened by id in the web-view screen;
			// every other type is handed to the manager's openMessage.
			if (me.type == 3) {
				if (!me.read) {
					messageManager.markReadById(me.id);
				}
				Intent intent = new Intent(this, MessageDialogContentActivity.class);
				intent.putExtra("mode", MessageDialogContentActivity.MODE_WEBVIEW);
				intent.putExtra("msgid", me.id);
				startActivity(intent);
			} else {
				messageManager.openMessage(me);
			}
		}
	}

	@Override
	public Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// Id 1 is the indeterminate wait dialog shown while messages load; any other id yields
		// null.
		if (id == 1) {
			dialog = ProgressDialog.show(this, "",
					getString(R.string.msgcenter_dialog_wait_msg), true);
			dialog.setOnKeyListener(this);
			dialog.setOnCancelListener(this);
		}
		return dialog;
	}

	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Back is handled on key-up only: the dialog is removed, the manager is released, and
		// returning true consumes the key.
		if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
			removeDialog(1);
			if (messageManager != null) {
				messageManager.release();
			}
			return true;
		}
		return false;
	}
	
	public void onClick(View view) {
		if (view == clearButton) {
			// Marks everything read, re-sorts the manager's list and points the adapter at it
			// (creating the adapter if there is none yet), then updates the count and the clear
			// button.
			if (messageManager != null) {
				messageManager.markAllRead();
				ArrayList<MessageEntry> messages = messageManager.getMessages();
				MessageCenterUtils.sortMessages(messages);
				if (adapter == null) {
					adapter =  new MessageListAdapter(this, messages);
				} else {
					((MessageListAdapter) adapter).setMessages(messages);
				}
				refreshCount();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	public void onCancel(DialogInterface dialog) {
		if (messageManager != null) {
			messageManager.release();
		}
	}

	/**
	 * 刷新消息总条数
	 */
	final void refreshCount() {
		// Needs messageManager to be non-null. With messages it shows "(unread/total)", so 2
		// unread of 5 gives "(2/5)"; with none it swaps the list for the empty layout and clears
		// the count. The clear button is visible only while something is unread.
		StringBuilder c = new StringBuilder();

		if (messageManager.getMessages() != null
				&& messageManager.getMessages().size() > 0) {
			c.append("(" + messageManager.getUnreadCount() + "/");
			c.append(String.valueOf(messageManager.getMessages().size()));
			c.append(")");
			countView.setText(String.valueOf(c));
		}else{
			listView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
			countView.setText(null);
		}
		if(messageManager.getUnreadCount() > 0){
			clearButton.setVisibility(View.VISIBLE);
		}else{
			clearButton.setVisibility(View.GONE);
		}
		countView.invalidate();

	}
	
	public static String formatMessageDate(
			String theDate, Context context) {
		// currentTime is filled here if no instance of this activity has set it yet.
		if (currentTime == null) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis());
			Date date = calendar.getTime();
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			currentTime = formatter.format(date);
		}

		// theDate must start as yyyy-MM-dd HH:mm with at least 16 characters: [0,5) is the year
		// with its dash, [5,10) is MM-dd and [11,16) is HH:mm.
		String dateBefore = theDate.substring(0, 5);
		String date = theDate.substring(5, 10);
		String hour = theDate.substring(11, 16);

		String currentDateBefore = currentTime.substring(0, 5);
		String currentDate = currentTime.substring(5, 10);

		String secondDate = theDate.substring(0, 10);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String dataFormat = context.getResources().getString(
				R.string.message_center_date);
		String todayStrings = context.getResources().getString(
				R.string.today);
		String currentDateString = null;
		// Parsing and reformatting the first ten characters gives the date text for results other
		// than today; on a parse error it stays null.
		try {
			Date currentData = sdf.parse(secondDate);
			currentDateString = sdf.format(currentData);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// Same year and same month-day gives the today string plus HH:mm. Same year on another day
		// gives MM-dd HH:mm, and a different year keeps the full yyyy-MM-dd before the time.
		if (dateBefore.equals(currentDateBefore)) {
			if (date.equals(currentDate)) {
				return todayStrings + " " + hour;
			} else {
				return currentDateString.substring(5) + " " + hour;
			}
		}
		return currentDateString + " " + hour;
	}

	@Override
	public void onBCChange(final int msgId, final int param, final Object object,
			List changedDataList) {
		// Events are turned into handler codes rather than changing views here: 1 maps to 2 on
		// success or 3 on failure, 4 maps to 5 or 6, and 7 is passed on as 7; other ids are
		// ignored.
		switch (msgId) {
		case 1:
			if (CommonUtils.isSuccess(param)) {
				handler.sendEmptyMessage(2);
				break;

			} else {
				handler.sendEmptyMessage(3);
				break;

			}
		case 4:
			if (CommonUtils.isSuccess(param)) {
				handler.sendEmptyMessage(5);
			} else {
				handler.sendEmptyMessage(6);
			}
			break;
		case 7:
			handler.sendEmptyMessage(7);
			break;
		default:
			break;
		}
		
	}

	
}
