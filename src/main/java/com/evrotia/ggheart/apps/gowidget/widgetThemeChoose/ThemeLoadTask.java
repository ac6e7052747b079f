/*
 * Counts theme items on a background thread and updates the frame on the UI thread. doInBackground
 * passes each item and the running count to countApplicableThemeItem and keeps what it returns.
 * onPostExecute compares the result with the list size to decide whether to switch the grid into
 * download mode.
 */
package com.evrotia.ggheart.apps.gowidget.widgetThemeChoose;

import android.os.AsyncTask;

import go.launcher.theme.KissMe.R;

import java.util.LinkedList;

class ThemeLoadTask extends AsyncTask<Void, Void, Integer> {
	final WidgetThemeChooseFrame frame;
	
	ThemeLoadTask(WidgetThemeChooseFrame frame) {
		this.frame = frame;
	}
	
	@Override
	protected Integer doInBackground(Void... params) {
    	return countThemes(params);
	}

	@Override
	protected void onPostExecute(Integer result) {
		handleResult(result);
	}
	
	protected Integer countThemes(Void... params) {
    	Integer integer = null;
    	// The lock is held across the whole count, so no other holder of this lock can change the
    	// list mid-loop.
    	synchronized (frame.themeItems) {
    		if (null != frame.themeItems) {
            	Integer count = 0;
            	LinkedList<ThemeItem> itemClone = (LinkedList<ThemeItem>)frame.themeItems.clone();
            	for (int i = 0; i < itemClone.size(); i++) {
            		ThemeItem item = itemClone.get(i);
            		// The returned value becomes the next running count. For example, a list of 4
            		// items makes 4 calls, starting from 0.
            		count = frame.countApplicableThemeItem(item, count);
            	}
            	itemClone.clear();
            	integer = new Integer(count);
            }
    	}
    	// Null means the count was not produced.
    	return integer;
	}
	
    protected void handleResult(Integer result) {
        super.onPostExecute(result);
        if (result != null) {
        	int position = result.intValue();
        	int size = frame.themeItems.size();
        	// The download setup runs only when the count equals the list size. For example, 5
        	// items with a result of 5 qualify, while a result of 4 changes nothing.
        	if (position == size) {
        		if (frame.themeGrid.positions.indexOf(position) != -1) {
                    frame.setupMenu(position);
                    frame.themeGrid.positions.add(position);
                    frame.refreshItems();
                    frame.actionButton.setText(frame.resources.getString(R.string.widget_theme_apply_download));
                    frame.clickAction = WidgetThemeChooseFrame.ClickAction.DownloadTheme;
                }
        	}
        }
    }
}
