package com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.tabs;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.DrawableProvider;
import com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.TabActionListener;

import java.util.ArrayList;

/**
 * A tab whose items (TabItemData) are loaded by a RefreshThread and whose thumbnails come through
 * the edit box's DrawableLoadTask. Until the first load ends the tab shows nothing.
 */
public abstract class EffectLoader extends BaseEditTab implements DrawableProvider {

	final Object lock = new Object();
	/** Handles 1000 from RefreshThread on the thread that built the tab. */
	final Handler handler;
	final WidgetHandler widgetHandler;
	ArrayList items = new ArrayList();

	public EffectLoader(Context context, String id, int index) {
		super(context, id, index);
		ready = true;
		widgetHandler = new WidgetHandler(this);
		handler = new ScreenEditHandler(widgetHandler);
		reload();
	}

	/**
	 * Runs on the RefreshThread under lock: fills items.
	 */
	abstract void loadData();

	public void reload() {
		new RefreshThread(this, "screen_edit_" + title).start();
	}

	@Override
	public void setCallback(TabActionListener callback) {
		super.setCallback(callback);
		widgetHandler.listener = callback;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public void applyDrawable(View view, Drawable drawable) {
		if (drawable != null) {
			((ImageView) view).setImageDrawable(drawable);
		}
	}

	@Override
	public void onHide() {
	}

	@Override
	public void release() {
		super.release();
		items = null;
	}
}
