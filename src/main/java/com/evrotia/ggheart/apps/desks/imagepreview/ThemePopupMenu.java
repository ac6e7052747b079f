/*
 * Popup list of menu entries shown under a given view. ThemeMenuAdapter reads items, inflater,
 * context and itemClickListener directly, so the listener has to be set before showAt first draws
 * the rows.
 */
package com.evrotia.ggheart.apps.desks.imagepreview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evrotia.core.frame.Disposable;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

public class ThemePopupMenu implements Disposable
{
	private PopupWindow popupWindow;
	Context context;
	private ListView listView;
	ArrayList items; 
	LayoutInflater inflater;
	View.OnClickListener itemClickListener;
	
	public void setItemClickListener(View.OnClickListener listener){
		this.itemClickListener = listener;
	}
	
	public ArrayList getItems(){
		return items;
	}
	
	public ThemePopupMenu(Context context, ArrayList items)
	{
		this.context = context;
		inflater = LayoutInflater.from(context);
		listView = (ListView)inflater.inflate(R.layout.change_icon_theme_menu_listview, null);
		this.items = items;
		listView.setAdapter(new ThemeMenuAdapter(this));
		popupWindow = new PopupWindow(listView);
	}

	/**
	 * Drops the popup from the view's bottom-left corner in window coordinates, sized to the menu
	 * width and up to 7 rows.
	 */
	public void showAt(View view)
	{
		Drawable popbg = context.getResources().getDrawable(R.drawable.change_theme_menu_list_bg);
		popupWindow.setBackgroundDrawable(popbg);
		int[] location = new int[2];
		view.getLocationInWindow(location);
		int width = (int) context.getResources().getDimension(R.dimen.changet_icon_theme_menu_width);
		popupWindow.setWidth(width);
		int height = (int) context.getResources().getDimension(R.dimen.changet_icon_theme_menu_item_height);
		// Each row counts as item height plus 3 px. For example, with 40 px items, 10 entries give
		// 43 * 7 = 301 px and 3 entries give 129 px.
		height += 3;
		// Show at most 7 rows
		if (items.size() > 7)
		{
			height *= 7;
		}
		else
		{
			height *= items.size();
		}
		popupWindow.setHeight(height);
		// Focusable and outside-touchable, with a background set, so a touch outside the popup
		// closes it.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(R.style.QuickActionBelowAnimation);
		popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] + view.getHeight());
	}

	@Override
	public void dispose()
	{
		if (popupWindow != null && popupWindow.isShowing())
		{
			popupWindow.dismiss();
		}
	}

	public void dismiss()
	{
		if (popupWindow != null)
		{
			popupWindow.dismiss();
		}
	}

}
