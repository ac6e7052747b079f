package com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.tabs;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.go.util.PackageUtils;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.DrawableProvider;
import com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.GowidgetSkinPopup;
import com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.ScreenEditFrame;
import com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.data.ThemeEditInfo;
import com.evrotia.ggheart.apps.gowidget.GoWidgetManager;
import com.evrotia.ggheart.apps.gowidget.GoWidgetProviderInfo;
import com.evrotia.ggheart.apps.gowidget.InnerWidgetParser;
import com.evrotia.ggheart.apps.gowidget.WidgetInfo;
import com.evrotia.ggheart.apps.gowidget.WidgetItem;
import com.evrotia.ggheart.components.GoProgressBar;
import com.evrotia.ggheart.data.DataManager;
import com.evrotia.ggheart.data.info.BaseItemInfo;
import com.evrotia.ggheart.data.info.ScreenAppWidgetInfo;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The styles of the widget chosen in GoWidgetsTab (frame 24000's widget), one page each, and a
 * last page with the widget's size and description. A tap on a style puts the widget on the
 * screen.
 */
public class AddGoWidgetTab extends BaseEditTab implements DrawableProvider {

	/** One LinkedList of ThemeEditInfo per skin; group 0 is the widget's own styles. */
	ArrayList widgetGroups = new ArrayList();
	ArrayList goWidgetList;
	WidgetInfo selectedWidget;
	/** 1000 after the first load, 2000 after a skin change. */
	int loadState;
	private ArrayList pages = new ArrayList();
	private String[] skins = new String[0];
	private int selectedGroup;
	/** Screen that receives the widget; -1 is the current one. */
	private int targetScreen = -1;
	private GoProgressBar progressBar;
	Handler handler = new TabDataHandler(this);

	public AddGoWidgetTab(Context context, String id, int index) {
		super(context, id, index);
		ready = true;
		ScreenEditFrame frame = (ScreenEditFrame) GoLauncher.getFrame(24000);
		if (frame != null) {
			selectedWidget = frame.getGowidget();
			progressBar = (GoProgressBar) frame.getTabView().findViewById(R.id.edit_tab_progress);
			if (progressBar != null) {
				progressBar.setVisibility(View.VISIBLE);
			}
		}
		new ThemeLoadThread(this, "screen_edit_add_gowidget").start();
	}

	/**
	 * Reads the widget's styles into group 0 and tells the handler (1000). Runs on
	 * ThemeLoadThread.
	 */
	List parseGoWidgets(WidgetInfo widget) {
		LinkedList group = new LinkedList();
		GoWidgetProviderInfo provider = widget.config;
		ArrayList styles = InnerWidgetParser.loadWidgetItems(context, provider);
		for (int i = 0; styles != null && i < styles.size(); i++) {
			WidgetItem style = (WidgetItem) styles.get(i);
			ThemeEditInfo info = new ThemeEditInfo();
			info.previewId = style.iconId;
			info.resources = style.resources;
			info.title = style.title;
			info.data = style.data;
			info.itemIndex = i;
			info.tabIndex = 0;
			info.packageName = provider.packageName;
			info.themePackage = provider.themePackage;
			group.add(info);
		}
		if (group.isEmpty()) {
			// a widget without styles is added as it is
			ThemeEditInfo info = new ThemeEditInfo();
			info.title = widget.label;
			info.data = -1;
			info.packageName = provider.packageName;
			info.themePackage = provider.themePackage;
			group.add(info);
		}
		synchronized (widgetGroups) {
			widgetGroups.clear();
			widgetGroups.add(group);
		}
		handler.sendEmptyMessage(1000);
		return new ArrayList(group);
	}

	void initWidgetViews(LinkedList group) {
		pages.clear();
	}

	void addWidgetItem(ThemeEditInfo info) {
		pages.add(info);
	}

	/**
	 * The skin list: one name per group, the widget's own name for group 0.
	 */
	void createRightList() {
		skins = new String[widgetGroups.size()];
		for (int i = 0; i < skins.length; i++) {
			ThemeEditInfo first = (ThemeEditInfo) ((LinkedList) widgetGroups.get(i)).peek();
			skins[i] = i == 0 || first == null ? selectedWidget.label : first.themePackage;
		}
	}

	void rebuildList() {
		pages.clear();
		pages.addAll((LinkedList) widgetGroups.get(selectedGroup));
	}

	void dismissProgress() {
		if (progressBar != null) {
			progressBar.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * The next time the box shows the tab it lists the loaded pages at once.
	 */
	void refreshViews() {
		setVisible(false);
	}

	public void setWidgetParam(int screen) {
		targetScreen = screen;
	}

	/**
	 * The skin button: picks another group of styles.
	 */
	public void onButtonClick(View button) {
		final GowidgetSkinPopup popup = new GowidgetSkinPopup(context, skins);
		popup.setItemClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View item) {
				selectedGroup = (Integer) item.getTag();
				popup.dismiss();
				handler.sendEmptyMessage(2000);
			}
		});
		popup.show(button);
	}

	void handleLabelClick(String label) {
		if (label != null && selectedWidget.config != null) {
			Toast.makeText(context, label + "\n" + selectedWidget.config.description,
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * A widget of another package opens that package in the market.
	 */
	void handlePackageClick(String packageName) {
		if (packageName != null && packageName.length() > 0) {
			PackageUtils.gotoMarket(context, "market://details?id=" + packageName);
		}
	}

	@Override
	public int getCount() {
		return pages.isEmpty() ? 0 : pages.size() + 1;
	}

	@Override
	public View getView(int position) {
		if (position == pages.size()) {
			View info = inflater.inflate(R.layout.screen_edit_gowidget_info, null);
			TextView label = (TextView) info.findViewById(R.id.gowidget_label);
			label.setText(selectedWidget.label);
			label.setOnClickListener(new LabelClickListener(this));
			TextView provider = (TextView) info.findViewById(R.id.gowidget_provider);
			provider.setText(selectedWidget.config.description);
			provider.setOnClickListener(new ProviderClickListener(this));
			WidgetGridAdapter size = new WidgetGridAdapter(this, context);
			size.setGridLevel(1, selectedWidget.config.spanX);
			((GridView) info.findViewById(R.id.widgetgridview)).setAdapter(size);
			return info;
		}
		ThemeEditInfo style = (ThemeEditInfo) pages.get(position);
		View page = inflater.inflate(R.layout.screen_edit_gowidget_page, null);
		((TextView) page.findViewById(R.id.title)).setText(style.title);
		page.setTag(style);
		return page;
	}

	@Override
	public Drawable loadDrawable(int position, Object object) {
		try {
			ThemeEditInfo style = (ThemeEditInfo) pages.get(position);
			return style.resources.getDrawable(style.previewId);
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

	/**
	 * A style page adds the widget in that style: GoWidgetManager keeps it under a new id, and
	 * the screen (1000, 2046) places it.
	 */
	@Override
	public void onClick(View view) {
		super.onClick(view);
		if (!(view.getTag() instanceof ThemeEditInfo)) {
			return;
		}
		ThemeEditInfo style = (ThemeEditInfo) view.getTag();
		GoWidgetProviderInfo provider = selectedWidget.config;
		GoWidgetManager manager = DataManager.getInstance().getGoWidgetManager();
		BaseItemInfo item = new BaseItemInfo();
		item.container = manager.generateWidgetId();
		item.cellX = provider.id;
		item.cellY = style.data;
		item.intent = provider.packageName != null ? provider.packageName : context.getPackageName();
		item.title = context.getResources().getResourceEntryName(provider.layoutResId);
		if (style.themePackage != null) {
			item.themePackage = style.themePackage;
		}
		manager.addWidget(item, true);
		ScreenAppWidgetInfo info = new ScreenAppWidgetInfo(item.container);
		info.mSpanX = Math.max(1, provider.spanX);
		GoLauncher.sendMessage(this, 1000, 2046, targetScreen, info, null);
	}

	@Override
	public void onHide() {
	}

	@Override
	public void release() {
		super.release();
		pages.clear();
		widgetGroups.clear();
	}
}
