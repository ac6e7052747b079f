/*
 * Supplies themed menu rows to a list view. Each row is inflated from the default menu layout, or
 * from the one given to setLayoutId, and is tagged with its item. The row's text view is then
 * styled from the padding, colour and size stored through the setters. The row's icon comes from
 * the theme drawable loader by the item's icon index and is placed on the side its iconPosition
 * names. The setters and setItems only store values, so nothing here calls notifyDataSetChanged.
 */
package com.evrotia.ggheart.apps.desks.appfunc.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrotia.ggheart.apps.desks.appfunc.AppFuncContainer;
import com.evrotia.ggheart.apps.appfunc.theme.AppFuncThemeProvider;
import com.evrotia.ggheart.data.DataManager;
import com.evrotia.ggheart.data.theme.ThemeDrawableLoader;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

public class AppFuncMenuAdapter extends BaseAdapter {
	protected Context context;
	/**
	 * All four paddings are 0 until setPadding is called, and they are applied to the text view on
	 * every bind.
	 */
	private int paddingLeft;
	private int paddingTop;
	private int paddingRight;
	private int paddingBottom;
	protected int textColor;
	private int drawablePadding;
	
	/**
	 * A raw list whose elements getView casts to MenuItem3, so any other element type fails when
	 * its row is bound.
	 */
	protected ArrayList items;
	
	private AppFuncThemeProvider appFuncManager;
	private ThemeDrawableLoader themeManager;
	/**
	 * -1 keeps the layout's own text size, and only values of 0 or above are applied.
	 */
	private int textSize = -1;
	/**
	 * Stays -1 until it is set or until the first inflate, when getView fills in the default menu
	 * layout.
	 */
	private int layoutId = -1;
	
	public AppFuncMenuAdapter(Context context, ArrayList items) {
		this.items = items;
		this.context = context;
		themeManager = DataManager.getInstance().getThemeDrawableLoader();
		appFuncManager = AppFuncContainer.getAppFuncHelper();
	}
	
	public void setItems(ArrayList items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows.
		return (null != items ? items.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		// A null list or an out-of-range position gives null instead of throwing.
		return (null != items && position > -1 && position < items.size() ? items.get(position) : null);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void setTextColor(int color) {
		textColor = color;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows keep the layout they were inflated with, so setLayoutId after the first
		// inflate only affects rows created later.
		if (convertView == null) {
			if (layoutId == -1) {
				layoutId = R.layout.app_func_all_app_menu;
			}
			convertView = View.inflate(context, layoutId, null);
		}
		// The tag is reset on each bind because a recycled view still carries the item of the row
		// it showed before.
		convertView.setTag(items.get(position));
		TextView tv = (TextView) convertView
				.findViewById(R.id.app_func_menu_text);
		// Styling is reapplied on each bind because a recycled view may hold another row's padding
		// and colour.
		tv.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

		tv.setTextColor(textColor);
		if (textSize > -1) {
			tv.setTextSize(textSize);
		}
		// A textResId of -1 leaves the text untouched, so a recycled row keeps whatever text it
		// showed last.
		if (((MenuItem3)items.get(position)).textResId != -1) {
			tv.setText(((MenuItem3)items.get(position)).textResId);
		}
		int pos = ((MenuItem3)items.get(position)).iconPosition;
		String themeName = appFuncManager.getThemeBean().mSwitchMenuBean.name;
		// -1 skips icon setup, and only positions 0 to 3 attach the icon. Any other value sets the
		// padding but attaches nothing.
		if (pos != -1) {
			Drawable d;
			tv.setCompoundDrawablePadding(drawablePadding);
			// The drawable comes from the theme loader, so the icon follows the current theme.
			d = themeManager.getDrawable(((MenuItem3)items.get(position)).iconIndex);

			switch (pos) {
			case 0: // LEFT
				tv.setCompoundDrawablesWithIntrinsicBounds(d, null, null , null);
				break;
			case 1:{ // TOP
				tv.setCompoundDrawablesWithIntrinsicBounds(null, d, null , null);
			}
				break;
			case 2:{ // RIGHT
				tv.setCompoundDrawablesWithIntrinsicBounds(null, null, d , null);
			}
				break;
			case 3:{ // BOTTOM
				tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null , d);
			}
				break;
			}
		}
		
		return convertView;
	}
	
	public void setPadding(int left, int top, int right, int bottom) {
		this.paddingLeft = left;
		this.paddingTop = top;
		this.paddingRight = right;
		this.paddingBottom = bottom;
	}
	
	/**
	 * @param textSize the textSize to set
	 */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	/**
	 * @param layoutId the layoutId to set
	 */
	public void setLayoutId(int layoutId) {
		this.layoutId = layoutId;
	}
}
