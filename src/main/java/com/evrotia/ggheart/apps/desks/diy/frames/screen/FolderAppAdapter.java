/*
 * Adapts a list of ShortCutInfo items to cell views for a FolderGridView. getView reuses a
 * recycled view only when the grid's drag view and the item's intent allow it, otherwise inflates
 * a boxed application layout picked by the large-icon setting. It then fills any BubbleTextView
 * with the item's icon and, if enabled in settings, its title. The grid's spacing and
 * needsRelayout fields shape how each cell is styled.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import android.content.Context;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.components.BubbleTextView;
import com.evrotia.ggheart.data.info.ShortCutInfo;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

/**
 * 
 * <br>功能详细描述: 文件夹adapter
 */
public class FolderAppAdapter extends ArrayAdapter
{
	private LayoutInflater inflater;
	final FolderGridView gridView;
	/**
	 * The same list handed to the superclass, so getItems exposes the adapter's own backing list.
	 */
	private ArrayList items;
	
	/**
	 * 取得folder数据items
	 */
	public ArrayList getItems()
	{
		return items;
	}
	
	public FolderAppAdapter(FolderGridView gridview, Context context, ArrayList list) {
		super(context, 0, list);
		gridView = gridview;
		inflater = LayoutInflater.from(context);
		items = list;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ShortCutInfo info = null;
		try
		{
			info = (ShortCutInfo) getItem(position);
		} catch (IndexOutOfBoundsException e)
		{
		}
		
		// A position past the end is swallowed by the catch above and yields null rather than an
		// exception.
		if (info == null) {
			return null;
		}
		// 拖动中的view不复用；有intent的项只复用BubbleTextView
		boolean reusable = convertView != null && convertView != gridView.dragView
				&& (info.mIntent == null || convertView instanceof BubbleTextView);
		
        if (!reusable) {
        	int layoutId;
        	if (GoLauncher.isLargeIcon())
        	{
        		layoutId = R.layout.application_boxed_large;
        	} else
        	{
        		layoutId = R.layout.application_boxed;
        	}
        	try
        	{
        		convertView = inflater.inflate(layoutId, parent, false);
        	} catch (InflateException e) 
        	{
        		// 加载失败时沿用convertView
			}
        	
            // Inflation failed and there was no recycled view to fall back on, so null is
            // returned.
            if (convertView == null)
			{
            	return convertView;
			}
            
        }
        // Views that are not BubbleTextView, whether recycled or inflated, are returned without
        // being filled.
        if (!(convertView instanceof BubbleTextView)) 
        {
        	return convertView;
		}
        BubbleTextView bubbleTextView = (BubbleTextView)convertView;
        // Counter and bubble are reset because a recycled view may still carry another item's
        // state.
        bubbleTextView.setCounter(0);
        bubbleTextView.setBubbleEnabled(false);
        bubbleTextView.setIcon(info.mIcon);
        if (GOLauncherApp.getSettingsManager().getSettingInfo().showTitle) 
        {
        	bubbleTextView.setTitle(info.mTitle);
        }
        // A nonzero spacing value is passed on as the title color; zero leaves the view's existing
        // color.
        if (gridView.spacing != 0) 
        {
        	bubbleTextView.setTitleColor(gridView.spacing);
        }
        // With needsRelayout set, the cell stops taking clicks and focus, is tagged with its item
        // and registered as the item's observer.
        if (gridView.needsRelayout) 
        {
        	bubbleTextView.setClickable(false);
        	bubbleTextView.setFocusable(false);
        	bubbleTextView.setTag(info);
        	info.registerObserver(bubbleTextView);
        }
        return convertView;
	}
}
