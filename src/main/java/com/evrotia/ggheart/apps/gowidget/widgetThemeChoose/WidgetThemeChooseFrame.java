/*
 * Lets the user pick a style for one widget on the desktop. Command 14001 looks the widget up,
 * builds one ThemeItem per style that InnerWidgetParser reads from the matching provider, shows
 * the loading indicator, posts message 2 and starts a ThemeLoadTask. refreshGrid fills the
 * scrolling row with pooled cells and posts message 1 per position for the handler to fill each
 * cell. Choosing a style stores its index in the widget's cellY, applies it through
 * GoWidgetManager with a bundle and saves the widgets; themeItems is locked on itself while it is
 * rebuilt or shrunk.
 */
package com.evrotia.ggheart.apps.gowidget.widgetThemeChoose;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.evrotia.core.frame.BaseFrame;
import com.evrotia.core.frame.FrameManager;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.gowidget.GoWidgetManager;
import com.evrotia.ggheart.apps.gowidget.GoWidgetProviderInfo;
import com.evrotia.ggheart.apps.gowidget.InnerWidgetParser;
import com.evrotia.ggheart.apps.gowidget.WidgetItem;
import com.evrotia.ggheart.components.TypefaceAwareDialog;
import com.evrotia.ggheart.data.DataManager;
import com.evrotia.ggheart.data.info.BaseItemInfo;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Frame 14000: the styles of a widget on the desktop (command 14001 names it by id). A tapped
 * style is applied at once; the button applies it and closes, or offers more widget themes when
 * every style has been shown.
 */
