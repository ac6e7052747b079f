/*
 * Lists the installed themes, one item each plus a trailing store item, marks the current theme
 * and applies a theme when it is tapped. Construction starts a ThemeInitThread, which fills the
 * list under lock and posts to ThemeTabHandler; the handler then shows the tab and hides the
 * progress bar. Framed preview thumbnails are built in loadDrawable and cached in the shared
 * DrawableCache under the class name plus the package name. New-style themes open a dialog whose
 * OK listener reads and writes the package-private fields declared here.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.tabs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.DrawableCache;
import com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.DrawableProvider;
import com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.ScreenEditFrame;
import com.evrotia.ggheart.apps.desks.diy.themescan.ThemeScanDialogAdapter;
import com.evrotia.ggheart.apps.gowidget.gostore.GoStore;
import com.evrotia.ggheart.components.GoProgressBar;
import com.evrotia.ggheart.data.theme.ThemeDrawableLoader;
import com.evrotia.ggheart.data.theme.ThemeManager;
import com.evrotia.ggheart.data.theme.bean.ThemeInfoBean;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

public class ThemeEditTab extends BaseEditTab implements DrawableProvider {

	String selectedPackage;
	ArrayList themes = new ArrayList();
	/**
	 * The item view currently showing the selection marker. getView sets it and updateSelection
	 * moves it.
	 */
	private View selectedView;
	int selectedIndex;
	Handler handler = new ThemeTabHandler(this);
	private GoProgressBar progressBar;
	Object lock = new Object();
	private DrawableCache iconCache = DrawableCache.getInstance();
	private AlertDialog dialog = null;
	/**
	 * Component labels. The dialog adapter uses them, and the OK listener uses them as keys into
	 * its selection map.
	 */
	String goLauncherLabel;
	String goWidgetLabel;
	String goLockLabel;	
	public ThemeEditTab(Context context, String id, int index) {
		super(context, id, index);
		ready = true;
		initTab();
	}


	/**
	 * Replaces the list reference with ThemeManager's result instead of filling the list. It runs
	 * on the init thread and, from onExternalEvent, on the caller's thread.
	 */
	final void loadThemes() {
		themes.clear();
		selectedPackage = ThemeManager.getInstance(context).getCurrentThemePackage();

		themes = ThemeManager.getInstance(context).getAllThemeInfos();

	}

	/**
	 * One item per theme plus the trailing download item.
	 */
	@Override
	public int getCount() {
		if (themes != null) {
			return themes.size() + 1;
		}
		// Reached only after release has nulled the list.
		return 0;
	}
	public void updateSelection(View selectedItem)
	{

		// Needs an already-marked view. If getView never matched the current package, nothing
		// changes.
		if (selectedView != null && selectedItem != null) {
			((ImageView) selectedView.findViewById(R.id.thumb_select))
					.setVisibility(View.GONE);
			((ImageView) selectedItem.findViewById(R.id.thumb_select))
					.setVisibility(View.VISIBLE);
			selectedView = selectedItem;
		}

	}

	@Override
	public View getView(int position) {
		View view = inflater.inflate(R.layout.screen_edit_item_theme, null);
		ImageView selectMarker = (ImageView) view
				.findViewById(R.id.thumb_select);
		TextView title = (TextView) view.findViewById(R.id.title);
		// With an empty list getCount still reports 1, but no view is returned, not even the store
		// item.
		if (themes == null || themes.size() == 0) {
			return null;
		}
        
		// A position equal to the list size is the store item. Its string tag is what onClick
		// checks for.
		if (themes.size() == position) {
			title.setText(context.getString(R.string.themestore_mainlistview_btmbutton));
			view.setTag("Download");
		} else {
			ThemeInfoBean info = (ThemeInfoBean) themes.get(position);
			if (info.getPackageName().equals(selectedPackage)) {
				selectMarker.setVisibility(View.VISIBLE);
				selectedView = view;
			}
			title.setText(info.getThemeName());
			view.setTag(info);			
		}
		
		return view;		

	}

	@Override
	public Drawable loadDrawable(int pos, Object data) {
		Drawable d = null;
		try {
			if (themes == null || themes.size() == 0) {
				return null;
			}
			ThemeInfoBean info = null;
			// Only theme items use the cache. The store icon is composed unframed on every call
			// and falls back to the raw resource if composing fails.
			if (pos != themes.size()) {
				info = (ThemeInfoBean) themes.get(pos);
				d = iconCache.getDrawable(ThemeEditTab.class.getSimpleName() + info.getPackageName());
				if (d != null) {
					return d;
				}
			}
			if (themes.size() == pos) {
				
				d=composeIcon(context.getResources().getDrawable(R.drawable.gostore_4_def3), false);
				if (d == null) {
					d = context.getResources().getDrawable(
							R.drawable.gostore_4_def3);
				}
			}				
			else {
				d = createThumbnail(info);
				iconCache.putDrawable(ThemeEditTab.class.getSimpleName() + info.getPackageName(), d);
			}
			
		} catch (Exception e) {
		}
		return d;
	}

	@Override
	public void applyDrawable(View view, Drawable d) {
		if (d != null) {
			((ImageView) view).setImageDrawable(d);
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		if (view.getTag() instanceof ThemeInfoBean) {
			ThemeInfoBean info = (ThemeInfoBean) view.getTag();
			String type = info.getThemeType();
			// Themes of this type are launched through their package's launch intent instead of
			// being applied. The marker moves only when such an intent exists.
			if (type != null && type.equals("Getjar")) {
				Intent intent = new Intent();
            	PackageManager pm = context.getPackageManager();
				intent = pm.getLaunchIntentForPackage(info.getPackageName());

				if (intent != null) {
					context.startActivity(intent);
					updateSelection(view);
				}
			} else {
				applyTheme(info, view);
			}
		} else if ("Download".equals(((String) view.getTag()))) {
			Intent intent = new Intent();
			intent.setClass(context, GoStore.class);
			Bundle bundle = new Bundle();
			bundle.putString("sort", "1");
			intent.putExtras(bundle);
			context.startActivity(intent);

		}
	}

	/**
	 * <br>Description: 释放资源<br>
	 */
	@Override
	public void release() {
		// After this, getCount returns 0 for the rest of the tab's life.
		if (themes != null) {
			themes.clear();
			themes = null;
		}

		if (null != progressBar) {
			progressBar = null;
		}
		super.release();
	}

	private void applyTheme(ThemeInfoBean theme, View selectedView) {
		if (null != theme) {			
            // Older themes are applied and marked at once. New themes first ask which components
            // to theme.
            if (!theme.isNewTheme()) {
                selectedIndex = themes.indexOf(theme);
                selectedPackage = theme.getPackageName();
                
                final Intent changeIntent = new Intent("com.sytadex.go.launcherex.kim.MyThemes.mythemeaction");
                changeIntent.putExtra("type", 1);
                changeIntent.putExtra("pkgname", theme.getPackageName());
                context.sendBroadcast(changeIntent);
                updateSelection(selectedView);
                
            } else {
                // The labels come from the resources of the top frame's view.
                Resources resources = GoLauncher.getTopFrame().createView().getResources();
                goLauncherLabel = resources.getString(R.string.new_theme_golauncher);
                goWidgetLabel = resources.getString(R.string.new_theme_gowidget);
                goLockLabel = resources.getString(R.string.new_theme_golock);
                showNewThemeDialog(theme, selectedView);
            }
			
		}
	}
	private void showNewThemeDialog(ThemeInfoBean theme, final View selectedView) {
		
		final ThemeScanDialogAdapter scanner = new ThemeScanDialogAdapter(context,
				theme, 
				goLauncherLabel ,
				goWidgetLabel ,
				goLockLabel);
		scanner.init();
		
		// The dialog is kept so that dismissDialog can close it. The OK listener gets the tapped
		// view so it can move the marker.
		dialog = new AlertDialog.Builder(context).setTitle(R.string.new_theme_title)
		.setPositiveButton(R.string.ok, new ThemeDialogOkListener(this, theme, scanner, selectedView))
				.setNegativeButton(
						R.string.cancel,
						new ThemeDialogCancelListener(this))
				.setAdapter(scanner, new ThemeDialogItemListener(this))
				.create();
		dialog.show();
	}

	public void dismissDialog() {
		if (null != dialog) {
			dialog.dismiss();
		}
	}

	private Drawable createThumbnail(ThemeInfoBean info) {
		BitmapDrawable d = null;
		try {
			// Frames the theme's first preview image, or the body resource itself when the theme
			// has none. Any error returns null.
			if (info.getPreViewDrawableNames().size() == 0) {
				d = composeIcon(context.getResources().getDrawable(
						R.drawable.screen_edit_icon_body), true);
			} else {
				Drawable icon = ThemeDrawableLoader.getInstance(context)
						.getDrawable(info.getPackageName(),
								(String) info.getPreViewDrawableNames().get(0));

				d = composeIcon(icon, true);
			}
		} catch (Throwable e) {

		}
		return d;
	}

	@Override
	public void onHide() {

	}

	@Override
	public void onExternalEvent(int actionId, String value) {
		super.onExternalEvent(actionId, value);
		// Only values starting with the theme package prefix reload the list and re-show the tab
		// at position 0.
		if (value != null && value.startsWith(ThemeManager.THEME_PACKAGE_PREFIX)) {
			loadThemes();
			if (callback != null) {
				callback.showTabAt("theme", 0);
			}
		}
	}

	private void initTab() {
		showProgress();
		Thread theme = new ThemeInitThread(this, "screen_init_themetab");
		theme.start();	
	}

	private void showProgress() {
		// The bar is found only if frame 24000 exists; otherwise it stays null and hideProgress
		// does nothing.
		ScreenEditFrame editFrame = (ScreenEditFrame) GoLauncher.getFrame(24000);
		if (editFrame != null) {
			View tabView = editFrame.getTabView();
			progressBar = (GoProgressBar) tabView.findViewById(R.id.edit_tab_progress);
			if (null != progressBar) {
				progressBar.setVisibility(View.VISIBLE);
			}			
		}		
	}

	final void hideProgress() {
		if (null != progressBar) {
			progressBar.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public boolean onLongClick(View view) {
		return false;
	}
	
}
