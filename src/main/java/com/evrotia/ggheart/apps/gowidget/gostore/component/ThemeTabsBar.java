/*
 * Builds the theme category bar when setData is called. It makes one tab button per ItemDetailInfo
 * category, with a ScrollLine under the tabs marking the selected one, and it can add an arrow
 * image that opens a popup grid of colour swatches. selectTab recolours the tab texts and calls
 * moveScrollLine. That method turns the jump from currentPosition to the new index into a showNext
 * or showPrevious call. Touches and clicks are handled by listener objects built around this bar.
 * clear and recycleImages let go of views and images once the bar is no longer needed.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.component;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.go.util.graphics.Util;
import com.evrotia.ggheart.apps.gowidget.gostore.model.ItemDetailInfo;
import com.evrotia.ggheart.apps.gowidget.gostore.util.ImageUtils;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

/**
 * Tabs for theme categories
 *
 */
public class ThemeTabsBar extends LinearLayout {

	/**
	 * Filled only by addTabButtons, in data order, so list index equals tab index.
	 */
	ArrayList				tabButtons		= null;
	private Button			selectedButton	= null;
	TabsBarCallback		listener		= null;
	private ScrollLine		scrollLine		= null;
	private PopupWindow		popupWindow		= null;
	private OnTouchListener touchListener = null;
	private boolean			withArrow		= false;
	/**
	 * Swatches per popup row; buildPopup lowers it to the swatch count if it is larger.
	 */
	private int				columns			= 5;
	private ArrayList		colorViews		= null;

	/**
	 * Its length (10) sets how many swatches the popup holds. buildPopup indexes colorResIds by
	 * cell position, not through this array.
	 */
	final int[]				displayOrder	= { 0, 1, 2, 3, 4, 6, 7, 8, 9, 5 };
	private final int[]		colorResIds		= { R.drawable.gostore_themes_color_all,
			R.drawable.gostore_themes_color_red, R.drawable.gostore_themes_color_yellow,
			R.drawable.gostore_themes_color_green, R.drawable.gostore_themes_color_blue,
			R.drawable.gostore_themes_color_purple, R.drawable.gostore_themes_color_white,
			R.drawable.gostore_themes_color_grey, R.drawable.gostore_themes_color_black,
			R.drawable.gostore_themes_color_colorful			};
	/**
	 * Tab index the scroll line currently marks; it starts at 0 to match ScrollLine's first
	 * visible segment.
	 */
	int						currentPosition	= 0;

