/*
 * Offers two fixed tiles, theme and locker, whose tags are the names of the tabs a tap switches
 * to. onClick reads the tag back as a tab name, so the tags set in getView must match the tab
 * names the callback knows.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.tabs;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import go.launcher.theme.KissMe.R;

public class ThemeLockerTab extends BaseEditTab {

	/**
	 * @param name
	 * @param index
	 */
	public ThemeLockerTab(Context context, String name, int index) {
		super(context, name, index);
	}

	@Override
	public void onHide() {
	}

	@Override
	public boolean onLongClick(View v) {
		return false;
	}

	@Override
	public void onClick(View v) {
		// The callback must be set before any tap. The tab is shown first and then refreshed, and
		// the base click handling runs last.
		String name = (String) v.getTag();
		callback.showTab(name);//切换到主题或者锁屏的tab
		callback.refreshTab(name);	// 切换后刷新该tab
		super.onClick(v);
	}


	/* (non Javadoc)
	* @see com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.tabs.BaseEditTab#getCount()
	*/
	@Override
	public int getCount() {
		return 2;
	}

	/* (non Javadoc)
	* @see com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.tabs.BaseEditTab#getView(int)
	*/
	@Override
	public View getView(int position) {
		View v = inflater.inflate(R.layout.screen_edit_item, null);
		ImageView image = (ImageView) v.findViewById(R.id.thumb);
		TextView text = (TextView) v.findViewById(R.id.title);

		// Only positions 0 and 1 occur, since getCount is 2; any other position would yield an
		// empty, untagged tile.
		switch (position) {
			case 0 :
				image.setImageResource(R.drawable.change_theme_4_def3);
				text.setText(context.getString(R.string.tab_add_visual_theme));
				v.setTag("theme");
				break;
			case 1 :
				image.setImageResource(R.drawable.screen_edit_golocker);
				text.setText(context.getString(R.string.tab_add_visual_locker));
				v.setTag("locker");
				break;

			default :
				break;
		}

		return v;
	}

	@Override
	public void release() {
		super.release();
	}

}
