/*
 * Builds a vertical widget view: a strip of four equal-width buttons sharing one
 * WidgetButtonClickListener, above a container that is rebuilt from a list of AppListResult
 * objects. onStart subscribes to the AppGameWidgetDataManager instance and at once shows any rows
 * it already holds. Later data arrives through update, which posts the rebuild to the view's
 * message queue. onRemove unsubscribes, but only once onStart has set the data manager; before
 * that it does nothing.
 */
package com.evrotia.ggheart.appgame.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evrotia.ggheart.appgame.base.bean.AppListResult;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * The app and game desktop widget: four buttons (game center, app center, updates, uninstall) over
 * the rows of apps that AppGameWidgetDataManager loads; a row without apps shows the retry view.
 * The widget host calls onStart, onRemove and onDelete.
 */
public class AppGameWidget extends LinearLayout implements Observer {
	Context context;
	Button gameCenterButton;
	Button appsButton;
	Button updatesButton;
	Button uninstallButton;
	private LinearLayout rows;
	private AppGameWidgetDataManager dataManager;

	public AppGameWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AppGameWidget(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		setOrientation(VERTICAL);
		LinearLayout buttons = new LinearLayout(context);
		View.OnClickListener listener = new WidgetButtonClickListener(this);
		gameCenterButton = addButton(buttons, R.string.gamecenter_title, listener);
		appsButton = addButton(buttons, R.string.appcenter_title, listener);
		updatesButton = addButton(buttons, R.string.apps_update, listener);
		uninstallButton = addButton(buttons, R.string.uninstalltext, listener);
		addView(buttons, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		rows = new LinearLayout(context);
		rows.setOrientation(VERTICAL);
		addView(rows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	private Button addButton(LinearLayout parent, int textId, View.OnClickListener listener) {
		Button button = new Button(context);
		button.setId(View.generateViewId());
		button.setText(textId);
		button.setOnClickListener(listener);
		// Zero width with weight 1 splits the strip into four equal parts, whatever the label
		// lengths.
		parent.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
		return button;
	}

	/** Shows the loaded rows, or starts loading them. */
	public void onStart(Bundle data) {
		dataManager = AppGameWidgetDataManager.getInstance(context);
		dataManager.addObserver(this);
		// A null list means nothing is loaded yet, and the rows stay empty until update delivers
		// data.
		ArrayList widgets = dataManager.getWidgets();
		if (widgets != null) {
			showRows(widgets);
		}
	}

	@Override
	public void update(Observable observable, final Object data) {
		// Observable.notifyObservers calls update on whichever thread notifies, so the row rebuild
		// is posted to this view's queue instead of touching views directly. The data is captured
		// as final for the Runnable.
		post(new Runnable() {
			@Override
			public void run() {
				showRows((ArrayList) data);
			}
		});
	}

	void showRows(ArrayList widgets) {
		// Old rows are dropped first, so each call shows exactly the given list. A result whose
		// apps are null or empty still takes a row, as the retry view.
		rows.removeAllViews();
		for (Object o : widgets) {
			AppListResult result = (AppListResult) o;
			if (result.apps != null && !result.apps.isEmpty()) {
				rows.addView(new AppGameWidgetAppIconView(context, result.resultCode, result.apps));
			} else {
				rows.addView(new AppGameWidgetExceptionView(context));
			}
		}
	}

	public void onRemove(int widgetId) {
		if (dataManager != null) {
			dataManager.deleteObserver(this);
		}
	}

}
