/*
 * Popup window that lists skin names in a ListView. SkinListAdapter builds the rows straight from
 * this object's package-level fields: skins, inflater, context and itemClickListener. The adapter
 * attaches the click listener only to rows it inflates. So setItemClickListener has to be called
 * before show, or the rows will have no listener. show sizes the popup from the skin count and
 * anchors it above the widget container. dispose and dismiss close it.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.go.util.DipUtil;
import com.go.util.orientation.OrientationUtil;
import com.evrotia.core.frame.Disposable;

import go.launcher.theme.KissMe.R;

public class GowidgetSkinPopup  implements Disposable {

	private PopupWindow popup;
	private ListView listView; 
	LayoutInflater inflater;
	Context context;
	String[] skins;
	View.OnClickListener itemClickListener;
	private int offset;

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setItemClickListener(View.OnClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public GowidgetSkinPopup(Context context, String[] skins) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
        listView = (ListView) inflater.inflate(R.layout.screen_edit_gowidget_skin_list, null);
        this.skins = skins;
        
        listView.setAdapter(new SkinListAdapter(this));
		popup = new PopupWindow(listView);
	}
	
	
	public void show(View v) {
	    // An empty skin list shows nothing, and the background and size steps are skipped.
	    if (skins.length == 0) {
	        return;
        }
		Drawable bg = context.getResources().getDrawable(R.drawable.screenedit_widget_skinlist);
	    popup.setBackgroundDrawable(bg);
	    
	    int[] offsets = new int[2];
	    v.getLocationInWindow(offsets);

	    // The width is the menu-width dimension plus 18 pixels.
	    int popWidth = (int) context.getResources().getDimension(R.dimen.skin_menu_width) + 18;
	    popup.setWidth(popWidth);

	    int popHeight;
	    // Beyond four skins, the height is capped at the max-height dimension. Otherwise each row
	    // counts as item height plus 4, plus 40 in total. With an item height of 40 and 3 skins,
	    // that gives 44 × 3 + 40 = 172.
	    if (skins.length > 4) {
	        popHeight = (int) context.getResources().getDimension(R.dimen.skin_menu_max_height);
	        popup.setHeight(popHeight);
	    } else {
	        popHeight = (4 + (int) context.getResources().getDimension(R.dimen.screen_edit_skin_menu_item_height)) * skins.length + 40;
	        popup.setHeight(popHeight);
	    }
	    
	    int height = v.getMeasuredHeight();
	    int y = (offset - height) / 2;
	    int bottom = OrientationUtil.getInsets(context).bottom;
	    int leftInset = OrientationUtil.getInsets(context).left;
	    int left = v.getLeft();
	    
	    popup.setFocusable(true);
	    popup.setOutsideTouchable(true);
	    
	    // x places the popup's right edge 23 dp from the screen's right side. y puts its bottom
	    // edge a container height above the screen bottom, so the popup sits on top of the widget
	    // container.
	    int xpos = DipUtil.dipToPx(23.0F);
	    int ypos = DipUtil.screenHeight - (int) context.getResources().getDimension(R.dimen.screen_edit_box_container_gowidgets);
	    popup.showAtLocation(v, Gravity.NO_GRAVITY, DipUtil.screenWidth - (popWidth + xpos) , ypos - popHeight);
	}

	/**
	 * Dismisses only while the popup is showing.
	 */
	@Override
	public void dispose() {
		if (popup != null){
			if (popup.isShowing()){
				popup.dismiss();
			}
		}
	}


	public void dismiss() {
		 
		if (popup != null) {
			popup.dismiss();
		}
	}

}
