/*
 * Turns a flat list of wallpaper elements into rows of four cells and adds trailing entries after
 * the rows for a loading footer or a no-data tip. reload must run after the element list changes.
 * It rebuilds the parallel ids, images and urls lists, regroups the elements into rows while
 * stamping each element's mIndex with its flat position, and drops cached row views. Touching a
 * cell sends that mIndex, with the parallel lists and title, to the detail screen through
 * WallpaperItemTouchListener, which reads these package-private fields directly.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.go.util.DipUtil;
import com.evrotia.ggheart.apps.gowidget.gostore.component.SimpleImageView;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.ListElementBean;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class WallpaperListAdapter extends BaseAdapter
{

	/**
	 * Package-private, like title and the three id lists, because WallpaperItemTouchListener reads
	 * them.
	 */
	Context context;
	private LayoutInflater inflater;
	private ArrayList elements;
	/**
	 * Each entry is an ArrayList of the elements for one row, built by splitIntoRows.
	 */
	private ArrayList rows;
	private HashMap viewCache;
	private RelativeLayout emptyView;
	private LinearLayout loadingFooter;
	/**
	 * Here only showEnd sets it; while true, a trailing position shows the no-data tip view.
	 */
	private boolean loading = false;
	/**
	 * Starts true, so a fresh adapter counts one footer entry after its rows.
	 */
	private boolean hasMore = true;
	private View.OnTouchListener touchListener;
	String title;
	ArrayList ids;
	ArrayList images;
	ArrayList urls;

	public WallpaperListAdapter(Context context, ArrayList elements, String title)
	{
		this.context = context;
		inflater = LayoutInflater.from(context);
		// A null list becomes an empty one so that fillIdLists and splitIntoRows can read its
		// size.
		if (elements != null)
		{
			this.elements = elements;
		}else {
			this.elements = new ArrayList();
		}
		this.title = title;
		rows = new ArrayList();
		viewCache = new HashMap();
		initFooter();
		initEmptyView();
		initTouchListener();
	}

	/**
	 * Rebuilds ids, images and urls in element order, so index i of each list describes element i,
	 * matching the mIndex that splitIntoRows stamps. Lists that already exist are cleared in place
	 * rather than replaced.
	 */
	private void fillIdLists()
	{
		if (images == null)
		{
			images = new ArrayList();
		}else {
			images.clear();
		}

		if (urls == null)
		{
			urls = new ArrayList();
		}else {
			urls.clear();
		}
		
		if (ids == null)
		{
			ids = new ArrayList();
		}else {
			ids.clear();
		}
		
		if (elements != null)
		{
			// The unchecked cast requires every element to be a ListElementBean.WallpaperElement.
			for (ListElementBean.WallpaperElement element : (ArrayList<ListElementBean.WallpaperElement>)elements)
			{
				ids.add(String.valueOf(element.mId));
				images.add(element.mPreimgid);
				urls.add(element.mDownimgurl);
			}
		}
	}

	private void initEmptyView()
	{
		emptyView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.themestore_nodata_tip, null);

	}

	private void initFooter()
	{
		loadingFooter = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.themestore_btmprogress, null);
	}

	@Override
	public int getCount()
	{
		int count = 0;
		if (rows != null)
		{
			count = rows.size();
		}
		// The count is rows, plus one for hasMore, plus one for loading; e.g. 3 rows give 4 at
		// first and still 4 after showEnd.
		if (hasMore)
		{
			count++;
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
		return null;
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
		// Past the rows, loading is checked first, so the tip view takes the place of the footer.
		if (position >= rows.size())
		{
			if (loading)
			{
				view = emptyView;
			}else if (hasMore)
			{
				view = loadingFooter;
			}
		} else {
			// Row views are cached per position and convertView is ignored; reload clears this
			// cache.
			if (viewCache != null && viewCache.size() > 0 && viewCache.containsKey(position))
			{
				view = (View) viewCache.get(position);
			}else {
				LinearLayout rowLayout = new LinearLayout(context);
				rowLayout.setOrientation(LinearLayout.HORIZONTAL);
				// One params object is shared by every cell in the row, and weight 1 with the
				// filler cells keeps four equal widths even in a short last row.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.weight = 1;
				// The 2.2 value passes through DipUtil.dipToPx and is used on all four sides.
				int margin = DipUtil.dipToPx(2.2f);
				params.setMargins(margin, margin, margin, margin);
				
				ArrayList elements = (ArrayList)rows.get(position);
				
				for (ListElementBean.WallpaperElement element : (ArrayList<ListElementBean.WallpaperElement>)elements)
				{
					if (element != null)
					{
						WallpaperItemHolder itemHolder = new WallpaperItemHolder();
						final View details = inflater.inflate(R.layout.wallpaper_grid_item, null);
						// An mIndex of -1 marks padding from splitIntoRows; INVISIBLE rather than
						// GONE keeps its share of the row width.
						if (element.mIndex == -1)
						{
							details.setVisibility(View.INVISIBLE);
						}else {
							details.setVisibility(View.VISIBLE);
							final int index = element.mIndex;
							// This tag becomes the id extra in WallpaperItemTouchListener.
							details.setTag(index);
							details.setOnTouchListener(touchListener);
							
							itemHolder.image = (SimpleImageView) details.findViewById(R.id.img);
							itemHolder.image.setPlaceholderResId(R.drawable.themestore_mainview_sort_default);
							itemHolder.image.loadImage(element.mImgid);
						}
						rowLayout.addView(details, params);
					}
					
				}
				view = rowLayout;
				viewCache.put(position, view);
			}

		}

		return view;
	}

	private void initTouchListener()
	{
		touchListener = new WallpaperItemTouchListener(this);
	}

	/**
	 * Swaps the trailing footer for the tip view and refreshes at once, leaving rows + 1 entries.
	 */
	public void showEnd()
	{
		hasMore = false;
		loading = true;
		notifyDataSetChanged();
	}

	/**
	 * 释放内存
	 */
	public void release()
	{
		// Call only when the list no longer asks for views, since getView depends on the context
		// and viewCache cleared here; the elements list emptied below is the caller's own.
		if (viewCache != null)
		{
			Iterator it = viewCache.keySet().iterator();
			while (it.hasNext())
			{
				Integer key = (Integer) it.next();
				View view = (View) viewCache.get(key);
				if (view != null)
				{
					view = null;
				}
			}
			viewCache.clear();
			viewCache = null;
		}

		if (elements != null)
		{
			for (Object object : elements)
			{
				object = null;
			}
			elements.clear();
			elements = null;
		}

		context = null;
		emptyView = null;
	}

	/**
	 * 设置是否有更多
	 * 
	 * @param hasMore
	 */
	public void setHasMore(boolean hasMore)
	{
		// Does not notify the list; the count changes on the caller's next refresh.
		this.hasMore = hasMore;
	}

	/**
	 * Rebuilds the id lists and rows from elements and only then drops the cache; the caller still
	 * has to call notifyDataSetChanged.
	 */
	public void reload()
	{
		fillIdLists();
		splitIntoRows(elements, 4);
		if (viewCache != null)
		{
			viewCache.clear();
		}
	}

	/**
	 * Chunks items into rows of the given column count and pads a partial last row with invisible
	 * placeholders. E.g. 10 items in 4 columns give full rows 0-3 and 4-7; startIndex ends at 7
	 * and steps to 8, then the last row holds items 8 and 9 plus two placeholders with mIndex -1.
	 * With 3 items the full-row loop is skipped, startIndex stays 0, and the last row is 0, 1, 2
	 * plus one placeholder.
	 */
	private void splitIntoRows(ArrayList items, int columns)
	{
		if (rows != null)
		{   
		    rows.clear();
		    final int size = items.size();
		    final int middleRows = size / columns;
		    int startIndex = 0;
		    for (int i = 0; i < middleRows; i++)
		    {
		        ArrayList item = new ArrayList();
		        for (int j = 0; j < columns; j++)
		        {
		            startIndex = i * columns + j;
		            if (startIndex < size)
		            {
		                ListElementBean.WallpaperElement element = (ListElementBean.WallpaperElement) items
		                        .get(startIndex);
		                element.mIndex = startIndex;
		                item.add(element);
		            }
		        }
		        rows.add(item);
		    }
		    
		    // move past the last element of the full rows
		    startIndex += (middleRows != 0) ? (1) : (0);
		    //Fill the remaining columns
		    if (startIndex < size)
		    {
		        // With 8 items startIndex reaches 8, so no partial row is built; with 0 items rows
		        // stays empty.
		        ArrayList lastRow = new ArrayList();
		        int rest = 0;
		        while (startIndex < size)
		        {
		            ListElementBean.WallpaperElement element = (ListElementBean.WallpaperElement) items.get(startIndex);
		            element.mIndex = startIndex;
		            lastRow.add(element);
		            startIndex++;
		            rest++;
		        }
		        
		        while (rest < columns)
		        {
		            // Each placeholder needs an outer ListElementBean instance because
		            // WallpaperElement is an inner class.
		            ListElementBean bean = new ListElementBean();
		            ListElementBean.WallpaperElement holder = bean.new WallpaperElement();
		            holder.mIndex = -1;
		            lastRow.add(holder);
		            rest++;
		        }
		        
		        rows.add(lastRow);
		    }
		}
	}
}
