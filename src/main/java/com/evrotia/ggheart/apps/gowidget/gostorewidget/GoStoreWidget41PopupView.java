/*
 * Shows the popup screen for the 4x1 store widget as an Activity. onCreate first inflates the
 * layout, then themes it from the launching intent's extras through applyBundle. It then creates a
 * GoStoreDataLoader tagged "4x1", whose observer receives this activity, and wires the close,
 * store-button and grid listeners. The grid's adapter starts with no items; refreshList later
 * pulls the loader's elements and hands any non-empty list to that adapter. The activity finishes
 * itself whenever it stops, so each opening builds a fresh instance.
 */
package com.evrotia.ggheart.apps.gowidget.gostorewidget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evrotia.ggheart.apps.gowidget.gostorewidget.info.WidgetItemInfo;
import com.evrotia.ggheart.apps.gowidget.gostorewidget.util.DrawableFactory;
import com.evrotia.ggheart.apps.gowidget.gostorewidget.util.ResourceReader;

import go.launcher.theme.KissMe.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 点击gostore41弹出的主界面
 */
public class GoStoreWidget41PopupView extends Activity {
	// 布局
	private RelativeLayout popupLayout = null; // 主layout
	private ImageButton popupButton = null; // 超链按钮
	private GridView popupGridView = null; // GridView
	GoStoreDataLoader dataLoader = null; // 数据请求器
	private GoStoreWidget41PopupAdapter popupAdapter = null; // 适配器

	private WidgetItemInfo widgetConfig = null; // 配置信息
	private DrawableFactory drawableFactory = null;
	/**
	 * Taken from the "gowidget_widgetid" extra at the start of applyBundle, before any validation,
	 * so it is set even when theming fails.
	 */
	int widgetId = -1;

	/** 
     * Called when the activity is first created. 
     */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gostorewidget41_popup_view);
		// Must come after setContentView, because applyBundle looks views up by id to set their
		// backgrounds; its false result is ignored, so a failed theme just leaves the layout's
		// default look.
		applyBundle(getIntent().getExtras());
		dataLoader = new GoStoreDataLoader(getApplicationContext(), new PopupDataObserver(
				this), "4x1");
		// 初始化
		initViews();
	}

	private void initViews() {
		// 布局
		popupLayout = (RelativeLayout) findViewById(R.id.gostorewidget41_popup);
		popupLayout.setOnClickListener(new PopupCloseListener(this));
		// 初始化按钮链接
		initButton();
		// 初始化GridView
		initGridView();
	}

	/**
	 * 初始化按钮及链接
	 */
	private void initButton() {
		popupButton = (ImageButton) findViewById(R.id.gostorewidget41_popup_btn);
		popupButton.setOnClickListener(new PopupStoreClickListener(this));
	}

	/**
	 * 初始化GridView
	 */
	private void initGridView() {
		popupAdapter = new GoStoreWidget41PopupAdapter(this, null);
		popupGridView = (GridView) findViewById(R.id.gostorewidget41_popup_gridview);
		popupGridView.setAdapter(popupAdapter);
		popupGridView.setOnScrollListener(new PopupScrollListener(this));
	}

	/**
	 * 从数据请求器中拿数据
	 */
	final void refreshList() {
		// refreshList does nothing until onCreate has created the loader, and does nothing while
		// the loader returns null.
		if (dataLoader != null) {
			List list = dataLoader.getElements();
			if (list != null) {
				showList(list);
			}
		}
	}

	/**
	 * 显示列表
	 */
	private void showList(List list) {
		if (list != null) {
			// Locking the list object lets this read coordinate with any other code that locks the
			// same list; an empty list is skipped, so the adapter keeps whatever items it already
			// shows.
			synchronized (list) {
				if (list.size() > 0) {
					if (null != popupAdapter) {
						popupAdapter.setItems(list);
						popupAdapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Finishing on stop means the popup never lingers in the background once it is hidden.
		finish();
	}

	/**
	 * Returns true only when the theme package resolves, its widget_gostorewidget.xml asset opens
	 * and parses, and DrawableFactory.loadConfig accepts it; every earlier failure returns false
	 * and leaves the views untouched.
	 */
	public boolean applyBundle(Bundle bundle) {
		String pkgName = bundle.getString("gowidget_theme");
		int id = bundle.getInt("gowidget_type");
		int index = bundle.getInt("gowidget_themeid");
		widgetId = bundle.getInt("gowidget_widgetid");
		if (pkgName == null || "".equals(pkgName) || id < 0) {
			return false;
		}
		String[] idNames = getResources().getStringArray(R.array.gostore_namelist);
		// The type id must index gostore_namelist; with three names, only 0 to 2 pass.
		if (id < 0 || id >= idNames.length) {
			return false;
		}
		Resources res = null;
		try {
			// A missing package raises NameNotFoundException, which leaves res null and makes the
			// method return false below.
			Context context = createPackageContext(pkgName,
					Context.CONTEXT_IGNORE_SECURITY);
			if (context != null) {
				res = context.getResources();
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (res == null) {
			return false;
		}
		// 读xml
		InputStream xmlStream = ResourceReader.openPackageAsset(this, pkgName,
				"widget_gostorewidget.xml");
		if (xmlStream == null) {
			return false;
		}
		XmlPullParser parser = ResourceReader.createXmlParser(xmlStream);
		if (parser == null) {
			// On this failure path the asset stream is closed here, because the close at the end
			// of the method is never reached.
			if (xmlStream != null) {
				try {
					xmlStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return false;
		}
		// 创建配置结构，并赋值
		if (widgetConfig == null) {
			widgetConfig = new WidgetItemInfo();
		} else {
			widgetConfig.clearFields();
		}
		widgetConfig.extraText = pkgName;
		widgetConfig.widgetId = id;
		widgetConfig.pageIndex = index;

		boolean success = false;
		// 读配置
		drawableFactory = new DrawableFactory(res, pkgName);
		// The config's label, description, thumbnail and author values are each passed to
		// getDrawable and become the backgrounds of the outer layout, title, store button and
		// grid.
		if (drawableFactory.loadConfig(parser, widgetConfig)) {
			// 把配置信息赋值到各个组件
			RelativeLayout lay = (RelativeLayout) findViewById(R.id.gostorewidget41_popup_layout);
			lay.setBackgroundDrawable(drawableFactory.getDrawable(widgetConfig.label));
			ImageView title = (ImageView) findViewById(R.id.gostorewidget41_popup_title);
			title.setBackgroundDrawable(drawableFactory.getDrawable(widgetConfig.description));
			ImageButton button = (ImageButton) findViewById(R.id.gostorewidget41_popup_btn);
			button.setBackgroundDrawable(drawableFactory.getDrawable(widgetConfig.thumbnail));
			GridView grid = (GridView) findViewById(R.id.gostorewidget41_popup_gridview);
			grid.setBackgroundDrawable(drawableFactory.getDrawable(widgetConfig.author));
			success = true;
		}
		// Reached whether loadConfig succeeded or not, so the stream is closed on both outcomes.
		if (xmlStream != null) {
			try {
				xmlStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return success;
	}
}
