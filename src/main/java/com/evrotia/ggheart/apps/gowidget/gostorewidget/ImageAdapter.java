/*
 * List adapter over a caller-supplied list of ItemDetailInfo objects. Each row is a freshly
 * inflated image_item whose image view loads the item's getVersion value. release resets every
 * item, clears the list and drops the inflater, so the adapter must not be queried after that.
 */
package com.evrotia.ggheart.apps.gowidget.gostorewidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evrotia.ggheart.apps.gowidget.gostore.model.ItemDetailInfo;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.Iterator;

public class ImageAdapter extends BaseAdapter {
	
	final GoStoreWidget42ContentView owner;
	
	private LayoutInflater inflater;
	
	/**
	 * 存储所有图表项目引用
	 */
	ArrayList items;
	 
	public ImageAdapter(GoStoreWidget42ContentView owner, Context context, ArrayList items) {
		super();
		this.owner = owner;
		inflater = LayoutInflater.from(context);
		// The list is kept by reference, so release clearing it also empties the caller's list.
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup root) {
		ImageViewHolder holder = new ImageViewHolder(this);
		// convertView is never reused; every call inflates a new row and creates a new holder.
		convertView = inflater.inflate(R.layout.image_item, null);
		
		holder.imageView = (com.evrotia.ggheart.apps.gowidget.gostore.component.SimpleImageView) convertView.findViewById(R.id.img);

		
		// Every element must be an ItemDetailInfo, or this cast throws ClassCastException.
		holder.imageView.loadImage(((ItemDetailInfo)items.get(position)).getVersion());
		
		convertView.setTag(holder);
		return convertView;
	}
	
	public void release() {
		if (items != null) {
			
			Iterator i = items.iterator();
			while (i.hasNext()) {
				ItemDetailInfo detailInfo = (ItemDetailInfo) i.next();
				if (detailInfo != null) {
					detailInfo.reset();
				}
			}
			items.clear();
			items = null;
		}
		
		if (inflater != null) {
			inflater = null;
		}
	}

}
