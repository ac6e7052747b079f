/*
 * Feeds message content elements to a list view, inflating a row layout chosen by the caller. Each
 * row shows either its text view or its image view, depending on the element's type. Image
 * elements are bound with this adapter as their DataChangeListener. onDataChanged posts message 1
 * to the adapter's handler, which calls notifyDataSetChanged on the handler's thread.
 */
package com.evrotia.ggheart.apps.desks.diy.messagecenter;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evrotia.ggheart.apps.desks.diy.messagecenter.content.MessageElement;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

public class MessageContentAdapter extends BaseAdapter implements DataChangeListener {
	private ArrayList items;
	private Context context;
	private View.OnClickListener clickListener;
	private NinePatchDrawable imageBackground;
	private int layoutId;
	private Handler handler = new MessageContentAdapterHandler(this);

	public MessageContentAdapter(Context context, ArrayList elements, int layout) {
		this.context = context;
		// The elements are copied into a new list, so later changes to the caller's list do not
		// reach the adapter.
		items = new ArrayList(elements);
		// One nine-patch background instance is shared by every image row; getView resets its
		// bounds for each image it binds.
		imageBackground = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.message_img_bg);
		layoutId = layout;
	}

	public void setClickListener(View.OnClickListener listener) {
		this.clickListener = listener;
	}

	public int getCount() {
		return items != null ? items.size() : 0;
	}

	public Object getItem(int index) {
		return items != null && index < items.size() ? items.get(index) : null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(layoutId, null);
		}
		if (items.size() > position) {
			MessageElement element = (MessageElement) items.get(position);
			View temp = view.findViewById(R.id.message_content);
			// Both views are hidden first because a recycled row may still show the view used by
			// an earlier element of another type.
			temp.setVisibility(View.GONE);
			temp = view.findViewById(R.id.message_image);
			temp.setVisibility(View.GONE);
			if (element.type.equals("text")) {
				temp = view.findViewById(R.id.message_content);
				temp.setVisibility(View.VISIBLE);
				element.bind(temp, null);
			} else if (element.type.equals("href")) {
				temp = view.findViewById(R.id.message_content);
				temp.setVisibility(View.VISIBLE);
				element.bind(temp, null);
			} else if (element.type.equals("img")) {
				temp = view.findViewById(R.id.message_image);
				temp.setVisibility(View.VISIBLE);
				element.bind(temp, this);
				Rect rect = new Rect();
				// The padding follows the image's current drawing rect: a 100x50 image gives
				// background bounds of 110x52.
				temp.getDrawingRect(rect);
				// 根据图片大小设置9patch背景大小，宽度加10像素，高度加2像素
				imageBackground.setBounds(0, 0, rect.width() + 10, rect.height() + 2);
				temp.setBackgroundDrawable(imageBackground);
			} else {
				// Unknown types leave both views hidden and get neither a tag nor the click
				// listener.
				temp = null;
			}
			if (temp != null) {
				// The element is stored as the view's tag so the shared click listener can tell
				// which element was clicked.
				temp.setTag(element);
				temp.setOnClickListener(clickListener);
			}
		}
		return view;
	}

	@Override
	public void onDataChanged() {
		// Posting to the handler instead of notifying directly moves the refresh onto the thread
		// the adapter was created on.
		handler.sendEmptyMessage(1);
	}
}
