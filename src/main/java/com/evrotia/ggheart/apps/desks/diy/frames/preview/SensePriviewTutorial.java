/*
 * Full-screen overlay for the screen-edit preview tutorial that highlights two spots with
 * ScreenEditLightView, places a title, two hint texts and a next button by hand, and swallows
 * other touches. All positions come from the static SenseWorkspace grid metrics and
 * CardLayout.buttonTop, so those values must be set before construction and layout. The
 * constructor reads the screen count once and computes both light positions. onLayout and
 * computeLightPosition branch on that count and treat the preview as a 3×3 grid of cards. The next
 * button sends two launcher messages around a guide-type switch, and setCurrentPage controls
 * whether the add hint is shown.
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
import android.widget.TextView;

import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.diy.frames.tipsforgl.TutorialGuideController;
import com.evrotia.ggheart.data.DesktopDatabaseManager;

import go.launcher.theme.KissMe.R;

/* SensePriviewTutorial 新手引导和提示，写在这个类中 */
public class SensePriviewTutorial extends ViewGroup implements View.OnClickListener {
	/**
	 * Centre of the second light. computeLightPosition writes it, and onLayout reuses it to anchor
	 * addTutorialText.
	 */
	private int lightX;
	private int lightY;
	/**
	 * Subtracted before halving only in the nine-or-more-screens case of computeLightPosition;
	 * they are private and never assigned, so they stay 0 there.
	 */
	private int offsetX;
	private int offsetY;

	/**
	 * Read once from the database in the constructor; every later layout uses this snapshot rather
	 * than a live count.
	 */
	private int screenCount;

	private ScreenEditLightView lightView;
	private Context context;
	private TextView addTutorialText;
	private TextView setHomeText;
	private TextView titleText;
	private Button nextButton;
	private int circleRadius;
	/**
	 * Passed to TextView.setTextSize(float), which interprets it in scaled pixels; getTextSize
	 * later returns the pixel value that onLayout uses in its offsets.
	 */
	private float textSize = 14.67f;
	/**
	 * Compared with screenCount / 9 in onLayout to decide whether addTutorialText is laid out or
	 * hidden.
	 */
	private int currentPage = 0;

