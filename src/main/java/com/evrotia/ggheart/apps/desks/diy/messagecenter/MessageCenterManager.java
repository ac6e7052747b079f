/*
 * Holds the message center's state: a process-wide manager with the message list, the header
 * widget and the unread count, kept in a StyleRecordModel table. On construction it loads stored
 * messages, then wires a MessageRequest whose results come back through the MessageCenterListener
 * callbacks; the refresh methods run that request on new threads. When a list arrives, its entries
 * are written to the database, the in-memory list is rebuilt from the database, sorted, cut to 20
 * and recounted, and observers are told through numbered broadCast codes. It also opens messages,
 * marks them read in memory and database, and dispatches element clicks by action type.
 */
package com.evrotia.ggheart.apps.desks.diy.messagecenter;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;

import com.go.util.CommonUtils;
import com.go.util.PackageUtils;
import com.go.util.hardware.NetworkUtils;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.diy.messagecenter.content.MessageButton;
import com.evrotia.ggheart.apps.desks.diy.messagecenter.content.MessageElement;
import com.evrotia.ggheart.apps.desks.diy.messagecenter.content.MessageEntry;
import com.evrotia.ggheart.apps.desks.diy.messagecenter.content.MessageList;
import com.evrotia.ggheart.apps.desks.diy.messagecenter.content.MessageWidget;
import com.evrotia.ggheart.apps.gowidget.gostore.util.StoreDownloader;
import com.evrotia.ggheart.data.BroadcastChangeListener;
import com.evrotia.ggheart.data.BroadcastDataBase;
import com.evrotia.ggheart.data.info.MessageInfo;
import com.evrotia.ggheart.data.model.StyleRecordModel;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

public class MessageCenterManager extends BroadcastDataBase implements MessageCenterListener {
	private static MessageCenterManager instance;
	/**
	 * Package-private so RefreshMessagesThread and RequestMessageThread can call the fetcher
	 * directly.
	 */
	MessageRequest messageFetcher;

	/**
	 * Raised per unread row at load, lowered in markAsRead, and fully recomputed after each list
	 * load.
	 */
	private int unreadCount = 0;
	private MessageList messageList;
	private MessageWidget header;

	private boolean inForeground = false;

	private StyleRecordModel messageModel;

	/**
	 * Synchronized so concurrent first calls build only one manager; the context matters only on
	 * that first call.
	 */
	public static synchronized MessageCenterManager getInstance(Context context) {
		if (instance == null) {
			instance = new MessageCenterManager(context);
		}

		return instance;
	}

	private MessageCenterManager(Context context) {
		this.messageModel = new StyleRecordModel(context);
		// Stored messages are loaded before the fetcher exists and gets this listener, so fetched
		// lists are merged into data already read from the database.
		loadMessagesFromDb();
		 this.messageFetcher = new MessageRequest(context);
		 this.messageFetcher.setListener(this);
	}

	public void refreshMessages() {
		// 无网络时先发出通知
		if (!NetworkUtils.isNetworkAvailable(GOLauncherApp.getAppContext())) {
			// Code 7 warns observers that there is no network, but the fetch thread is still
			// started.
			broadCast(7, -1, null, null);
		}

		// The fetch runs off the caller's thread; its result arrives later through
		// onMessageListLoaded.
		new RefreshMessagesThread(this).start();
	}

	public void refreshMessage(String msgId) {
		// 无网络时先发出通知
		if (!NetworkUtils.isNetworkAvailable(GOLauncherApp.getAppContext())) {
			broadCast(7, CommonUtils
					.booleanToInt(false), null, null);
		}

		new RequestMessageThread(this, msgId).start();
	}

	public ArrayList getMessages() {
		// Null if the database cursor was null at construction and no list has loaded since.
		return messageList == null ? null : messageList.getItems();
	}

	public MessageEntry getMessageById(String msgId) {
		return messageList == null ? null : messageList.findById(msgId);
	}

	public void markAllRead() {
		if (messageList != null) {
			for (int i = 0; i < messageList.getItems().size(); i++) {
				MessageEntry temp = (MessageEntry) messageList.getItems().get(i);
				if (!temp.read) {
					// Each call updates one database row and lowers the unread count by one.
					markAsRead(temp);
				}
			}
		}
	}

