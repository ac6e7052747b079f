/*
 * Shows message entries in the message-center list, one messagelistitem row per entry, with the
 * title, a formatted time stamp and read or unread styling. The list is held by reference, not
 * copied, so setMessages or changes to the caller's list appear on the next redraw.
 */
package com.evrotia.ggheart.apps.desks.diy.messagecenter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrotia.ggheart.apps.desks.diy.messagecenter.content.MessageEntry;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

public class MessageListAdapter extends BaseAdapter {
	public ArrayList messages;
	final MessageCenterActivity activity;

	public MessageListAdapter(MessageCenterActivity activity, ArrayList messages) {
		this.activity = activity;
		this.messages = messages;
	}

	public int getCount() {
		return messages == null ? 0 : messages.size();
	}

	public Object getItem(int index) {
		// getItem always returns null. Rows read their entry straight from the messages list by
		// position, through getTitle and getStamp.
		return null;
	}

	public void setMessages(ArrayList messages) {
		this.messages = messages;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.messagelistitem, null);
		}

		TextView title = (TextView) view.findViewById(R.id.messagetitle);
		// Each call stores this row's read-tag image and new-tag layout in fields of the activity,
		// so those fields point to whichever row was built last.
		activity.emptyImage = (ImageView) view.findViewById(R.id.readtag);
		activity.contentLayout = (LinearLayout) view.findViewById(R.id.newtag);
		title.setText(getTitle(position));
		{
			// Read entries get a grey title, the read icon and a hidden new tag. Unread entries
			// get a darker title, the unread icon and a visible new tag.
			if (((MessageEntry) messages.get(position)).read) {
				title.setTextColor(0xff5e5d5d);
				activity.emptyImage.setBackgroundResource(R.drawable.message_center_read);
				activity.contentLayout.setVisibility(View.GONE);
			} else {
				title.setTextColor(0xff1b1a1a);
				activity.contentLayout.setVisibility(View.VISIBLE);
				activity.emptyImage.setBackgroundResource(R.drawable.message_center_unread);
			}
		}
		TextView stamp = (TextView) view.findViewById(R.id.messagestamp);
		// The entry's raw time string is passed to the activity's date formatter for display.
		stamp.setText(MessageCenterActivity.formatMessageDate(getStamp(position), activity));
		return view;
	}

	public boolean isEmpty() {
		return messages.isEmpty();
	}

	public String getTitle(int index) {
		return messages != null && index <= messages.size() ? ((MessageEntry) messages.get(index)).title : null;
	}

	public String getStamp(int index) {
		return messages != null && index <= messages.size() ? ((MessageEntry) messages.get(index)).time : null;
	}
}
