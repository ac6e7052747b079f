/*
 * Builds a folder tip panel entirely in code: a title, a tips text, an image and an OK button,
 * added in that order. onLayout walks the children and stacks them top to bottom with a running
 * topValue, each child's top derived from the one above, using portrait or landscape dimensions.
 * Every touch on the panel is consumed, and the button sends the closing message.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.tipsforgl;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.ggheart.apps.desks.diy.GoLauncher;

import go.launcher.theme.KissMe.R;

public class GuideForScreenFolder extends ViewGroup implements View.OnClickListener {
	/**
	 * Children are identified by comparing against these fields in onLayout.
	 */
	private TextView titleView = null;
	private TextView tipsView = null;
	private ImageView tipImage = null;
	private Button okButton = null;

	public GuideForScreenFolder(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public GuideForScreenFolder(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews() {
		setBackgroundResource(R.drawable.new_guide_bg);

		titleView = new TextView(getContext());
		titleView.setText(R.string.guide_screen_folder_title);
		titleView.setTextColor(Color.rgb(175, 248, 112));// android.graphics.Color.rgb
															// (r, g, b)
		titleView.setTextSize(20.0f);
		addView(titleView);

		tipsView = new TextView(getContext());
		tipsView.setText(R.string.guide_screen_folder_tips);
		tipsView.setTextColor(Color.rgb(212, 212, 212)); // android.graphics.Color.rgb
															// (r, g, b)
		tipsView.setTextSize(14.67f);
		addView(tipsView);

		tipImage = new ImageView(getContext());
		tipImage.setBackgroundResource(R.drawable.guide_for_screenfolder_tips);
		addView(tipImage);

		okButton = new Button(getContext());
		okButton.setBackgroundResource(R.drawable.guide_for_screenfolder_okbutton);
		// The same two dimensions are read again in onLayout, which sets the button's bounds
		// itself.
		okButton.setLayoutParams(new LayoutParams((int) getResources().getDimension(R.dimen.screenfolder_button_width),
				(int) getResources().getDimension(R.dimen.screenfolder_button_height)));
		okButton.setText(R.string.tip_btn_txt);
		okButton.setTextColor(Color.WHITE);
		okButton.setTextSize(17.3f);
		okButton.setGravity(Gravity.CENTER);
		okButton.setOnClickListener(this);
		addView(okButton);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Consuming every touch keeps taps on the panel from reaching views beneath it.
		return true;
	}

	@Override
	public void onClick(View v) {
		GoLauncher.sendMessage(this, GoLauncher.ID, 201, 18000, null, null);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		Resources res = getResources(); // 获得资源管理器
		int paddingLeft = 0;
		int paddingTop = 0;
		int status_bar_height = GoLauncher.getStatusBarHeight();
		boolean oritentation = GoLauncher.isPortrait();

		// topValue is a running cursor, so the layout depends on the children being added as
		// title, tips, image, button.
		int topValue = paddingTop;
		int childCount = this.getChildCount();
		View v;
		int imageHeight = 0;// 记录下图片的高度，用它来计算按钮的位置

		for (int i = 0; i < childCount; i++) {
			v = this.getChildAt(i);
			if (v == titleView) { // 标题
				if (oritentation) {
					// Portrait reads dimensions with getDimension and truncates; landscape uses
					// getDimensionPixelSize, which rounds.
					paddingLeft = (int) res.getDimension(R.dimen.screenfolder_text_tips_to_left);

					// Title top is the dimension minus the status bar height; e.g. 120 px minus a
					// 25 px bar gives 95.
					topValue = (int) res.getDimension(R.dimen.screenfolder_title_to_top) - status_bar_height;

				} else {
					paddingLeft = res.getDimensionPixelSize(R.dimen.screenfolder_text_tips_to_left_land);

					topValue = res.getDimensionPixelSize(R.dimen.screenfolder_title_to_top_land) - status_bar_height;

				}

				// Each text view spans from its left offset to r, with its bottom at b - topValue.
				v.layout(paddingLeft, topValue, r, b - topValue);
			} else if (v == tipsView) // 标题下面的文字提示
			{
				// One text line below the title: title top 95, title text size 30 and gap 10 give
				// 135.
				topValue = (int) (topValue + titleView.getTextSize()
						+ res.getDimension(R.dimen.screenfolder_text_to_title));
				if (oritentation) {
					v.layout((int) res.getDimension(R.dimen.screenfolder_text_tips_to_left), topValue, r, b - topValue);
				} else {
					v.layout(res.getDimensionPixelSize(R.dimen.screenfolder_text_tips_to_left_land), topValue, r, b
							- topValue);
				}
			} else if (v == tipImage) // 图片
			{
				Drawable bMap = tipImage.getBackground();
				// Without a background the image is not laid out and imageHeight stays 0, so the
				// button's top becomes the tips text's top plus the button gap.
				if (bMap != null) {

					imageHeight = bMap.getMinimumHeight(); // 控件高度也是图片的高度
					int imageWidth = bMap.getMinimumWidth(); // 控件宽度也是图片的宽度
					// Centred on the screen width: a 480 px screen and a 300 px image give left
					// 90.
					int leftValue = (GoLauncher.getScreenWidth() - imageWidth) / 2;

					if (oritentation) {
						// Uses one text line's height for the tips, not its laid-out height.
						topValue = topValue + res.getDimensionPixelSize(R.dimen.screenfolder_img_to_text)
								+ (int) tipsView.getTextSize();
					} else {
						topValue = topValue + res.getDimensionPixelSize(R.dimen.screenfolder_img_to_text_land)
								+ (int) tipsView.getTextSize();
					}
					v.layout(leftValue, topValue, leftValue + imageWidth, topValue + imageHeight);
				}
			} else if (v == okButton) // 按钮
			{
				int buttonWidth = 0;
				int buttonHeight = 0;
				if (oritentation) {
					paddingLeft = (int) res.getDimension(R.dimen.screenfolder_button_tips_to_left);
					// Placed below the image: its top plus imageHeight plus the gap.
					topValue = topValue + imageHeight
							+ (int) res.getDimension(R.dimen.screenfolder_button_to_img_top);

				} else {
					paddingLeft = res.getDimensionPixelSize(R.dimen.screenfolder_button_tips_to_left_land);
					topValue = topValue + imageHeight
							+ res.getDimensionPixelSize(R.dimen.screenfolder_button_to_img_top_land);
				}
				buttonWidth = (int) res.getDimension(R.dimen.screenfolder_button_width);
				buttonHeight = (int) res.getDimension(R.dimen.screenfolder_button_height);
				// Button bounds use the width and height dimensions, not a measured size.
				v.layout(paddingLeft, topValue, paddingLeft + buttonWidth, topValue + buttonHeight);
			}
		}
	}

}
