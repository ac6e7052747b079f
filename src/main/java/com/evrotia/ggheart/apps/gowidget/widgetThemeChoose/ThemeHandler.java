/*
 * Updates the theme grid from messages whose arg1 is a position in frame.themeItems. Code 2 sets
 * the grid size and code 1 fills one visible cell, and all other codes do nothing.
 */
package com.evrotia.ggheart.apps.gowidget.widgetThemeChoose;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import go.launcher.theme.KissMe.R;

class ThemeHandler extends Handler {
	final WidgetThemeChooseFrame frame;
	
	ThemeHandler(WidgetThemeChooseFrame frame) {
		this.frame = frame;
	}
	
    @Override
    public void handleMessage(Message msg) {
        int position = msg.arg1;
        int size = 0;
		ThemeItem item = null;
		// The size and item are read under the list's lock, but the switch below runs after the
		// lock is released.
		synchronized (frame.themeItems) {
			size = frame.themeItems.size();		
			// A position equal to size is accepted as the extra slot past the list, and item stays
			// null there. For example, with 3 items, position 3 is allowed and position 4 is
			// dropped.
			if (position < 0 || position > size) {
				return;
			}
			if (position != size) {
				item = (ThemeItem) frame.themeItems.get(position);
				if (item == null) {
					return;
				}
			}
		}

        switch (msg.what) {
            case 2: {
            	// The grid gets one more cell than there are items, so that extra slot has room.
            	frame.themeGrid.setItemCount(size + 1);
            	if (size > 0) {
            		frame.refreshGrid();
            	} else {
            		frame.loadingIndicator.setVisible(false);
            	}
                break;
            }
            case 1: {
            	int index = frame.themeGrid.positions.indexOf(position);
            	// The position is not among the grid's current children, so there is no view to
            	// fill.
            	if (index == -1) {
            		break;
            	}
        		View view = frame.themeGrid.getChildAt(index);
                ViewHolder holder = (ViewHolder)view.getTag();
            	// A type 1 cell is blanked and made non-interactive, and it switches the action
            	// button to applying the widget theme.
            	if (1 == holder.type) {
            		holder.nameView.setText((String)null);
            		holder.infoView.setText((String)null);
            		holder.imageView.setClickable(false);
            		holder.imageView.setFocusable(false);
            		frame.actionButton.setText(frame.resources.getString(R.string.apply_widget_theme));
            		frame.clickAction = WidgetThemeChooseFrame.ClickAction.ApplyWidgetTheme;
            	}
            	// Null for the extra slot, so only the holder reset above applies there.
            	if (item != null) {
            		if (item.title != null) {
                		holder.titleView.setText(item.title);
                	} else {
                		holder.titleView.setText("");
                	} 
            		if (null != item.resources && item.resId != 0) {
                    	Drawable icon = item.resources.getDrawable(item.resId);
                    	holder.imageView.setImageDrawable(icon);
                    }
            	}
            	break;
            }
        }
    }
}
