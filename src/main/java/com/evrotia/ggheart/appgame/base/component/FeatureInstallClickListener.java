/*
 * Handles taps on the install button, which needs both keyed tags FeatureAdapter sets in its
 * downloaded-apk state: the AppInfo2 and the apk path. If either is missing or of the wrong type,
 * it logs and returns; otherwise it passes both, with the adapter's context and entrance, to
 * FeatureDataParser.startInstallFlow.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.util.Log;
import android.view.View;

import com.evrotia.ggheart.appgame.base.bean.AppInfo2;

import go.launcher.theme.KissMe.R;

class FeatureInstallClickListener implements View.OnClickListener {
	final FeatureAdapter adapter;
	
	FeatureInstallClickListener(FeatureAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		Object tag1 = v.getTag(R.id.feature_iphonestyle_twocell_download_btn);
		Object tag2 = v.getTag(R.id.feature_iphonestyle_twocell_progress);

		if (tag1 == null || !(tag1 instanceof AppInfo2)
				|| tag2 == null || !(tag2 instanceof String)) {
			
			Log.e("FeatureAdapter", "mInstallClickListener tag1 = "
					+ tag1 + "  tag2 = " + tag2);
			return;
		}

		final AppInfo2 item = (AppInfo2)tag1;
		final String filePath = (String)tag2;
		FeatureDataParser.startInstallFlow(adapter.context,
				adapter.entrance, item, filePath);
	}
};
