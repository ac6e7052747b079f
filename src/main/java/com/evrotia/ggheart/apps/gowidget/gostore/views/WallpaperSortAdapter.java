/*
 * Adapts ItemConfig entries into category cells with an image and a title, and shows a progress
 * footer as one extra item while loading is on. Each position's cell is inflated once, tagged with
 * a WallpaperSortHolder and cached in viewCache, so convertView is not reused. setLoading changes
 * only the flag, and the caller refreshes the grid. release clears each ItemConfig's values,
 * empties the list it was given and drops the inflater and context.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrotia.ggheart.apps.gowidget.gostore.component.SimpleImageView;
import com.evrotia.ggheart.apps.gowidget.gostore.model.ItemConfig;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class WallpaperSortAdapter extends BaseAdapter
{

	private Context context;
	private LayoutInflater inflater;
	private ArrayList items;
	private HashMap viewCache;
	private LinearLayout footerView;
	private boolean loading = false;
	
	public WallpaperSortAdapter(Context context, ArrayList items)
	{
		this.context = context;
		inflater = LayoutInflater.from(context);
		// initFooter inflates through the inflater field, so it has to follow the line that sets
		// it, or footerView would stay null.
		initFooter();
		if (items != null)
		{
			this.items = items;
		}else {
			this.items = new ArrayList();
		}
		viewCache = new HashMap();
		
	}

	private void initFooter()
	{
		if (inflater != null)
		{
			footerView = (LinearLayout) inflater.inflate(R.layout.wallpapersort_btmprogress, null);
		}
	}
	
	@Override
	public int getCount()
	{
		int count = 0;
		if (items != null)
		{
			count = items.size();
		}
		if (loading)
		{
			count++;
		}
		
		return count;
	}

	@Override
	public Object getItem(int position)
	{
		return items != null && position < items.size() ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = null;
		
		// The footer shows only while loading and past the last item; e.g. with 6 items and
		// loading on, position 6 is the footer.
		if (loading && position >= items.size())
		{
			view = footerView;
		}else {
			if (viewCache != null && viewCache.size() > 0 && viewCache.containsKey(position))
			{
				view = (View) viewCache.get(position);
			}else {
				WallpaperSortHolder holder = new WallpaperSortHolder();
				// After release the inflater is null, so a cache miss returns convertView as it
				// was passed in.
				if (inflater != null)
				{
					convertView = inflater.inflate(R.layout.wallpaper_sort_item, null);
					
					// getTag supplies the image key and getPath the caption text.
					final ItemConfig item = (ItemConfig) items.get(position);
					holder.image = (SimpleImageView) convertView.findViewById(R.id.img);
					holder.image.setPlaceholderResId(R.drawable.themestore_mainview_sort_default);
					holder.image.loadImage(item.getTag()); // 加载图片
					
					holder.title = (TextView) convertView.findViewById(R.id.text);
					holder.title.setText(item.getPath());
					
					// The holder is stored as the view's tag, besides the position cache.
					convertView.setTag(holder);
					viewCache.put(position, convertView);
				}
				view = convertView;
				
			}
			
		}
		
		return view;
	}
	
	/**
	 * 释放内存
	 */
	public void release()
	{
		// clearValues runs on each ItemConfig before the caller's list is emptied; any other entry
		// type would fail the cast.
		if (items != null)
		{
			for (Object object : items)
			{
				if (object != null)
				{
					((ItemConfig)object).clearValues();
				}
			}
			items.clear();
			items = null;
		}
		if (viewCache != null)
		{
			Iterator it = viewCache.keySet().iterator();
			while (it.hasNext())
			{
				Integer key = (Integer) it.next();
				Object object = viewCache.get(key);
				if (object != null)
				{
					object = null;
				}
			}
			viewCache.clear();
			viewCache = null;
		}
		
		inflater = null;
		context = null;
	}
	
	/**
	 * 更改加载状态
	 * @param loading
	 */
	public void setLoading(boolean loading)
	{
		// Does not notify; getCount and getView see the new value on the next refresh.
		this.loading = loading;
	}
	
}