	public MessageWidget getHeader() {
		return header;
	}

	public boolean isMessageRead(String msgId) {
		// Both lookups expect messageList to have been created.
		return messageList.isRead(msgId);
	}

	public int getMessageIndex(String msgId) {
		return messageList.getViewType(msgId);
	}

	@Override
	public void onMessageListLoaded(boolean success,
			com.evrotia.ggheart.apps.desks.diy.messagecenter.content.MessageList list) {
		// A null list skips all merging, but observers still get code 1 with the success flag.
		if (list != null) {
			if (list.getItems().size() > 0) {
				// New entries are written first so the rebuild from the database below includes
				// them.
				saveMessages(list);
			}

			if (messageList == null) {
				messageList = new MessageList();
			}

			// The list is rebuilt from the whole table, so it combines stored and newly fetched
			// messages.
			syncMessagesFromDb();
			MessageCenterUtils.sortMessages(messageList.getItems());

			// Trimming after the sort means which entries survive depends on the order
			// sortMessages gives.
			removeOldMessages();
			recountUnread();
		}

		broadCast(1, CommonUtils.booleanToInt(success),
				null, null);
	}

	// 消息超过20条时，移除列表末尾多出的消息
	private void removeOldMessages() {
		ArrayList<MessageEntry> msgList = messageList.getItems();
		if (msgList.size() > 20) {
			int toRemove = msgList.size() - 20;
			for (int i = 0; i < toRemove; i++) {
				MessageEntry removed = msgList.get(msgList.size() - 1);
				messageModel.deleteRecord(removed.id);
				msgList.remove(removed);
			}
		}
	}

	@Override
	public void onHeaderLoaded(boolean success, MessageWidget header) {
		// A failed or empty header load keeps the previous header, though code 4 is still
		// broadcast.
		if (success && header != null) {
			this.header = header;
		}

		broadCast(4, CommonUtils.booleanToInt(success), null, null);
	}

	public void markReadById(String msgId) {
		markAsRead(messageList.findById(msgId));
	}

	/**
	 * 标识msg为已读
	 */
	private void markAsRead(MessageEntry msg) {
		// Entries already read are skipped, so the count is never lowered twice for one message.
		// The whole record is rebuilt from the entry so updateRecord writes every field along with
		// readed=true.
		if (msg != null && !msg.read) {
			MessageInfo dbItem = new MessageInfo();
			dbItem.messageId = msg.id;
			dbItem.readed = true;
			dbItem.type = msg.type;
			dbItem.date = msg.time;
			dbItem.viewType = msg.viewType;
			dbItem.title = msg.title;
			dbItem.url = msg.msgUrl;

			messageModel.updateRecord(dbItem);

			// Guarded so the count never drops below zero.
			if (unreadCount > 0) {
				unreadCount--;
			}

			messageList.setRead(msg.id, true);
		}
	}

	private void loadMessagesFromDb() {
		Cursor cursor = messageModel.getRecordCursor();

		if (cursor != null) {
			// Moving to -1 makes the first moveToNext land on the first row.
			cursor.moveToPosition(-1);
			messageList = new MessageList();
			ArrayList<MessageEntry> msgList = messageList.getItems();
			while (cursor.moveToNext()) {
				int index = cursor.getColumnIndex("readed");
				// Rows without a readed column are skipped entirely, neither counted nor listed.
				if (index != -1) {
					boolean readed = CommonUtils.intToBoolean(cursor.getInt(index));

					if (!readed) {
						unreadCount++;
					}
					MessageInfo dbItem = new MessageInfo();
					dbItem.readFromCursor(cursor);

					MessageEntry msg = new MessageEntry(dbItem.messageId, dbItem.title, dbItem.type,
							dbItem.viewType, dbItem.date);
					msg.read = dbItem.readed;
					msg.msgUrl = dbItem.url;

					msgList.add(msg);
				}
			}
			cursor.close();
		}
	}

	/**
	 * recount unread messages.
	 */
	private void recountUnread() {
		// Replaces the running count with an exact count of unread entries in the merged list.
		ArrayList<MessageEntry> msgList = messageList.getItems();

		if (msgList != null) {
			unreadCount = 0;
			for (int i = 0; i < msgList.size(); i++) {
				if (!msgList.get(i).read) {
					unreadCount++;
				}
			}
		}
	}