	public SensePriviewTutorial(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SensePriviewTutorial(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		circleRadius = getResources().getDimensionPixelSize(R.dimen.screenedit_light_circle_radius);
		screenCount = DesktopDatabaseManager.getInstance(this.context).countScreens();
		lightView = new ScreenEditLightView(context);
		int y = 0;
		int x = 0;

		// The first light sits at the home-button height of the first card row, centred on column
		// 0 for at most two screens and on column 2 otherwise; for example, cellWidth 100,
		// cardPaddingX 10 and leftPadding 20 give x = 200 + 50 + 20 + 20 = 290.
		int pageY = SenseWorkspace.topPadding + CardLayout.buttonTop;
		if (screenCount <= 2) {
			x = SenseWorkspace.cellWidth / 2 + SenseWorkspace.leftPadding;
			y = pageY;
		} else {
			int pageX = SenseWorkspace.cellWidth * 2 + SenseWorkspace.cellWidth / 2
					+ SenseWorkspace.cardPaddingX * 2 + SenseWorkspace.leftPadding;
			x = pageX;
			y = pageY;
		}
		// Light positions are static on ScreenEditLightView and are set before lightView is added;
		// the array passed to computeLightPosition is only scratch, and the result is read back
		// from lightX and lightY.
		ScreenEditLightView.setLightPosition(x, y);
		computeLightPosition(new int[] { 0, 0 });
		ScreenEditLightView.setSecondLightPosition(lightX, lightY);
		addView(lightView);

		addTutorialText = new TextView(context);
		addTutorialText.setTextSize(textSize);
		addTutorialText.setTextColor(0xffd4d4d4);
		addTutorialText.setText(R.string.preview_add_tutoria);
		// With nine or more screens the add hint is replaced by the too-many-screens tip, the same
		// threshold at which computeLightPosition hides the second light.
		if (screenCount >= 9) {
			addTutorialText.setText(R.string.too_many_screen_tip);
		}
		addView(addTutorialText);

		setHomeText = new TextView(context);
		setHomeText.setTextSize(textSize);
		setHomeText.setTextColor(0xffd4d4d4);
		setHomeText.setText(R.string.preview_sethome_tutoria);
		

		addView(setHomeText);

		titleText = new TextView(context);
		titleText.setText(R.string.preview_edit_screen_title);
		titleText.setTextColor(Color.rgb(0xaf, 0xf8, 0x70));
		titleText.setTextSize(20.0f);
		addView(titleText);

		nextButton = new Button(context);
		nextButton.setText(R.string.preview_edit_screen_next_page);
		nextButton.setBackgroundResource(R.drawable.guide_for_screenfolder_okbutton);
		nextButton.setTextColor(0xffffffff);
		nextButton.setTextSize(17.3f);
		nextButton.setGravity(Gravity.CENTER);
		nextButton.setOnClickListener(this);
		addView(nextButton);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		GoLauncher.isPortrait();
		int childCount = getChildCount();
		if (childCount > 0) {
			// Number of cards on the last partial page of nine; for example, 7 screens give 7 and
			// 9 screens give 0. Only the next button's placement uses it.
			int page0Count = screenCount % 9;
			for (int i = 0; i < childCount; i++) {
				View v = getChildAt(i);

				if (v == titleText) {
					int containerLeft = (int) getResources().getDimension(
							R.dimen.screenedit_title_marginleft);
					int containerTop = (int) getResources().getDimension(
							R.dimen.screenfolder_title_to_top)
							- GoLauncher.getStatusBarHeight();
					int containerRight = r;
					// The AT_MOST width limits the title to the space right of its left margin,
					// and the UNSPECIFIED height lets it take as many lines as it needs before its
					// bottom is computed.
					titleText.measure(MeasureSpec.makeMeasureSpec(containerRight - containerLeft, MeasureSpec.AT_MOST),
							MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
					int containerBottom = containerTop + titleText.getMeasuredHeight();
					v.layout(containerLeft, containerTop, containerRight,
							containerBottom);

				} else if (v == setHomeText) {

					int cy = 0;
					int pageY = SenseWorkspace.topPadding + CardLayout.buttonTop;
					cy = pageY;

					// 设置默认屏幕提示语的位置
					int cx = 0;
					if (screenCount <= 2) {
						cx = SenseWorkspace.leftPadding + SenseWorkspace.cellWidth / 2;
					} else {
						cx = SenseWorkspace.cellWidth * 2 + SenseWorkspace.cellWidth / 2
								+ SenseWorkspace.cardPaddingX * 2 + SenseWorkspace.leftPadding;
					}
					// The home hint starts two circle radii left of the first light's centre and
					// sits above it by one radius plus twice the text size in pixels; the (int)
					// cast applies to getTextSize before the doubling.
					cx = cx - (circleRadius * 2);
					cy = cy - circleRadius - (int) setHomeText.getTextSize()*2;
					v.layout(cx, cy, r, b);
				} else if (v == addTutorialText) {

					// Below nine screens screenCount / 9 is 0, so the hint is laid out only while
					// currentPage is 0 and is set to GONE otherwise; with nine or more screens it
					// is always laid out.
					if (screenCount >= 9 || screenCount / 9 == currentPage) {
						{
							// The left edge is 1.5 radii left of the second light's centre, and
							// the top is one radius plus twice the text size below it.
							int containerLeft = lightX - circleRadius / 2-circleRadius;
							int containerTop = lightY  + circleRadius+(int) addTutorialText.getTextSize()*2;
							int containerRight = r;
							int containerBottom = b;
							v.layout(containerLeft, containerTop, containerRight,
									containerBottom);
						}						
					} else {
						v.setVisibility(View.GONE);
					}

				} else if (v == nextButton) {

					int nextButtonWidth = getContext().getResources()
							.getDimensionPixelSize(R.dimen.screenfolder_button_width);
					int nextButtonHeight = getContext().getResources()
							.getDimensionPixelSize(R.dimen.screenfolder_button_height);
					
					int margeinside = SenseWorkspace.topPadding + 2* SenseWorkspace.cellHeight;
					int containerLeft = 0;
					int containerTop = margeinside;
					// With nine or more screens the button moves one cell in and lower down. A
					// last page of 6 or 7 cards puts it at column 2; for example, 7 screens give
					// left = 2*cellWidth + cardPaddingX. Any other count uses leftGap.
					if(screenCount >=9){										
						containerLeft = SenseWorkspace.cellWidth;
						containerTop = SenseWorkspace.topPadding + 2* SenseWorkspace.cellHeight +2* SenseWorkspace.cardPaddingY+3*SenseWorkspace.cellHeight/4;								
					} else if (page0Count > 5 && page0Count != 8) {
						 containerLeft = SenseWorkspace.cellWidth * 2 + SenseWorkspace.cardPaddingX;
					} else {
						 containerLeft = SenseWorkspace.leftGap;
					}

					int containerRight = containerLeft + nextButtonWidth;
					int containerBottom = containerTop
							+ nextButtonHeight;
					v.layout(containerLeft, containerTop, containerRight,
							containerBottom);
				} else if (v == lightView) {
					// The light overlay spans the whole screen, so its highlights can be placed at
					// absolute coordinates.
					v.layout(0, 0, GoLauncher.getScreenWidth(), GoLauncher.getScreenHeight());
				}
			}
		}
	}

	/**
	 * For 1 to 8 screens, screenCount % 9 equals the count n, and the light lands on grid cell n,
	 * at row n / 3 and column n % 3; 0 maps to the bottom-right cell like 8. Example: 4 screens
	 * give column 1, row 1, so lightX = cellWidth + cardPaddingX + cellWidth / 2 + leftPadding.
	 */
	private void computeLightPosition(int[] positon) {
		int lightPosition = screenCount % 9;
		// Nine or more screens hide the second light and place it on the bottom-right cell of the
		// 3×3 grid.
		if(screenCount >= 9) {
			lightView.setSecondLightHidden(true);
			lightX = 2*(SenseWorkspace.cellWidth + SenseWorkspace.cardPaddingX) + SenseWorkspace.leftPadding + (SenseWorkspace.cellWidth - offsetX) / 2;
			lightY = 2*(SenseWorkspace.cellHeight + SenseWorkspace.cardPaddingY) + (SenseWorkspace.cellHeight - offsetY) / 2 + SenseWorkspace.topPadding;
		} else {
			switch (lightPosition) {
			case 0:
			case 8:
				lightX =2*( SenseWorkspace.cellWidth + SenseWorkspace.cardPaddingX) +
				(SenseWorkspace.cellWidth) / 2 + SenseWorkspace.leftPadding;
				lightY = 2*(SenseWorkspace.cellHeight + SenseWorkspace.cardPaddingY) +
						(SenseWorkspace.cellHeight) / 2 + SenseWorkspace.topPadding;
				break;
			case 1:
				lightX =(SenseWorkspace.cellWidth + SenseWorkspace.cardPaddingX)+ (SenseWorkspace.cellWidth) / 2 + SenseWorkspace.leftPadding;
				lightY = (SenseWorkspace.cellHeight) / 2 + SenseWorkspace.topPadding;
				break;
			case 2:
				lightX =2*( SenseWorkspace.cellWidth + SenseWorkspace.cardPaddingX) +
				(SenseWorkspace.cellWidth) / 2 + SenseWorkspace.leftPadding;
				lightY = ( SenseWorkspace.cellHeight) / 2+ SenseWorkspace.topPadding;
				break;
			case 3:
				lightX =     (SenseWorkspace.cellWidth) / 2 + SenseWorkspace.leftPadding;
				lightY =  SenseWorkspace.cellHeight+  (SenseWorkspace.cellHeight) / 2
						+ SenseWorkspace.cardPaddingY + SenseWorkspace.topPadding;
				break;
			case 4:
				lightX = (SenseWorkspace.cellWidth + SenseWorkspace.cardPaddingX)
						+ (SenseWorkspace.cellWidth) / 2 + SenseWorkspace.leftPadding;
				lightY = SenseWorkspace.cellHeight + (SenseWorkspace.cellHeight) / 2
						+ SenseWorkspace.cardPaddingY + SenseWorkspace.topPadding;
				break;
			case 5:
				lightX = 2*(SenseWorkspace.cellWidth + SenseWorkspace.cardPaddingX)
						+ (SenseWorkspace.cellWidth) / 2 + SenseWorkspace.leftPadding;
				lightY =  SenseWorkspace.cellHeight
						+ (SenseWorkspace.cellHeight) / 2 + SenseWorkspace.cardPaddingY
						+ SenseWorkspace.topPadding;
				break;
			case 6:
				lightX =  (SenseWorkspace.cellWidth) / 2+ SenseWorkspace.leftPadding;
				lightY =  2*(SenseWorkspace.cellHeight + SenseWorkspace.cardPaddingY) +
				(SenseWorkspace.cellHeight) / 2 + SenseWorkspace.topPadding;
				break;
			case 7:
				lightX =(SenseWorkspace.cellWidth + SenseWorkspace.cardPaddingX)+ (SenseWorkspace.cellWidth) / 2 + SenseWorkspace.leftPadding;
				lightY =  2*(SenseWorkspace.cellHeight + SenseWorkspace.cardPaddingY) +
				(SenseWorkspace.cellHeight) / 2 + SenseWorkspace.topPadding;
				break;
			// Reached only for a negative count, in which case lightX and lightY keep their
			// previous values.
			default:
				break;
			}
		}
		
		positon[0] = lightX;
		positon[1] = lightY;
	}

	/**
	 * Returning true consumes every touch that reaches this overlay, so touches do not pass to
	 * views underneath; the next button, as a child, still receives its clicks first.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// do nothing
		return true;
	}

	@Override
	public void onClick(View v) {
		// Sends message 201, then sets the guide type, then sends message 200, both to
		// GoLauncher.ID with 18000, so the new guide type is in place before the second message
		// goes out.
		GoLauncher.sendMessage(
				this, GoLauncher.ID, 201, 18000,
				null, null);
		TutorialGuideController.setGuideType(TutorialGuideController.TUTORIAL_GUIDE_DESKEDIT_NEXTPAGE);
		GoLauncher.sendMessage(this,
				GoLauncher.ID, 200,
				18000, null, null);
	}

	/**
	 * Takes effect at the next layout pass, where it decides the add hint's visibility; it does
	 * not request a layout itself.
	 */
	public void setCurrentPage(int page){
		currentPage = page;
	}
}
