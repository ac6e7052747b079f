/*
 * Adapts the media edit action bar to the music list by swapping the share button for an "add to"
 * title bar, and routes taps to the listener. Taps are matched by comparing the tapped widget
 * against each button's icon. The width given to onSizeChanged decides whether the add-to and
 * delete buttons can be pressed.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.evrotia.core.mars.Widget;

import go.launcher.theme.KissMe.R;

public class MusicEditPanel extends MediaEditActionBar {
	
	protected IconTitleBar editBar;

	public MusicEditPanel(Context context, int x, int y, int width, int height, int depth) {
		super(context, x, y, width, height, depth);
		// Done is removed here and added again after editBar so that it sits after the add-to bar
		// in component order.
		removeComponent(shareButton);
		removeComponent(doneButton);
		
		editBar = new IconTitleBar(activity, x, 0, 0, buttonSize, buttonSize);
		editBar.setListener(this);
		editBar.setLayoutMode(4);
		editBar.setTitleResId(R.string.edit_button_addto);
		editBar.setTextSize(textSize);
		addComponent(editBar);
		addComponent(doneButton);
	}
	
	@Override
	public void applyTheme(String theme) {
		super.applyTheme(theme);
		Drawable icon = appFuncData.loadThemeDrawable(appFuncData.getThemeBean().mCommonEditActionBarBean.addToIcon,theme);
		// A theme that supplies no add-to icon leaves the bar's current image in place.
		if(icon !=null){
			editBar.setIconImage(icon);
		}
		Drawable lightIcon = appFuncData.loadThemeDrawable(appFuncData.getThemeBean().mCommonEditActionBarBean.addToLightIcon,theme);
		if(lightIcon !=null){
			editBar.setIconDrawable(lightIcon);
		}
	}
	
	@Override
	public void onPanelClicked(Widget component) {
		// With no listener, every tap is ignored.
		if (listener == null) {
			return;
		}
		
		// Matching is by object identity on each button's icon widget; a select tap in a mode
		// other than 0 or 1 does nothing.
		if (component == selectButton.getIcon()){
			int tag = selectButton.getMode();
			if(tag == 0){
				listener.cancelSelection();
			}else if(tag == 1){
				listener.updateView();
			}
		}else if (component == deleteButton.getIcon()){
			listener.setPageIndex(R.string.delete_song_message);
		}else if (component == editBar.getIcon()){
			listener.select(null);
		}else if (component == doneButton.getIcon()){
			listener.setSelectAll(false);
		}
	}
	
	@Override
	public void onSizeChanged(int w, int h) {
		super.onSizeChanged(w, h);
		// Any width above zero enables both buttons; zero or a negative width disables them.
		if (null != editBar) {
			if (w > 0) {
				editBar.setButtonEnabled(true);
			} else {
				editBar.setButtonEnabled(false);
			}
		}
		if (null != deleteButton) {
			if (w > 0) {
				deleteButton.setButtonEnabled(true);
			} else {
				deleteButton.setButtonEnabled(false);
			}
		}	
	}
}
