/*
 * Adapts a list of WallpaperBean items into grid cells and, while a page is loading, adds a
 * progress footer as one extra last item. Each position's cell is inflated once and kept in
 * viewCache, so later calls return that same view and convertView is never reused. Callers switch
 * the footer with startLoading and stopLoading and must refresh the grid themselves, because
 * neither method notifies observers. release drops the cache and empties the item list it was
 * given.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.evrotia.ggheart.apps.gowidget.gostore.component.SimpleImageView;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.WallpaperBean;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class WallpaperGridAdapter extends BaseAdapter
{

	private Context context;
	private LayoutInflater inflater;
	/**
	 * The caller's list itself, not a copy, so release empties the caller's list too.
	 */
	private ArrayList items;
	/**
	 * Maps a boxed Integer position to the cell view built for it; only release clears it.
	 */
	private HashMap viewCache;
	private LinearLayout footerView;
	private boolean loading = false;

	public WallpaperGridAdapter(Context context, ArrayList items)
	{
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.items = items;
		viewCache = new HashMap();
		initFooter();
	}

	private void initFooter()
	{
		footerView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.wallpapergirdview_btmprogress, null);
	}

	@Override
	public int getCount()
	{
		int count = 0;
		if (items != null)
		{
			count = items.size();
		}
		// While loading, one position past the items holds the footer; e.g. 12 items give a count
		// of 13.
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
		// Positions past the data can only be the footer.
		if (position >= items.size())
		{
			if (this.loading && position >= items.size())
			{
				convertView = footerView;
			}
		} else {
			// A cached cell is returned unchanged, so it keeps the image it was built with.
			if (viewCache != null && viewCache.size() > 0 && viewCache.containsKey(position))
			{
				convertView = (View) viewCache.get(position);
			}else {
				GridViewHolder holder = new GridViewHolder();
				convertView = inflater.inflate(R.layout.wallpaper_grid_item, null);

				// The cast requires every list entry to be a WallpaperBean, and the bean's title
				// field is the image key.
				WallpaperBean element = (WallpaperBean) items.get(position);
				holder.image = (SimpleImageView) convertView.findViewById(R.id.img);
				holder.image.setPlaceholderResId(R.drawable.themestore_mainview_sort_default);
				holder.image.loadImage(element.title); // 加载图片

				viewCache.put(position, convertView);

			}

		}

		return convertView;
	}

	/**
	 * 开始加载下一页
	 */
	public void startLoading()
	{
		// Only the flag changes; the footer appears after the caller refreshes the grid.
		this.loading = true;
	}

	/**
	 * 加载下一页完成
	 */
	public void stopLoading()
	{
		if (this.loading)
		{
			this.loading = false;
		}
	}

	/**
	 * 释放内存
	 */
	public void release()
	{
		//recycle cache
		
		if (items != null)
		{
			for (Object object : items)
			{
				object = null;
			}
			// Empties the list passed to the constructor, not a private copy.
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
			// After this getCount reports only the footer, if loading is still on.
			viewCache.clear();
			viewCache = null;
		}
		context = null;
		footerView = null;
	}
}
