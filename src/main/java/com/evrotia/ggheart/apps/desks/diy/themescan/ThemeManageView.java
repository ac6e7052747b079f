/*
 * Builds a vertical layout: a three-tab bar, a ThemeContainer taking the leftover height, and a
 * locker install button. Showing a tab recolors the bar and loads category tab + 1 into the
 * container. The button shows only on the locker tab, and only while the locker package is absent.
 * refresh also resets ThemeListCache before showing the tab.
 */
package com.evrotia.ggheart.apps.desks.diy.themescan;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrotia.core.frame.Disposable;
import com.go.util.PackageUtils;

import go.launcher.theme.KissMe.R;

/**
 * 主题管理界面：顶部分类标签（桌面主题、精选主题、锁屏主题），下面是当前分类的主题容器。
 * 标签序号 i 对应 ThemeListCache 的分类 i + 1。
 */
public class ThemeManageView extends LinearLayout implements View.OnClickListener, Disposable {
	private static final int[] TAB_LABELS = {R.string.theme_tab_launcher,
			R.string.theme_tab_featured, R.string.theme_tab_locker};
	private final TextView[] tabs = new TextView[TAB_LABELS.length];
	private ThemeContainer container;
	private View lockerInstallButton;
	private int currentTab = 0;

	public ThemeManageView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		LinearLayout tabBar = new LinearLayout(context);
		int tabHeight = getResources().getDimensionPixelSize(R.dimen.theme_tab_height);
		for (int i = 0; i < tabs.length; i++) {
			tabs[i] = new TextView(context);
			tabs[i].setText(TAB_LABELS[i]);
			tabs[i].setGravity(Gravity.CENTER);
			tabs[i].setOnClickListener(this);
			// Width 0 with weight 1 splits the bar equally among the tabs.
			tabBar.addView(tabs[i], new LinearLayout.LayoutParams(0, tabHeight, 1));
		}
		addView(tabBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		container = (ThemeContainer) LayoutInflater.from(context).inflate(
				R.layout.theme_container, this, false);
		// Height 0 with weight 1 gives the container whatever the tab bar and button leave.
		addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		Button install = new Button(context);
		install.setText(R.string.theme_install_golocker);
		install.setOnClickListener(new GoLockerInstallListener(this));
		lockerInstallButton = install;
		addView(install, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * 当前显示的主题分类（1 桌面、2 精选、3 锁屏）
	 */
	public int getMode() {
		return currentTab + 1;
	}

	/**
	 * 重新加载主题列表。tab 小于 0 时保持当前标签，position 不小于 0 时滚到该行。
	 */
	public void refresh(int tab, int position) {
		// A tab of 3 or more is ignored, like a negative one.
		if (tab >= 0 && tab < tabs.length) {
			currentTab = tab;
		}
		// Reset before showTab, so the category is loaded after the cache is emptied.
		ThemeListCache.getInstance(getContext()).reset();
		showTab();
		if (position >= 0) {
			container.themeList.setSelection(position);
		}
	}

	final void showTab() {
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setSelected(i == currentTab);
			tabs[i].setBackgroundColor(i == currentTab ? 0xFF3A7BD5 : 0xFF2B2B2B);
			tabs[i].setTextColor(i == currentTab ? 0xFFFFFFFF : 0xFFBBBBBB);
		}
		boolean lockerMissing = getMode() == 3
				&& !PackageUtils.isPackageInstalled(getContext(), "com.evrotia.goscreenlock");
		lockerInstallButton.setVisibility(lockerMissing ? View.VISIBLE : View.GONE);
		container.loadCategory(getMode());
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < tabs.length; i++) {
			// A tap on the tab already shown does nothing, so no reload happens.
			if (v == tabs[i] && i != currentTab) {
				currentTab = i;
				showTab();
			}
		}
	}

	@Override
	public void dispose() {
		container.dispose();
	}
}