	/**
	 * 得到未读消息个数
	 */
	public int getUnreadCount() {
		// 如果网络没法用也显示为0
		if (!NetworkUtils.isNetworkAvailable(GOLauncherApp.getAppContext())) {
			// Offline, the stored unread count is hidden but left unchanged.
			return 0;
		} else {
			return unreadCount;
		}
	}

	/**
	 * 打开一条MESSAGE
	 */
	public synchronized void openMessage(MessageEntry message) {
		if (message != null) {
			markAsRead(message);

			Intent intent = new Intent(GOLauncherApp.getAppContext(), MessageContentActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("msgid", message.id);
			intent.putExtras(bundle);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			GOLauncherApp.getAppContext().startActivity(intent);
		}
	}

	public void openMessageDialog(String messageId) {
		if (messageId != null) {
			MessageEntry message = getMessageById(messageId);
			markAsRead(getMessageById(messageId));
			Intent intent = new Intent(GOLauncherApp.getAppContext(), MessageDialogContentActivity.class);
			Bundle bundle = new Bundle();
			// Type 3 messages open in the dialog's webview mode; other types use its default mode.
			if (message.type == 3) {
				bundle.putString("mode", MessageDialogContentActivity.MODE_WEBVIEW);
			}
			bundle.putString("msgid", message.id);
			intent.putExtras(bundle);
			
			
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// A failed launch is only printed; the message stays marked read.
			try {
				GOLauncherApp.getAppContext().startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 新消息提示
	 */
	public void showNotification(MessageEntry message) {
		if (message != null) {
			Intent mintent = null;
			Bundle bundle = new Bundle();
			// Type 3 routes to the dialog activity in webview mode, other types to the content
			// activity.
			if (message.type == 3) {
				mintent = new Intent(GOLauncherApp.getAppContext(),
						MessageDialogContentActivity.class);
				bundle.putString("mode",
						MessageDialogContentActivity.MODE_WEBVIEW);
			} else {
				mintent = new Intent(GOLauncherApp.getAppContext(),
						MessageContentActivity.class);
			}

			bundle.putCharSequence("msgid", message.id);
			mintent.putExtras(bundle);

			try {
				// With request code 0 and FLAG_UPDATE_CURRENT, a new notification replaces the
				// extras of the existing pending intent, so a tap opens the latest msgid.
				PendingIntent pendingIntent = PendingIntent.getActivity(GOLauncherApp
						.getAppContext(), 0, mintent, PendingIntent.FLAG_IMMUTABLE
						| PendingIntent.FLAG_UPDATE_CURRENT);
				
				Notification notification = new Notification(R.drawable.sta_notify_news,
						message.title, System.currentTimeMillis());
				
				notification.setLatestEventInfo(GOLauncherApp.getAppContext(), message.title,
						message.title, pendingIntent);

				// Auto-cancel removes the notification once tapped.
				notification.flags |= Notification.FLAG_AUTO_CANCEL;

				NotificationManager notificationManager = (NotificationManager) GOLauncherApp
						.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
				// The fixed id 1005 means each new message notification replaces the previous one.
				notificationManager.notify(1005, notification);

			} catch (Exception e) {
				Log.i("ggheart", "start notification error id = 1005");
			}
		}
	}

	public void setInForeground(boolean inForeground) {
		this.inForeground = inForeground;
	}

	/**
	 * True when any registered observer is a MessageCenterActivity or MessageContentActivity.
	 */
	public boolean isMessageCenterShowing() {
		if (getObserver() != null) {
			for (BroadcastChangeListener listener : getObserver()) {
				if (listener instanceof MessageCenterActivity
						|| listener instanceof MessageContentActivity) {
					return true;
				}
			}
		}
		return false;
	}

	public void release() {
		if (messageFetcher != null) {
			messageFetcher.cancel();
		}
	}

	private void saveMessages(
			com.evrotia.ggheart.apps.desks.diy.messagecenter.content.MessageList list) {
		if (list == null || list.getItems().size() == 0) {
			return;
		}

		ArrayList<MessageEntry> messages = list.getItems();

		for (int i = 0; i < messages.size(); i++) {
			MessageEntry msg = messages.get(i);
			MessageInfo dbItem = new MessageInfo();

			dbItem.messageId = msg.id;
			// The read flag comes from the current in-memory list, so a message already read keeps
			// that state when written again.
			dbItem.readed = isMessageRead(msg.id);
			dbItem.date = msg.time;
			dbItem.type = msg.type;
			dbItem.title = msg.title;
			dbItem.viewType = msg.viewType;
			dbItem.url = msg.msgUrl;

			messageModel.addRecordIfAbsent(dbItem);
		}
	}

	private void syncMessagesFromDb() {
		Cursor cursor = messageModel.getRecordCursor();

		if (cursor != null) {
			// The list is emptied and refilled from the table so memory mirrors the database.
			messageList.clear();
			ArrayList<MessageEntry> msgList = messageList.getItems();

			cursor.moveToPosition(-1);
			while (cursor.moveToNext()) {

				MessageInfo dbItem = new MessageInfo();
				dbItem.readFromCursor(cursor);

				// Rows without a message id are skipped.
				if (dbItem.messageId != null) {
					MessageEntry msg = new MessageEntry(dbItem.messageId, dbItem.title, dbItem.type,
							dbItem.viewType, dbItem.date);
					msg.read = dbItem.readed;
					// Only type 3 entries keep their url here.
					if (msg.type == 3) {
						msg.msgUrl = dbItem.url;
					}
					// 如果消息不重复则加入
					if (messageList.findById(msg.id) == null) {
						// For duplicate ids the first row's entry is kept and takes the later
						// row's read flag: rows "a" unread then "a" read give one read entry.
						msgList.add(msg);
					} else {
						// 如果重复则把读取状态更新一下
						messageList.findById(msg.id).read = dbItem.readed;
					}
				}

			}
			cursor.close();
		}
	}

	// 处理消息元素的点击行为
	public void handleAction(MessageElement e, Activity activity) {
		// Type 0 acts only on buttons: in the dialog it opens the message center if unread
		// messages remain, then closes.
		if (e.actType == 0) {
			if (e instanceof MessageButton) {
				// ok按钮
				if (activity instanceof MessageDialogContentActivity) {
					// 如果有未读的，则跳转到消息中心
					if (getUnreadCount() > 0) {
						Intent intent = new Intent(activity, MessageCenterActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						GOLauncherApp.getAppContext().startActivity(intent);
					}
				}
				activity.finish();
			}
		} else if (e.actType == 1) {
			// Type 1 closes the activity first; a dialog then opens the message center if unread
			// remain, and since getUnreadCount is 0 offline, that never happens without network.
			if (activity instanceof MessageDialogContentActivity) {
				activity.finish();
				// 如果有未读的，则跳转到消息中心
				if (getUnreadCount() > 0) {
					Intent intent = new Intent(activity, MessageCenterActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					GOLauncherApp.getAppContext().startActivity(intent);
				}
			} else {
				activity.finish();
			}
		} else if (e.actType == 2) {
			// 打开actValue指定的网址
			PackageUtils.gotoBrowser(activity, e.actValue);
		} else if (e.actType == 3) {
			// 指定的action交由GoLauncher处理，其余交由商店处理
			if (null != e.actValue) {
				// Only this action goes to the launcher as message 1010; any other value is opened
				// as a store URL.
				if (e.actValue
						.equals("com.evrotia.intent.action.FUNC_SPECIAL_APP_GOSTORE")) {
					Intent intent = new Intent(e.actValue);
					GoLauncher.sendMessage(this, GoLauncher.ID,
							1010, -1, intent, null);
				} else {
					StoreDownloader.openUrl(activity, e.actValue);
				}
			}

		} else if (e.actType == 4) {
			if (e.actValue != null) {
				GoLauncher.sendMessage(this, GoLauncher.ID, 1010, -1,
						new Intent(e.actValue), null);
			}

		} else if (e.actType == 5) {
			// 跳转到市场的软件下载页面
			if (e.actValue != null && e.actValue.startsWith("market://")) {
				if (PackageUtils.isMarketAvailable(activity)) {
					PackageUtils.gotoMarket(activity, "market://details?id="
							+ e.actValue.substring("market://".length()));
				} else {
					PackageUtils.gotoBrowser(activity,
							"https://play.google.com/store/apps/details?id="
									+ e.actValue.substring("market://".length()));
				}
			}
		}

	}

}
