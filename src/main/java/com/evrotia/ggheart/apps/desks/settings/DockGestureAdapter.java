/*
 * Supplies the four rows of the dock gesture picker, each a GestureItem with a label and icon, and
 * draws each row as text plus a radio button. The checked row is the one whose list position
 * equals DockShortcutDialog.getShortcutStatus(), so that status must use the same 0 to 3 order as
 * the items added in the constructor.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.go.util.hardware.NetworkUtils;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

class DockGestureAdapter extends BaseAdapter {
	private final ArrayList<GestureItem> mItems;
	final DockShortcutDialog shortcutDialog;
	private LayoutInflater mInflater;
	
	 public DockGestureAdapter(DockShortcutDialog dockShortcutDialog,  Context context) {
		 shortcutDialog = dockShortcutDialog;
		 mItems = new ArrayList<GestureItem>();
		 mInflater = LayoutInflater.from(context);
		 
		final Resources r = context.getResources();
		 // List position is what getView compares with the shortcut status: 0 is disable, 1 open
		 // app, 2 add app icon, 3 the launcher shortcut row.
		 mItems.add(new GestureItem(this, r, R.string.disable, R.drawable.shortcut_dialog_blank, 0));
		 mItems.add(new GestureItem(this, r, R.string.open_App, R.drawable.shortcut_dialog_application, 1));
		 mItems.add(new GestureItem(this, r, R.string.add_app_icon, R.drawable.shortcut_dialog_shortcut, 2));
		 mItems.add(new GestureItem(this, r, R.string.title_goLauncher_shortcut_dialog,R.drawable.go_shortcut, 3));
	 }
	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 final GestureItem item = (GestureItem)getItem(position);
		 if (convertView == null) {
	    	 convertView = mInflater.inflate(R.layout.dock_gesture_select, parent, false);
	     }
		 final TextView title = ((TextView) convertView.findViewById(R.id.title));
		 title.setTag(item);
	     title.setText(item.title);
	     title.setCompoundDrawablesWithIntrinsicBounds(item.icon, null, null, null);
	     // Dark-style colours are only set, never reset, so a recycled row keeps them.
	     if(NetworkUtils.isDarkStyle()){
				title.setTextColor(0xffffffff);
				convertView.setBackgroundColor(0xb2000000);
			}
	     RadioButton button = ((RadioButton) convertView.findViewById(R.id.button));
	     // Both branches are needed because rows are recycled; with status 2, row 2 is checked and
	     // rows 0, 1 and 3 are cleared.
	     if(position == shortcutDialog.getShortcutStatus()){
	    	 button.setChecked(true);
	     }else{
	    	 button.setChecked(false);
	     }
		return convertView;
	}
	
	
	
}