	public ThemeTabsBar(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	public void setData(ArrayList data, boolean withArrow, TabsBarCallback listener) {
		setOrientation(VERTICAL);
		this.withArrow = withArrow;
		// The list must exist before buildTabs, since addTabButtons adds buttons only when it is
		// non-null.
		tabButtons = new ArrayList();
		this.listener = listener;

		buildTabs(data);
		if (tabButtons.size() > 0) {
			selectedButton = (Button) tabButtons.get(0);
			// Only the text colour changes here; currentPosition is already 0, so the scroll line
			// needs no move.
			setTabSelected(selectedButton, true);
		}
	}

	private void createTouchListener() {
		touchListener = new TabsBarTouchListener(this);
	}

	private void setTabSelected(View view, boolean selected) {
		// Does nothing after clear has nulled tabButtons. The grey matches the colour every tab
		// gets when it is created.
		if (tabButtons != null) {
			if (selected) {
				((Button) view).setTextColor(0xff8ec51d);
			}
			else {
				((Button) view).setTextColor(0xffb4b4b4);
			}
		}
	}

	private void buildTabs(ArrayList data) {
		Context context = getContext();
		if (context != null) {
			/*
			 * add static tabs and dynamic right button
			 */
			LinearLayout rootLayout = new LinearLayout(context);
			rootLayout.setOrientation(HORIZONTAL);
			LinearLayout mainTabsLayout = new LinearLayout(context);
			mainTabsLayout.setOrientation(VERTICAL);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			addTabButtons(context, data, mainTabsLayout);
			// With the arrow, the tabs sit on the left with a 10dp margin and the swatch button
			// sits at the bottom to their right; without it the tabs are centred.
			if (withArrow) {
				params.gravity = Gravity.LEFT;
				params.setMargins(Util.toPx(10), 0, 0, 0);
				LayoutParams arrowParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				arrowParams.gravity = Gravity.BOTTOM;
				ImageView colorImageView = new ImageView(context);
				colorImageView.setPadding(Util.toPx(17.42f), 0, 0, Util.toPx(1));
				buildPopup(context, colorImageView);

				rootLayout.addView(mainTabsLayout, params);
				rootLayout.addView(colorImageView, arrowParams);
			}
			else {
				params.gravity = Gravity.CENTER_HORIZONTAL;
				rootLayout.addView(mainTabsLayout, params);
			}
			LayoutParams rootParams = new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			rootParams.gravity = Gravity.CENTER_HORIZONTAL;
			this.addView(rootLayout, rootParams);
		}
	}

	/*
	 * build the popup menu.
	 */
	private void buildPopup(Context context, ImageView imageView) {
		// Made before the cells so every swatch shares one listener.
		createTouchListener();
		colorViews = new ArrayList();
		imageView.setImageResource(R.drawable.gostore_title_tab_color_btn);
		// Used both as the grid's top margin and as extra popup height, so the grid keeps its full
		// 102.96dp.
		int lStep22 = Util.toPx(7.92f);
		LinearLayout pages3_ColorView = new LinearLayout(context);
		pages3_ColorView.setOrientation(LinearLayout.VERTICAL);
		LinearLayout mColorLayout = new LinearLayout(context);
		mColorLayout.setOrientation(LinearLayout.VERTICAL);
		mColorLayout.setBackgroundResource(R.drawable.gostore_themes_color_view_bg);

		{
			int mColorsCount = displayOrder.length;
			if (columns > mColorsCount) {
				columns = mColorsCount;
			}

			// layout for rows, linearlayout
			LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			rowLayoutParams.weight = 1;

			// params for imageview in row layout
			LinearLayout.LayoutParams cellHozParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			cellHozParams.weight = 1;
			cellHozParams.gravity = Gravity.CENTER_VERTICAL;

			// Integer division keeps only full rows: 10 swatches at 5 columns gives 2 rows, but 4
			// columns would give 2 rows of 4, and the last 2 swatches would not be made.
			int mRowCount = mColorsCount / columns;
			for (int i = 0; i < mRowCount; i++) {
				LinearLayout mRowLayout = new LinearLayout(context);

				mRowLayout.setOrientation(LinearLayout.HORIZONTAL);

				mColorLayout.setGravity(Gravity.CENTER_VERTICAL);

				for (int j = 0; j < columns; j++) {
					// This local shadows the field; the value, from 0 to 9, is stored as the tag
					// so the touch listener can tell which swatch was hit.
					int currentPosition = i * columns + j;
					int colorResId = colorResIds[currentPosition];

					ImageView colorView = new ImageView(context);
					colorView.setImageResource(colorResId);
					colorView.setTag(Integer.valueOf(currentPosition)); //set the index as tag
					colorView.setOnTouchListener(touchListener);
					colorViews.add(colorView);
					mRowLayout.addView(colorView, cellHozParams);

				}
				mColorLayout.addView(mRowLayout, rowLayoutParams);
			}
			int padding = Util.toPx(14);
			mColorLayout.setPadding(padding, 0, padding, 0);
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		params.setMargins(0, lStep22, 0, 0);
		pages3_ColorView.addView(mColorLayout, params);
		// The last argument makes the popup focusable, so it takes key and touch input while
		// shown.
		popupWindow = new PopupWindow(pages3_ColorView, Util.toPx(320), Util.toPx(102.96f) + lStep22, true);
		popupWindow.setAnimationStyle(R.style.ColorViewAnimationFade);

		// A non-null background is what lets a PopupWindow close on touches outside it and on the
		// back key.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		imageView.setOnClickListener(new TabsBarClickListener(this));

		pages3_ColorView.setOnTouchListener(new TabsBarHideListener(this));

	}

	void showPopup(View view) {
		if (popupWindow != null) {
			// Drops the popup just below the anchor view.
			popupWindow.showAsDropDown(view);
		}
	}

	final void hidePopup() {
		if (popupWindow != null) {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
		}
	}

	/*
	 * add main tabs except color button for color filter.
	 */
	private void addTabButtons(Context context, ArrayList data, LinearLayout parent) {
		// With null data, no buttons and no scroll line are made.
		if (data != null) {
			LinearLayout line1 = new LinearLayout(context);
			line1.setOrientation(HORIZONTAL);
			LayoutParams lineParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
					Util.toPx(25));
			lineParams.gravity = Gravity.CENTER_VERTICAL;
			int count = data.size();
			for (int i = 0; i < count; i++) {
				String title = ((ItemDetailInfo) data.get(i)).getCategory();
				Button btn = new Button(context);
				btn.setBackgroundDrawable(null);
				// Every button gets the same width, since count does not change inside the loop.
				int size = computeButtonWidth(context, count);
				btn.setWidth(size);
				btn.setSingleLine(true);
				btn.setGravity(Gravity.CENTER);
				btn.setTextSize(16);
				btn.setText(title);
				btn.setPadding(0, 0, 0, 0);
				btn.setTextColor(0xffb4b4b4);
				// A single tab gets no touch listener, because there is nothing to switch to.
				if (count > 1) {
					btn.setOnTouchListener(new TabsBarIndexTouchListener(this));
				}
				if (tabButtons != null) {
					tabButtons.add(btn);
				}
				line1.addView(btn, lineParams);
			}
			LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			parent.addView(line1, params);

			// The same variable is reused to give the scroll line full width and a 2.01dp height.
			lineParams = new LayoutParams(LayoutParams.FILL_PARENT, Util.toPx(2.01f));

			scrollLine = new ScrollLine(context, count);
			scrollLine.setBackgroundResource(R.drawable.gostore_line);
			scrollLine.setButtonBackground(R.drawable.gostore_detail_download_light);
			// The ScrollLine has one segment per tab; refresh adds them and shows segment 0.
			scrollLine.refresh();
			parent.addView(scrollLine, lineParams);
		}
	}

	private int computeButtonWidth(Context context, int count) {
		int size = 0;
		// The checks take the base width from the scale: 2 or more, exactly 1, below 1, and
		// otherwise a scale between 1 and 2, such as 1.5.
		if (Util.screenScale >= 2) {
			float width = withArrow ? 190 : 230;
			size = Util.toPx(width);
		}
		else if (Util.screenScale == 1) {
			float width = withArrow ? 383 : 414;
			size = Util.toPx(width);
		}
		else if (Util.screenScale < 1) {
			float width = withArrow ? 520 : 570;
			size = Util.toPx(width);
		}
		else {
			float width = withArrow ? 250 : 274.28f;
			size = Util.toPx(width);
		}
		// Three or more tabs use a third of the base, except that four tabs split 320dp evenly.
		// For example, if toPx(414) returned 414, three tabs would be 138 wide before the dpToPx
		// step below.
		int defaultWidth = size / 3;
		if (count == 2) {
			defaultWidth = size / 2;
		}
		else if (count == 1) {
			defaultWidth = size * 2 / 3;
		}
		else if (count == 4) {
			defaultWidth = Util.toPx(320) / 4;
		}
		defaultWidth = ImageUtils.dpToPx(context, defaultWidth);
		return defaultWidth;
	}

	public void selectTab(int index) {
		if (tabButtons != null) {
			// Out-of-range indexes are ignored. Choosing the tab that is already selected leaves
			// the colours alone, and moveScrollLine does nothing when the index has not changed.
			if (index >= 0 && index < tabButtons.size()) {
				Button button = (Button) tabButtons.get(index);
				if (button != null) {
					if (button.equals(selectedButton)) {

					}
					else {
						setTabSelected(selectedButton, false);
						setTabSelected(button, true);
						selectedButton = button;
					}
				}
				moveScrollLine(index);
			}
		}
	}

	/**
	 * In case an object is no longer used,release as much resources as possible
	*/
	public void clear() {
		setBackgroundDrawable(null);
		removeAllViews();
		if (tabButtons != null) {
			for (Object o : tabButtons) {
				if (o != null && o instanceof Button) {
					((Button) o).setBackgroundDrawable(null);
				}
			}
			tabButtons.clear();
			tabButtons = null;
		}
		if (scrollLine != null) {
			// After this, moveScrollLine cannot move the line, so clear belongs at the end of the
			// bar's life.
			scrollLine.release();
			scrollLine = null;
		}

		if (colorViews != null) {
			for (Object o : colorViews) {
				if (o != null && o instanceof ImageView) {
					ImageView view = (ImageView) o;
				}
			}
		}
		selectedButton = null;
		listener = null;
	}

	public void moveScrollLine(int index) {
		// The distance is passed as the step count; e.g. going from tab 0 to tab 3 calls
		// showNext(3), and going from 3 to 1 calls showPrevious(2).
		if (currentPosition != index) {
			if (currentPosition < index) {
				scrollLine.showNext(index - currentPosition);
			}
			else {
				scrollLine.showPrevious(currentPosition - index);
			}
		}
		currentPosition = index;
	}

	public void recycleImages() {
		// The popup is closed first so it is not left on screen while the swatch views are
		// stripped.
		hidePopup();
		if (colorViews != null) {
			for (Object o : colorViews) {
				if (o != null && o instanceof ImageView) {
					ImageView view = (ImageView) o;
					if (view != null) {
						view.setBackgroundDrawable(null);
					}
				}
			}
		}
	}

}
