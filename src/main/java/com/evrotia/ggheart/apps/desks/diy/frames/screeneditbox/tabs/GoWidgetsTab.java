package com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.tabs;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.DrawableProvider;
import com.evrotia.ggheart.apps.gowidget.GoWidgetProviderInfo;
import com.evrotia.ggheart.apps.gowidget.WidgetInfo;
import com.evrotia.ggheart.data.DataManager;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

/**
 * The built-in widgets that GoWidgetManager read from R.xml.inner_widget. A tap opens the
 * widget's styles (frame 24000, command 10024).
 */
public class GoWidgetsTab extends BaseEditTab implements DrawableProvider {

	Context appContext;
	final Object dataLock = new Object();
	/** Handles 1000 from GoWidgetLoadThread on the thread that built the tab. */
	Handler handler = new GoWidgetHandler(this);
	ArrayList widgets = new ArrayList();

	public GoWidgetsTab(Context context, String id, int index) {
		super(context, id, index);
		appContext = context.getApplicationContext();
		ready = true;
		new GoWidgetLoadThread(this, "screen_edit_gowidgets").start();
	}

	/**
	 * Runs on GoWidgetLoadThread under dataLock. The widget's icon is the first preview of its
	 * styles.
	 */
	void loadData() {
		ArrayList loaded = new ArrayList();
		ArrayList providers = DataManager.getInstance().getGoWidgetManager().getThemeInfos();
		for (int i = 0; providers != null && i < providers.size(); i++) {
			GoWidgetProviderInfo provider = (GoWidgetProviderInfo) providers.get(i);
			WidgetInfo info = new WidgetInfo("", provider.className);
			info.config = provider;
			info.packageName = provider.packageName;
			info.className = provider.className;
			info.label = provider.name;
			info.title = provider.name;
			info.providerInfo.label = provider.name;
			if (provider.drawableArrayId != 0) {
				String[] previews = appContext.getResources().getStringArray(provider.drawableArrayId);
				if (previews.length > 0) {
					info.providerInfo.icon = appContext.getResources().getIdentifier(previews[0],
							"drawable", appContext.getPackageName());
				}
			}
			loaded.add(info);
		}
		widgets = loaded;
	}

	/**
	 * The next time the box shows the tab it lists the loaded widgets at once.
	 */
	void refreshList() {
		setVisible(false);
	}

	@Override
	public int getCount() {
		return widgets != null ? widgets.size() : 0;
	}

	@Override
	public View getView(int position) {
		WidgetInfo info = (WidgetInfo) widgets.get(position);
		View view = inflater.inflate(R.layout.screen_edit_item, null);
		((TextView) view.findViewById(R.id.title)).setText(info.label);
		view.setTag(info);
		return view;
	}

	@Override
	public Drawable loadDrawable(int position, Object object) {
		try {
			WidgetInfo info = (WidgetInfo) widgets.get(position);
			return composeIcon(appContext.getResources().getDrawable(info.providerInfo.icon), true);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public void applyDrawable(View view, Drawable drawable) {
		if (drawable != null) {
			((ImageView) view).setImageDrawable(drawable);
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		if (view.getTag() instanceof WidgetInfo) {
			GoLauncher.sendMessage(this, 24000, 10024, 0, view.getTag(), null);
		}
	}

	/**
	 * A widget package was installed, changed or removed: the list is loaded again.
	 */
	@Override
	public void onExternalEvent(int actionId, String value) {
		new GoWidgetLoadThread(this, "screen_edit_gowidgets").start();
	}

	@Override
	public void onHide() {
	}

	@Override
	public void release() {
		super.release();
		widgets = null;
	}
}
