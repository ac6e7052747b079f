/*
 * Swaps the search icon's background while it is pressed and, on release, opens a new
 * BaseViewActivity for search input, passing the localized title and type 3 in the extras. The
 * host activity supplies the context used for both the string and the launch.
 */
package com.evrotia.ggheart.apps.gowidget.gostore;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import go.launcher.theme.KissMe.R;

class BaseViewSearchTouchListener implements View.OnTouchListener {
	final BaseViewActivity activity;
	
	BaseViewSearchTouchListener(BaseViewActivity a) {
		activity = a;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		ImageView searchIcon = (ImageView) view.findViewById(R.id.image);
		// Down shows the lit icon, while up and cancel both restore the normal one, so a cancelled
		// press never launches anything.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			searchIcon.setBackgroundResource(R.drawable.themestore_seachicon_light);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			searchIcon.setBackgroundResource(R.drawable.themestore_seachicon_no);

			if (activity.activityContext != null) {
				Intent intent = new Intent(activity.activityContext, BaseViewActivity.class);
				Bundle bundle = new Bundle();
				// 打开搜索输入界面
				bundle.putString("title",
						activity.activityContext.getString(R.string.themestore_search_input));
				bundle.putLong("type", 3L);
				intent.putExtras(bundle);
				activity.activityContext.startActivity(intent);
				return true;
			} else {
				// Without a context the release is reported as not consumed; every other event
				// returns true.
				return false;
			}
		} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			searchIcon.setBackgroundResource(R.drawable.themestore_seachicon_no);
		}
		return true;
	}
}
