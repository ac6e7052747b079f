package com.evrotia.ggheart.apps.desks.diy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.go.util.PackageUtils;

import go.launcher.theme.KissMe.R;

/**
 * The first-run guide: pictures of what the launcher can do, paged sideways; paging past the last
 * one ends the guide, which is then not shown again.
 */
public class GoGuideActivity extends Activity {
	/** The start mode that the desktop-migration choice saves. */
	public static final String MODE_DESK_MIGRATE = "desk_migrate";
	private static GoGuideActivity sInstance;

	boolean deskMigrating;
	boolean guideShown;
	boolean modeSaved;
	private GuideImageScroller images;
	private View slideView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sInstance = this;
		SharedPreferences preferences = getSharedPreferences("tutorial", Context.MODE_PRIVATE);
		guideShown = preferences.getBoolean("guide_shown", false);
		modeSaved = preferences.contains("mode");

		GuidePageScroller pages = new GuidePageScroller(this);
		View guide = getLayoutInflater().inflate(R.layout.go_guide, pages, false);
		images = (GuideImageScroller) guide.findViewById(R.id.guide_images);
		images.setupGuideViews();
		slideView = guide.findViewById(R.id.guide_slide);
		pages.addView(guide);
		// The empty page after the guide: reaching it ends the guide.
		pages.addView(new View(this));
		pages.setImageScroller(images);
		setContentView(pages);
		onGuidePageChanged(0);
	}

	@Override
	protected void onDestroy() {
		if (sInstance == this) {
			sInstance = null;
		}
		super.onDestroy();
	}

	boolean isFirstRun() {
		return !guideShown;
	}

	boolean isModeAvailable() {
		return getSharedPreferences("tutorial", Context.MODE_PRIVATE).contains("mode");
	}

	/** On the last picture the hint to slide on shows. */
	void onGuidePageChanged(int page) {
		slideView.setVisibility(page == images.getChildCount() - 1 ? View.VISIBLE : View.INVISIBLE);
	}

	/** The guide was seen to its end. */
	static void onGuideFinished() {
		if (sInstance != null) {
			sInstance.getSharedPreferences("tutorial", Context.MODE_PRIVATE).edit()
					.putBoolean("guide_shown", true).commit();
		}
	}

	/** Starts the app of the package, or its page in the market when it isn't installed. */
	static void openPackage(String packageName) {
		if (sInstance == null) {
			return;
		}
		Intent launch = sInstance.getPackageManager().getLaunchIntentForPackage(packageName);
		if (launch != null) {
			sInstance.startActivity(launch);
		} else {
			PackageUtils.openPrimary(sInstance, packageName);
		}
	}
}
