/*
 * Hosts the open-menu guide and its got-it button. A click sends launcher message 201 for id
 * 18000, stores the gesture open-menu guide type and turns off the show_screen_menu_open_guide
 * preference. A back key press also turns that preference off before normal key handling runs.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.tipsforgl;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.evrotia.ggheart.apps.desks.diy.GoLauncher;

import go.launcher.theme.KissMe.R;

public class GuideOpenMenuView extends RelativeLayout implements View.OnClickListener{

	private Button gotItButton;

	public GuideOpenMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {

		// Child views exist once inflation finishes, so the button can be found here;
		// onSizeChanged finds it and attaches the listener again.
		gotItButton = (Button)findViewById(R.id.got_it);
		gotItButton.setOnClickListener(this);

		super.onFinishInflate();
	}

	@Override
	public void onClick(View v) {

		//send close guide signal
		GoLauncher.sendMessage(this, GoLauncher.ID, 201, 18000, null, null);
		// TutorialGuideController reads this static type in handleCommand and onDetach.
		TutorialGuideController.setGuideType(TutorialGuideController.TUTORIAL_GESTURE_OPEN_MENU);
		//modify shared preferences
		SharedPreferences preferences = GoLauncher.getContext().getSharedPreferences("tutorial",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("show_screen_menu_open_guide", false);
		editor.commit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				SharedPreferences preferences = GoLauncher.getContext().getSharedPreferences("tutorial",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean("show_screen_menu_open_guide", false);
				editor.commit();
				break;
			default:
				break;
		}
		// The back key is not consumed here, so the parent's handling still runs.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		gotItButton = (Button)findViewById(R.id.got_it);
		gotItButton.setOnClickListener(this);
		super.onSizeChanged(w, h, oldw, oldh);
	}

}
