/*
 * Shows up to eight keyword TextViews scattered at random positions, each pulled toward the
 * horizontal center line on its own side. Callers fill the list with addKeyword and call animate,
 * which plays the exit animation on the current children and then lays out new ones. A layout that
 * cannot run yet because the size is unknown is finished later from onGlobalLayout, but only while
 * animate has left pendingLayout set. Clicks forward a SortItemInfo rebuilt from the view's id and
 * text to listener, and touches tint the text while it is pressed.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.Random;
import java.util.Vector;

public class Keywords extends FrameLayout implements View.OnClickListener, View.OnTouchListener,
		ViewTreeObserver.OnGlobalLayoutListener {

	/**
	 * One color per list position, so the eight entries match the cap of eight enforced in
	 * addKeyword.
	 */
	private int[] colors = { Color.parseColor("#8fc31c"), Color.parseColor("#f39900"),
			Color.parseColor("#21ae37"), Color.parseColor("#00b8ec"), Color.parseColor("#de3c47"),
			Color.parseColor("#7d7d7d"), Color.parseColor("#7d7d7d"), Color.parseColor("#7d7d7d") };
	private int viewWidth;
	private int viewHeight;
	private Random random;
	private Vector keywordList;
	private long lastAnimTime;
	private long animDuration;
	/**
	 * Called directly by layoutKeywords and onClick, so it must be set before a layout completes
	 * or a keyword is clicked.
	 */
	public WallpaperSortCallback listener = null;
	// 等待布局
	private boolean pendingLayout;

	/**
	 * These animations are static and reassigned by every init, so all instances share the ones
	 * created last.
	 */
	private static Interpolator interpolator;
	private static AlphaAnimation fadeIn;
	private static AlphaAnimation fadeOut;
	private static ScaleAnimation shrinkIn;
	private static ScaleAnimation growOut;
	private static ScaleAnimation scaleIn;
	private static ScaleAnimation scaleOut;

	private int startMode;
	/**
	 * Exit animation type passed to createAnimation: 4 shrinks to the center, 2 fades and grows
	 * outward.
	 */
	private int endMode;

	public Keywords(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public Keywords(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public Keywords(Context context) {
		super(context);
		init();
	}

	private void init() {
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		this.setLayoutParams(params);
		lastAnimTime = 0;
		// The same value sets each animation's length and the minimum gap between accepted animate
		// calls.
		animDuration = 600;
		random = new Random();
		keywordList = new Vector(8);
		getViewTreeObserver().addOnGlobalLayoutListener(this);
		interpolator = AnimationUtils.loadInterpolator(getContext(),
				android.R.anim.decelerate_interpolator);
		fadeIn = new AlphaAnimation(0.0f, 1.0f);
		fadeOut = new AlphaAnimation(1.0f, 0.0f);
		shrinkIn = new ScaleAnimation(2.0f, 1.0f, 2.0f, 1.0f);
		growOut = new ScaleAnimation(1.0f, 2.0f, 1.0f, 2.0f);
		scaleIn = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f);
		scaleOut = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f);
	}

	public void setAnimDuration(long duration) {
		animDuration = duration;
	}

	public boolean addKeyword(SortItemInfo info) {
		// Returns false once eight keywords are held, leaving the list unchanged.
		if (keywordList.size() < 8) {
			return keywordList.add(info);
		}
		return false;
	}

	/**
	 * 动画效果
	 * 
	 * @param type
	 *            1：旧关键字收缩到中心退出, 2：旧关键字向外消失退出
	 * */
	public boolean animate(int type) {
		boolean rtn = false;
		// lastAnimTime moves forward only when layoutKeywords actually lays out, so an animate
		// call that found no size yet does not start the throttle.
		if (System.currentTimeMillis() - lastAnimTime > animDuration) {
			pendingLayout = true;
			// Any type other than 1 or 2 keeps the previous modes.
			if (type == 1) {
				startMode = 1;
				endMode = 4;
			} else if (type == 2) {
				startMode = 3;
				endMode = 2;
			}
			// 播放动画
			exitAnimation();
			// Returns false if the size is still unknown; pendingLayout then stays true and
			// onGlobalLayout finishes the layout once the size arrives.
			rtn = layoutKeywords();
		}
		return rtn;
	}

	/**
	 * 播放退出的动画效果
	 * */
	private void exitAnimation() {
		// 动画结束时移除view
		for (int i = getChildCount() - 1; i >= 0; i--) {
			final TextView keyText = (TextView) getChildAt(i);
			if (keyText.getVisibility() == GONE) {
				removeView(keyText);
				continue;
			}
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) keyText.getLayoutParams();
			int keyWidth = keyText.getWidth();
			// Only left, top and width are needed here, because createAnimation reads indexes 0 to
			// 2.
			int[] dimension = { params.leftMargin, params.topMargin, keyWidth };
			int centerX = viewWidth >> 1;
			int centerY = viewHeight >> 1;
			AnimationSet anim = createAnimation(dimension, centerX, centerY, endMode);

			keyText.startAnimation(anim);
			anim.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Removal waits for the animation to end, so old and new keywords are both on
					// screen during the transition.
					Keywords.this.removeView(keyText);
				}
			});
		}
	}

	/**
	 * 布局关键字
	 * */
	private boolean layoutKeywords() {
		boolean rtn = false;
		if (viewWidth <= 0 || viewHeight <= 0 || keywordList == null || keywordList.size() <= 0
				|| !pendingLayout) {
			return rtn;
		}
		pendingLayout = false;
		lastAnimTime = System.currentTimeMillis();
		int centerX = viewWidth >> 1;
		int centerY = viewHeight >> 1;

		int total = keywordList.size();

		// Splits the view into equal slots, one per keyword. For example, 480x400 with 8 keywords
		// gives cellWidth 60 and cellHeight 50, so the x slots are 0, 60, up to 420, and the y
		// slots are 12, 62, up to 362 (each i*50 plus 50>>2).
		int cellWidth = viewWidth / total;
		int cellHeight = viewHeight / total;
		LinkedList gapX = new LinkedList();
		LinkedList gapY = new LinkedList();
		for (int i = 0; i < total; i++) {
			// 等分
			gapX.add(i * cellWidth);
			gapY.add(i * cellHeight + (cellHeight >> 2));
		}

		LinkedList<TextView> upperItems = new LinkedList<TextView>();
		LinkedList<TextView> lowerItems = new LinkedList<TextView>();
		for (int i = 0; i < total; i++) {
			SortItemInfo item = (SortItemInfo) keywordList.get(i);
			int colorIdx = i;
			// Each call removes one random x slot and one random y slot, so no two keywords share
			// a column or a row.
			int[] dimension = pickPosition(random, gapX, gapY, cellWidth);
			// nextInt(11) yields 0 to 10, giving font sizes from 15 to 25 sp.
			int fontSize = 15 + random.nextInt(11);
			keyText keyText = new keyText(getContext());
			// 分类的id
			keyText.setId(item.code);
			keyText.setOnClickListener(this);
			keyText.setOnTouchListener(this);
			keyText.setText(item.title);
			int color = colors[colorIdx];
			keyText.setTextColor(color);
			keyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
			keyText.setGravity(Gravity.CENTER);
			keyText.setColor(color);
			// 调整横坐标
			// 文字宽度
			int textWidth = (int) Math.ceil(keyText.getPaint().measureText((item.title)));
			dimension[2] = textWidth;
			// 确保在右侧的字完整显示
			if (dimension[0] + textWidth > viewWidth - (cellWidth >> 1)) {
				dimension[0] = viewWidth - textWidth - cellWidth + random.nextInt(cellWidth >> 1);
			} else if (dimension[0] == 0) {
				dimension[0] = Math.max(random.nextInt(cellWidth), cellWidth / 3);
			}
			// 设置与截距的距离
			dimension[3] = Math.abs(dimension[1] - centerY);
			keyText.setTag(dimension);
			// 上下各占一半
			if (dimension[1] > centerY) {
				lowerItems.add(keyText);
			} else {
				upperItems.add(keyText);
			}
		}
		// 上方跟下方分别调整各自的位置
		arrangeColumn(upperItems, centerX, centerY, cellHeight);
		arrangeColumn(lowerItems, centerX, centerY, cellHeight);
		listener.onLoadingChanged(true);
		rtn = true;
		return rtn;
	}

	/**
	 * 上方跟下方分别调整各自的位置
	 */
	private void arrangeColumn(LinkedList<TextView> items, int centerX, int centerY, int cellHeight) {
		final LinkedList<TextView> keyTexts = items;
		int size = keyTexts.size();
		// 按照距离线的距离升序排列
		sortByDistance(keyTexts, size);

		for (int i = 0; i < size; i++) {
			TextView keyText = keyTexts.get(i);
			int[] dimension = (int[]) keyText.getTag();
			// 调整纵坐标
			// 这里要注意方向
			int direct = dimension[1] - centerY;
			// 离截线的距离
			int distance = Math.abs(direct);
			// 是否越界
			for (int j = i - 1; j >= 0; j--) {
				int[] compareLayout = (int[]) keyTexts.get(j).getTag();
				int compareLeft = compareLayout[0];
				int compareRight = compareLeft + compareLayout[2];

				int compareDirect = compareLayout[1] - centerY;

				// 横坐标不重叠点跳过检测
				if (direct * compareDirect > 0
						&& rangesOverlap(compareLeft, compareRight, dimension[0], dimension[0]
								+ dimension[2])) {
					// 与其他的元素判断是否越界了
					int newDistance = Math.abs(dimension[1] - compareLayout[1]);
					int minSpan = cellHeight;
					// 检测距离
					if (newDistance <= minSpan) {
						if (distance > 0) {
							distance = 0;
						}
						break;
					}
					distance = newDistance;
					break;
				}
			}

			// Moves the item by between half and all of the excess. With cellHeight 50 and
			// distance 180, minus is 130 and the shift is 65 to 129. Against a neighbour 120 away,
			// minus is 70 and the shift is 35 to 69, leaving a gap of 51 to 85.
			if (distance > cellHeight) {
				// 向中线靠拢
				int minus = distance - cellHeight;
				dimension[1] -= Math.max(random.nextInt(minus), minus >> 1) * direct
						/ Math.abs(direct);
				dimension[3] = Math.abs(dimension[1] - centerY);
				// The item's distance changed, so the already-placed prefix is re-sorted to keep
				// later look-backs ordered by distance.
				sortByDistance(keyTexts, i + 1);
			}

			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.TOP | Gravity.LEFT;
			params.leftMargin = dimension[0];
			params.topMargin = dimension[1];
			addView(keyText, params);
			// New keywords always enter with type 3, expanding from the center.
			AnimationSet anim = createAnimation(dimension, centerX, centerY, 3);
			keyText.startAnimation(anim);
		}
	}

	/**
	 * 获取动画
	 * 
	 * @param dimension
	 *            左边距、上边距、宽度
	 * @param type
	 *            1：出现, 2：消失, 3：从中心展开, 4：收缩到中心
	 * */
	public AnimationSet createAnimation(int[] dimension, int centerX, int centerY, int type) {
		AnimationSet anim = new AnimationSet(true);
		anim.setInterpolator(interpolator);
		if (type == 1) {
			// 出现
			anim.addAnimation(fadeIn);
			anim.addAnimation(shrinkIn);
			// Shift binds looser than subtraction, so the offset is twice the distance from the
			// view center to the text's center. For left 100, width 80 and centerX 240, the text
			// starts 200 px to the left.
			TranslateAnimation moveAni = new TranslateAnimation((dimension[0] + (dimension[2] >> 1))
					- centerX << 1, 0.0f, (dimension[1] - centerY << 1), 0.0f);
			anim.addAnimation(moveAni);
		} else if (type == 2) {
			// 消失
			anim.addAnimation(fadeOut);
			anim.addAnimation(growOut);
			TranslateAnimation moveAni = new TranslateAnimation(0.0f, (dimension[0]
					+ (dimension[2] >> 1) - centerX) << 1, 0.0f, (dimension[1] - centerY << 1));
			anim.addAnimation(moveAni);
		} else if (type == 4) {
			// 收缩到中心
			anim.addAnimation(fadeOut);
			anim.addAnimation(scaleOut);
			// Moves the top-left corner onto the view center while scaling to zero; type 3 runs
			// the same path in reverse.
			TranslateAnimation moveAni = new TranslateAnimation(0.0f, -dimension[0] + centerX,
					0.0f, -dimension[1] + centerY);
			anim.addAnimation(moveAni);
		} else if (type == 3) {
			// 从中心展开
			anim.addAnimation(scaleIn);
			TranslateAnimation moveAni = new TranslateAnimation(-dimension[0] + centerX, 0.0f,
					-dimension[1] + centerY, 0.0f);
			anim.addAnimation(moveAni);
		}
		anim.setDuration(animDuration);
		return anim;
	}

	/**
	 * 按照距离线的距离升序排列
	 * */
	private void sortByDistance(LinkedList<TextView> items, int itemCount) {
		// 按照距离线的距离升序排列
		for (int i = 0; i < itemCount; i++) {
			for (int j = i + 1; j < itemCount; j++) {
				if (((int[]) items.get(j).getTag())[3] < ((int[]) items.get(i).getTag())[3]) {
					TextView tmp = items.get(i);
					items.set(i, items.get(j));
					items.set(j, tmp);
				}
			}
		}
	}

	private boolean rangesOverlap(int startA, int endA, int startB, int endB) {
		// Endpoints are inclusive, so touching ranges such as 0 to 10 and 10 to 20 count as
		// overlapping.
		return startB >= startA && startB <= endA || endB >= startA && endB <= endA
				|| startA >= startB && startA <= endB || endA >= startB && endA <= endB;
	}

	private int[] pickPosition(Random random, LinkedList gapXs, LinkedList gapYs, int minX) {
		// Indexes 2 and 3 are left at 0 for the caller to fill with text width and distance.
		int[] point = new int[4];
		// 未处理过的位置里获得随机数
		point[0] = (Integer) gapXs.remove(random.nextInt(gapXs.size()));
		point[1] = (Integer) gapYs.remove(random.nextInt(gapYs.size()));
		return point;
	}

	@Override
	public void onGlobalLayout() {
		int left = getWidth();
		int top = getHeight();

		// Only a change in size triggers layout, and layoutKeywords still does nothing unless
		// pendingLayout is set.
		if (viewWidth != left || viewHeight != top) {
			viewWidth = left;
			viewHeight = top;
			layoutKeywords();
		}
	}

	/**
	 * 清空关键字列表
	 * */
	public void clearKeywords() {
		// Clears the data only; views already on screen stay until clearViews or the next exit
		// animation.
		keywordList.clear();
	}

	public void clearViews() {
		removeAllViews();
	}

	/**
	 * Keeps each keyword's base color so onTouch can restore it after the pressed tint.
	 */
	public class keyText extends TextView {
		// 文字颜色
		private int color;

		public keyText(Context context) {
			super(context);
		}

		public int getColor() {
			return color;
		}

		public void setColor(int color) {
			this.color = color;
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (view instanceof keyText) {
			keyText keyText = (keyText) view;
			final int color = keyText.getColor();
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				keyText.setTextColor(Color.parseColor("#3193c4"));
			} else if (event.getAction() == MotionEvent.ACTION_UP
					|| event.getAction() == MotionEvent.ACTION_CANCEL) {
				keyText.setTextColor(color);
			}
		}
		// Returning false lets the click still reach onClick.
		return false;
	}

	public void setListener(WallpaperSortCallback listener) {
		this.listener = listener;
	}

	public void removeListener(WallpaperSortCallback listener) {
		// Clears the listener whatever argument is passed.
		this.listener = null;
	}

	@Override
	public void onClick(View view) {
		final TextView keyText = (TextView) view;
		SortItemInfo itemInfo = new SortItemInfo(keyText.getId(), keyText.getText().toString());
		listener.onSortSelected(itemInfo);
	}
}
