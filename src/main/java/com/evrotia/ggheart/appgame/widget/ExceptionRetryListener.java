/*
 * Retry button of the widget's error view: with a network connection it asks the data manager for
 * the widgets, which starts a load only when no list is held in memory; without one it shows a
 * short toast.
 */
package com.evrotia.ggheart.appgame.widget;

import android.view.View;
import android.widget.Toast;

import com.go.util.hardware.NetworkUtils;

import go.launcher.theme.KissMe.R;

 class ExceptionRetryListener implements View.OnClickListener {

	final AppGameWidgetExceptionView exceptionView;

	ExceptionRetryListener(AppGameWidgetExceptionView exceptionView) {
		super();
		this.exceptionView = exceptionView;
	}

	@Override
	public void onClick(View v) {
		if(NetworkUtils.isNetworkAvailable(exceptionView.context)){
			AppGameWidgetDataManager dataManager = AppGameWidgetDataManager.getInstance(exceptionView.context);
			dataManager.getWidgets();
		}else{
			Toast.makeText(exceptionView.context, exceptionView.context.getString(R.string.appgame_widget_exception_info), Toast.LENGTH_SHORT).show();
		}
	}

}
