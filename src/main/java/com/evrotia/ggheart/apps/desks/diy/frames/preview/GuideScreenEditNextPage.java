/*
 * A full-screen tutorial overlay, built in code, with a title, tip text, an OK button, a trash
 * icon, a finger image and an arrow image. onLayout walks the children in insertion order and
 * places each one relative to the previous child's top and left, using separate margins for
 * portrait and landscape. The finger is placed from SenseWorkspace cell metrics, and the arrow is
 * placed against the finger. The view consumes every touch, and only the OK button reacts, by
 * sending a launcher message.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.preview;

import android.content.Context;
import android.graphics.Color;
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

/*
 * 说        明：此界面类为guide
 */
public class GuideScreenEditNextPage extends ViewGroup implements View.OnClickListener {
	/**
	 * The pixel sizes below are read once in initViews and reused on every layout.
	 */
	private Context context;
	private TextView titleView;
	private TextView tipsView;
	private ImageView trashIcon;
	private Button okButton;
	private ImageView fingerView;
	private ImageView arrowView;
	
	// 相关的属性值参数
	private int titleMarginLeft; // 标题文字的左边距
	private int titleMarginTop;
	private int titleMarginTopLand;
	private int buttonToTipsMarginTop; // 按钮与描述文字的垂直间距
	private int buttonToTipsMarginTopLand;
	private int buttonWidth;
	private int buttonHeight;
	private int trashMarginTop; // 垃圾桶的上边距
	private int trashMarginTopLand;

