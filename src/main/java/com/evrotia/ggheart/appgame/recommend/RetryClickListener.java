/*
 * Restarts the recommended-apps load when the retry control shown after a failed load is tapped.
 */
package com.evrotia.ggheart.appgame.recommend;

import android.view.View;

class RetryClickListener implements View.OnClickListener
{
	final UiHandler uiHandler;

	RetryClickListener(UiHandler activity)
	{
		this.uiHandler = activity;
	}

	public void onClick(View view)
	{
		uiHandler.activity.loadRecommendData();
	}
}