public class WidgetThemeChooseFrame extends BaseFrame implements ThemeSelectionListener,
		View.OnClickListener {

	/**
	 * onClick reads this to choose between applying the style and closing, or opening the download
	 * dialog.
	 */
	enum ClickAction {
		ApplyWidgetTheme, DownloadTheme
	}

	/** Set when the download dialog of any frame was dismissed. */
	static boolean dismissed;

	final Context context;
	final LayoutInflater inflater;
	final Resources resources;
	/**
	 * One ThemeItem per style, in the order loaded; grid positions at or past its size stand for
	 * the cell that offers more themes.
	 */
	final LinkedList themeItems = new LinkedList();
	final ThemeGrid themeGrid;
	final LoadingIndicator loadingIndicator;
	final Button actionButton;
	ClickAction clickAction = ClickAction.ApplyWidgetTheme;
	private final Handler handler = new ThemeHandler(this);
	private final WidgetSubViewPool subViewPool = new WidgetSubViewPool(this);
	private final LinearLayout root;
	private BaseItemInfo widget;
	/**
	 * Position in themeItems of the last applied style, or -1 for none; onStyleRemoved keeps it
	 * pointing at the same item.
	 */
	private int selected = -1;

	public WidgetThemeChooseFrame(Activity activity, FrameManager manager, int frameId) {
		super(activity, manager, frameId);
		context = activity;
		inflater = LayoutInflater.from(activity);
		resources = activity.getResources();
		root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(0xE6202020);
		themeGrid = new ThemeGrid(activity);
		// The grid sits in a horizontal scroller so a row wider than the screen can scroll.
		HorizontalScrollView scroller = new HorizontalScrollView(activity);
		scroller.addView(themeGrid);
		root.addView(scroller);
		loadingIndicator = new LoadingIndicator(activity);
		root.addView(loadingIndicator);
		actionButton = new Button(activity);
		actionButton.setText(resources.getString(R.string.apply_widget_theme));
		actionButton.setOnClickListener(this);
		root.addView(actionButton);
	}

	@Override
	public View createView() {
		return root;
	}

	/**
	 * 14001: shows the styles of the desktop widget whose id is param.
	 */
	@Override
	public boolean handleCommand(Object sender, int senderId, int command, int param, Object value,
			List args) {
		if (command == 14001) {
			widget = DataManager.getInstance().getGoWidgetManager().findWidgetById(param);
			loadThemes();
			// True only when a widget with that id was found; loadThemes still runs without one
			// and leaves the list empty, since findProvider then returns null.
			return widget != null;
		}
		return super.handleCommand(sender, senderId, command, param, value, args);
	}

	private void loadThemes() {
		// The list is cleared and refilled under its own lock, the same lock onStyleRemoved takes,
		// so no other holder of it sees a half-built list.
		synchronized (themeItems) {
			themeItems.clear();
			GoWidgetProviderInfo provider = findProvider();
			ArrayList styles = provider != null ? InnerWidgetParser.loadWidgetItems(context, provider) : null;
			for (int i = 0; styles != null && i < styles.size(); i++) {
				WidgetItem style = (WidgetItem) styles.get(i);
				ThemeItem item = new ThemeItem();
				// Every item carries the widget's theme package as its name, and index keeps the
				// style's place in the parsed list, which does not shift when items are later
				// removed.
				item.name = widget.themePackage;
				item.title = style.title;
				item.resources = style.resources;
				item.resId = style.iconId;
				item.index = i;
				themeItems.add(item);
			}
		}
		loadingIndicator.setVisible(true);
		handler.obtainMessage(2, 0, 0).sendToTarget();
		new ThemeLoadTask(this).execute();
	}

	private GoWidgetProviderInfo findProvider() {
		ArrayList providers = DataManager.getInstance().getGoWidgetManager().getThemeInfos();
		for (int i = 0; widget != null && providers != null && i < providers.size(); i++) {
			// A provider matches when its id equals the widget's cellX.
			if (((GoWidgetProviderInfo) providers.get(i)).id == widget.cellX) {
				return (GoWidgetProviderInfo) providers.get(i);
			}
		}
		return null;
	}

	/**
	 * One cell per position of the grid; the handler fills each (what 1).
	 */
	void refreshGrid() {
		// Each child is handed back to subViewPool before the grid drops them all.
		for (int i = themeGrid.getChildCount() - 1; i >= 0; i--) {
			subViewPool.recycle(themeGrid.getChildAt(i));
		}
		themeGrid.removeAllViews();
		themeGrid.positions.clear();
		// itemCount, set through setItemCount, decides the cell count; each image view gets its
		// position as an Integer tag, which onClick reads back.
		for (int i = 0; i < themeGrid.itemCount; i++) {
			View cell = subViewPool.obtain();
			ViewHolder holder = (ViewHolder) cell.getTag();
			holder.imageView.setOnClickListener(this);
			holder.imageView.setOnLongClickListener(new ThemeLongClickListener(this));
			holder.imageView.setTag(Integer.valueOf(i));
			holder.gridView.setAdapter(new WidgetStyleAdapter(context));
			themeGrid.addView(cell);
			themeGrid.positions.add(Integer.valueOf(i));
		}
		loadingIndicator.setVisible(false);
		// The indicator is hidden once the cells exist, then one fill message per position is
		// posted.
		refreshItems();
	}

	void refreshItems() {
		for (int i = 0; i < themeGrid.positions.size(); i++) {
			handler.obtainMessage(1, ((Integer) themeGrid.positions.get(i)).intValue(), 0).sendToTarget();
		}
	}

	/**
	 * A style is applicable when its preview can be shown.
	 */
	Integer countApplicableThemeItem(ThemeItem item, Integer count) {
		// With resources set and resId 7, a count of 2 becomes 3; null resources or resId 0 leaves
		// it at 2.
		return item.resources != null && item.resId != 0 ? count + 1 : count;
	}

	/**
	 * The cell after the styles offers more widget themes.
	 */
	void setupMenu(int position) {
		// positions.indexOf turns the item position into a child index; a position not in the list
		// gives -1.
		View cell = themeGrid.getChildAt(themeGrid.positions.indexOf(Integer.valueOf(position)));
		ViewHolder holder = (ViewHolder) cell.getTag();
		holder.imageView.setImageResource(R.drawable.gostore_4_def3);
		holder.titleView.setText(resources.getString(R.string.widget_theme_apply_download));
	}

	@Override
	public void onClick(View v) {
		if (v == actionButton) {
			if (clickAction == ClickAction.DownloadTheme) {
				showDownloadDialog();
			} else {
				// The last chosen style is applied once more before message 201 with this frame's
				// id goes to GoLauncher.
				if (selected >= 0) {
					onStyleChanged(selected);
				}
				GoLauncher.sendMessage(this, GoLauncher.ID, 201, getId(), null, null);
			}
		} else if (v.getTag() instanceof Integer) {
			int position = ((Integer) v.getTag()).intValue();
			if (position < themeItems.size()) {
				onStyleChanged(position);
			} else {
				showDownloadDialog();
			}
		}
	}

	private void showDownloadDialog() {
		// the market's search for the widget packages, or the same search on its web site
		String[] paths = { "market://search?q=pname:com.sytadex.gowidget",
				"https://play.google.com/store/search?q=pname:com.sytadex.gowidget" };
		TypefaceAwareDialog dialog = new TypefaceAwareDialog(context);
		dialog.setTitle(resources.getString(R.string.widget_theme_apply_download));
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, resources.getString(R.string.ok),
				new ApplyThemeClickListener(this, paths));
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, resources.getString(R.string.cancel),
				new ThemeOptionClickListener(this, false, paths));
		dialog.setOnDismissListener(new ThemeDismissListener(this, dialog));
		// Cleared just before the dialog shows, so ThemeDismissListener can mark this dismissal.
		dismissed = false;
		dialog.show();
	}

	/**
	 * Applies style theme (its position) to the widget and keeps it with the widget.
	 */
	@Override
	public void onStyleChanged(int theme) {
		ThemeItem item = (ThemeItem) themeItems.get(theme);
		selected = theme;
		// cellY takes the style's parsed index, not its position in themeItems; after a removal
		// the two can differ.
		widget.cellY = item.index;
		Bundle bundle = new Bundle();
		bundle.putString("gowidget_theme", item.name);
		bundle.putInt("gowidget_themeid", item.index);
		GoWidgetManager manager = DataManager.getInstance().getGoWidgetManager();
		// The bundle goes to the widget's container id; saveWidgets then keeps the choice.
		manager.applyThemeFromBundle(widget.container, bundle);
		manager.saveWidgets();
	}

	@Override
	public void onGridChanged(int rows, int cols) {
		// Each cell's style adapter gets the new rows and cols to highlight.
		for (int i = 0; i < themeGrid.getChildCount(); i++) {
			GridView grid = ((ViewHolder) themeGrid.getChildAt(i).getTag()).gridView;
			((WidgetStyleAdapter) grid.getAdapter()).highlightStyles(rows, cols);
		}
	}

	@Override
	public void onStyleRemoved(int theme) {
		synchronized (themeItems) {
			themeItems.remove(theme);
			// With selected 3, removing 1 gives 2, removing 3 gives -1 and removing 5 leaves 3.
			if (theme == selected) {
				selected = -1;
			} else if (theme < selected) {
				selected--;
			}
		}
		handler.obtainMessage(2, 0, 0).sendToTarget();
	}

	/**
	 * The row of style cells; positions holds the item position of each child.
	 */
	static class ThemeGrid extends LinearLayout {
		/**
		 * Child i shows the item at positions.get(i); refreshGrid fills it with 0 to itemCount-1.
		 */
		final List positions = new ArrayList();
		int itemCount;

		ThemeGrid(Context context) {
			super(context);
		}

		void setItemCount(int count) {
			itemCount = count;
		}
	}

	static class LoadingIndicator extends ProgressBar {
		LoadingIndicator(Context context) {
			super(context);
			setIndeterminate(true);
		}

		void setVisible(boolean visible) {
			setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}
}