	private int textToTitleGap; // 描述文字与标题文字的垂直间距
	private int fingerHeight;
	private int fingerWidth;
	private int trashWidth;
	private int trashHeight;
	private int titleTextSize;
	private int tipsTextSize;
	
	
	public GuideScreenEditNextPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}
	
	private void initViews() {
		titleView = new TextView(context);
		titleView.setText(R.string.preview_delete_tutoria);
		titleView.setTextColor(Color.rgb(175, 248, 112));
		// setTextSize takes scaled pixels (sp), so the real pixel size depends on the display
		// density.
		titleView.setTextSize(20.0F);
		addView(titleView);
		
		tipsView = new TextView(context);
		tipsView.setText(R.string.preview_delete_detail_tips);
		tipsView.setTextColor(0xffd4d4d4);
		tipsView.setTextSize(14.67F);
		addView(tipsView);
		
		
		okButton = new Button(context);
		okButton.setBackgroundResource(R.drawable.guide_for_screenfolder_okbutton);
		okButton.setText(R.string.tip_btn_txt);
		okButton.setTextColor(Color.WHITE);
		okButton.setTextSize(17.3f);
		okButton.setGravity(Gravity.CENTER);
		// onLayout sizes the button from buttonWidth and buttonHeight, which are read from the
		// same dimensions.
		okButton.setLayoutParams(new ViewGroup.LayoutParams((int)getResources()
				.getDimension(R.dimen.screenfolder_button_width), (int)getResources()
				.getDimension(R.dimen.screenfolder_button_height)));	
		okButton.setOnClickListener(this);
		addView(okButton);
		
		// The order of addView calls matters: onLayout chains positions, so the arrow depends on
		// the finger coming just before it, and the tips depend on the title coming just before
		// them.
		trashIcon = new ImageView(context);
		trashIcon.setBackgroundResource(R.drawable.guide_screenedit_next_page_trash);
		addView(trashIcon);
		
		fingerView = new ImageView(context);
		fingerView.setBackgroundResource(R.drawable.guide_screenedit_next_page_finger);
		addView(fingerView);
		
		arrowView = new ImageView(context);
		arrowView.setBackgroundResource(R.drawable.guide_screenedit_next_page_arrow);
		addView(arrowView);
		
		titleMarginLeft = getResources().getDimensionPixelSize(R.dimen.screenedit_title_marginleft);
		titleMarginTop = getResources().getDimensionPixelSize(R.dimen.screenedit_next_page_title_margintop); 
		titleMarginTopLand = getResources().getDimensionPixelSize(R.dimen.screenedit_next_page_title_margintop_land);
				
		textToTitleGap = getResources()
							.getDimensionPixelSize(R.dimen.screenfolder_text_to_title);
		buttonToTipsMarginTop = getResources()
								.getDimensionPixelSize(R.dimen.screenedit_next_page_button_to_tips_margintop);
		buttonToTipsMarginTopLand = getResources()
								.getDimensionPixelSize(R.dimen.screenedit_next_page_button_to_tips_margintop_land);
		buttonWidth = getResources()
								.getDimensionPixelSize(R.dimen.screenfolder_button_width);
		buttonHeight = getResources()
								.getDimensionPixelSize(R.dimen.screenfolder_button_height);
		trashMarginTop = getResources()
								.getDimensionPixelSize(R.dimen.screenedit_next_page_trash_image_margintop);
		trashMarginTopLand = getResources()
								.getDimensionPixelSize(R.dimen.screenedit_next_page_trash_image_margintop_land);
		// Intrinsic sizes of the background images are available as soon as setBackgroundResource
		// has run.
		fingerHeight=fingerView.getBackground().getIntrinsicHeight();
		fingerWidth=fingerView.getBackground().getIntrinsicWidth();
		trashWidth = trashIcon.getBackground().getIntrinsicWidth();
		trashHeight = trashIcon.getBackground().getIntrinsicHeight();
		// getTextSize returns pixels, and onLayout uses the value as the height of one line of
		// text.
		titleTextSize = (int)titleView.getTextSize();
		tipsTextSize = (int)tipsView.getTextSize();
	}
	
	/**
	 * 重写ONLAYOUT
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// topNotConsider is the top edge computed for the current child; lastTop copies it after
		// each child, so the next branch can stack below or above it.
		View child = null;
		final int count = getChildCount();
		
		int topNotConsider = 0;
		boolean portrait = GoLauncher.isPortrait();
		int statusbarHeight = GoLauncher.getStatusBarHeight();
		// Top and left edge of the previously laid out child
		int lastTop = 0;
		int lastHorizontal = 0;
		for (int i = 0; i < count; i++) {
			child = getChildAt(i);
			if (child == titleView) {
				if (portrait) {
					topNotConsider = titleMarginTop;
				} else {
					topNotConsider = titleMarginTopLand;
				}
				// The title and tips are laid out to the parent's right and bottom edges without
				// measuring.
				child.layout(titleMarginLeft, topNotConsider, r, b);
			}
			else if (child == tipsView) {
				// Tips go one title line plus the gap below the title. For example, a title top of
				// 100, a text size of 30 and a gap of 10 give 140. lastHorizontal is still 0 here.
				topNotConsider = textToTitleGap + lastTop + titleTextSize;
				child.layout(lastHorizontal, topNotConsider, r, b);
			}
			else if (child == okButton) {
				if (portrait) {
					// The button goes one tips line plus the orientation-specific margin below the
					// tips.
					topNotConsider = lastTop + buttonToTipsMarginTop + tipsTextSize;
				} else {
					topNotConsider = lastTop + buttonToTipsMarginTopLand + tipsTextSize;
				}
				child.layout(titleMarginLeft, topNotConsider,
							 titleMarginLeft + buttonWidth, topNotConsider + buttonHeight);
			}
			else if (child == trashIcon){
				// The trash icon is centred in the screen width; for example, 480 wide with an
				// 80-pixel icon gives a left edge of 200. The status bar height is subtracted from
				// the margin.
				lastHorizontal = (PreviewFrame.screenWidth - trashWidth) / 2;
				if (portrait) {
					topNotConsider = trashMarginTop - statusbarHeight;	
				} else {
					topNotConsider = trashMarginTopLand - statusbarHeight;
				}
				child.layout(lastHorizontal, topNotConsider,
						lastHorizontal + trashWidth, topNotConsider + trashHeight);
			}
			else if (child == fingerView) {
				// The finger is placed 2.5 cell widths right of the card padding and half a cell
				// below the top padding. For example, cellWidth 100 and cardPaddingX 20 give x =
				// 270.
				int moveHorizontal = SenseWorkspace.cellWidth * 2 
										+ SenseWorkspace.cellWidth / 2;
				lastHorizontal = SenseWorkspace.cardPaddingX + moveHorizontal;
				topNotConsider = SenseWorkspace.topPadding 
								+ SenseWorkspace.cellHeight / 2;
				child.layout(lastHorizontal, topNotConsider,
						               lastHorizontal + fingerWidth, topNotConsider + fingerHeight);
			}
			else if (child == arrowView) {
				// The background is swapped on each layout before its intrinsic size is read, so
				// the arrow matches the current orientation.
				if (portrait) {
					arrowView.setBackgroundResource(R.drawable.guide_screenedit_next_page_arrow);
				} else {
					arrowView.setBackgroundResource(R.drawable.guide_screenedit_next_page_arrow_land); 
				}
				// The arrow's bottom-right corner meets the finger's top-left corner. For example,
				// with the finger at (270, y) and a 60x40 arrow, the bounds are (210, y-40, 270,
				// y).
				topNotConsider = lastTop - arrowView.getBackground().getIntrinsicHeight();
				int moveHoritonal = lastHorizontal - arrowView.getBackground().getIntrinsicWidth();
				child.layout(moveHoritonal, topNotConsider, lastHorizontal, lastTop);
				lastHorizontal = moveHoritonal;
			}
			lastTop = topNotConsider;
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consuming every touch keeps the tutorial from passing input to views beneath it.
		return true;
	}

	@Override
	public void onClick(View v) {
		
		// Only clicks from okButton are acted on.
		if (v == okButton) {
			GoLauncher.sendMessage(this, GoLauncher.ID, 201, 18000, null, null);
		}
	}
}
