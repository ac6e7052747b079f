/*
 * Supplies the four rows of AppIconDialog's pick list and draws each as a single TextView with its
 * icon on the left. Each item's index equals its list position, which is also the which value
 * AppIconDialog.onClick switches on, so reordering the adds here changes which action a row
 * triggers.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.go.util.hardware.NetworkUtils;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

/**
 * 基于alertdialog重写ui的dialog的adapter
 */
class PickItemAdapter extends BaseAdapter {
	private final ArrayList<PickItem> mItems;
	final AppIconDialog iconDialog;
	private LayoutInflater mInflater;

	 public PickItemAdapter(AppIconDialog appIconDialog,  Context context) {
		 iconDialog = appIconDialog;
		 mItems = new ArrayList<PickItem>();
		 mInflater = LayoutInflater.from(context);
		 
	    final Resources r = context.getResources();
		 mItems.add(new PickItem(this, r, R.string.open_App, R.drawable.shortcut_dialog_application,0));
		 mItems.add(new PickItem(this, r, R.string.add_app_icon, R.drawable.shortcut_dialog_shortcut, 1));
		 mItems.add(new PickItem(this, r, R.string.appfunc, R.drawable.shortcut_dialog_funclist,2));
		 mItems.add(new PickItem(this, r, R.string.blank, R.drawable.shortcut_dialog_blank,3));
	}
	 
	 
	public int getCount() {
		  return mItems.size();
	}

	 /**
	  * position must be 0 to 3, since ArrayList.get throws outside that range.
	  */
	 public Object getItem(int position)  {
		  return mItems.get(position);
	    }

	 /**
	  * Every row reports id 0, so ids cannot tell rows apart.
	  */
	 public long getItemId(int position)  {
		  return 0;
	 }

	    public View getView(int position, View convertView, ViewGroup parent)  {
	        final PickItem item = (PickItem) getItem(position);
	         View view;
	        if (convertView == null) {
	            view = mInflater.inflate(R.layout.pick_item, parent, false);
	        } else {
	            view = convertView;
	        }
	        // The pick_item layout's root must be a TextView, because the view is cast directly.
	        TextView textView = (TextView) view;
	        textView.setTag(item);
	        textView.setText(item.title);
	        // Dark colours are set but never reset, so a recycled row keeps them.
	        if(NetworkUtils.isDarkStyle()){
	        	textView.setTextColor(0xffffffff);
	        	textView.setBackgroundColor(0xb2000000);
	        }
	        textView.setCompoundDrawablesWithIntrinsicBounds(item.icon, null, null, null);
	        return view;
	     }
}
