/*
 * Keeps desktop items parked in a strip along the bottom of the screen. The view is a dark,
 * horizontally scrolling strip 72 dp tall, built once. Each parked item adds one labeled view
 * tagged with it, until twelve are held. The other commands only read the strip's state or its
 * on-screen bounds.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrotia.core.frame.BaseFrame;
import com.evrotia.core.frame.FrameManager;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.data.info.ItemInfo;
import com.evrotia.ggheart.data.info.ShortCutInfo;
import com.evrotia.ggheart.data.info.UserFolderInfo;

/**
 * Frame 16000: the tray along the bottom of the screen where desktop items are parked while the
 * screens are edited. An item dropped on it (9011) is shown there; 9022 gives its bounds
 * [top, bottom, screen height], 9009 tells whether it is full, and 1015 closes it.
 */
public class ScreenEditorFrame extends BaseFrame {
	/**
	 * Drops past this count are ignored without notice, and 9009 reports the tray as full once it
	 * is reached.
	 */
	static final int CAPACITY = 12;
	private FrameLayout layout;
	private LinearLayout tray;
	private final ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();

	public ScreenEditorFrame(Activity activity, FrameManager manager, int id) {
		super(activity, manager, id);
	}

	@Override
	public View createView() {
		// Built only once, and also called from park, so an item dropped before the frame's view
		// is requested still finds a tray.
		if (layout == null) {
			layout = new FrameLayout(activity);
			HorizontalScrollView scroll = new HorizontalScrollView(activity);
			scroll.setBackgroundColor(0xCC202020);
			tray = new LinearLayout(activity);
			scroll.addView(tray);
			// 72 dp strip; at density 1.5 it is 108 px high.
			int height = (int) (72 * activity.getResources().getDisplayMetrics().density);
			layout.addView(scroll, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM));
		}
		return layout;
	}

	@Override
	public boolean handleCommand(Object sender, int senderId, int command, int arg, Object obj,
			List list) {
		switch (command) {
			case 9011 :
				if (obj instanceof ItemInfo && items.size() < CAPACITY) {
					park((ItemInfo) obj);
				}
				return true;
			case 9009 :
				return items.size() >= CAPACITY;
			case 9022 :
				// The caller's int[3] is filled in place; the bounds are those of the scroll box
				// around the strip.
				if (obj instanceof int[] && tray != null) {
					View box = (View) tray.getParent();
					Rect rect = new Rect();
					box.getGlobalVisibleRect(rect);
					int[] bounds = (int[]) obj;
					bounds[0] = rect.top;
					bounds[1] = rect.bottom;
					bounds[2] = activity.getResources().getDisplayMetrics().heightPixels;
				}
				return true;
			case 1015 :
				// Parked items are not cleared here; they stay in items.
				GoLauncher.sendMessage(this, GoLauncher.ID, 201, getId(), null, null);
				return true;
			default :
				return super.handleCommand(sender, senderId, command, arg, obj, list);
		}
	}

	private void park(ItemInfo info) {
		createView();
		// items and the tray's children stay in step: entry i is shown by child i.
		items.add(info);
		TextView view = new TextView(activity);
		view.setTextColor(0xFFFFFFFF);
		view.setGravity(Gravity.CENTER);
		int pad = (int) (6 * activity.getResources().getDisplayMetrics().density);
		view.setPadding(pad, pad, pad, pad);
		if (info instanceof ShortCutInfo) {
			view.setText(((ShortCutInfo) info).mTitle);
			view.setCompoundDrawablesWithIntrinsicBounds(null, ((ShortCutInfo) info).mIcon, null, null);
		} else if (info instanceof UserFolderInfo) {
			view.setText(((UserFolderInfo) info).mTitle);
		}
		view.setTag(info);
		tray.addView(view);
	}

	public List<ItemInfo> getItems() {
		// The list itself, not a copy, so a caller's changes also change the count checked against
		// CAPACITY.
		return items;
	}
}
