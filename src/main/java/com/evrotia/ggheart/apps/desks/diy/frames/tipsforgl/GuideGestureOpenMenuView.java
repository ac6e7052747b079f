/*
 * Animates a hint of a menu sliding up from the bottom of a phone picture, with a hand following
 * it. The resources and a looping one-second TranslateAnimation are set up once in the
 * constructor. dispatchDraw reads the animation's current transform and draws into one offscreen
 * layer: the phone, the moving menu, a mask in SRC_IN mode so it appears only over pixels already
 * in the layer, and then the hand. Calling invalidate at the end of each draw schedules the next
 * frame, which keeps the animation moving.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.tipsforgl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

import go.launcher.theme.KissMe.R;

public class GuideGestureOpenMenuView extends View {

	private Drawable phoneDrawable;
	private Bitmap maskBitmap;
	private Bitmap menuBitmap;
	private Bitmap handBitmap;
	private Transformation transformation;
	private Animation handAnimation;
	private Paint maskPaint;
	private int viewWidth;
	private int viewHeight;
	private int phoneBottomPadding;

	private int menuOffsetX;

	private PorterDuffXfermode xfermode = null;
	private Context context;

	public GuideGestureOpenMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		transformation = new Transformation();
		initResources();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The offscreen layer limits the SRC_IN mask to this view's own pixels rather than
		// whatever lies behind the view; its size is the phone plus the hand, as computed in
		// initResources.
		int layerToCount = canvas.saveLayer(0, 0, viewWidth, viewHeight, null, Canvas.ALL_SAVE_FLAG);
		phoneDrawable.draw(canvas);

		int menuCount = canvas.save();
		if (handAnimation != null) {
			handAnimation.getTransformation(AnimationUtils.currentAnimationTimeMillis(),		
					transformation);
			// The menu and the hand read the same animation, so they move together.
			canvas.concat(transformation.getMatrix());
		}
		canvas.translate(menuOffsetX, 0);
		canvas.drawBitmap(menuBitmap, 0, 0, null);
		canvas.restoreToCount(menuCount);

		int maskCount = canvas.save();
		// Puts the mask's top edge phoneBottomPadding above the phone's bottom, which is where the
		// menu starts its slide.
		canvas.translate(0, phoneDrawable.getIntrinsicHeight() - phoneBottomPadding);
		canvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
		canvas.restoreToCount(maskCount);

		int handCount = canvas.save();
		if (handAnimation != null) {
			handAnimation.getTransformation(AnimationUtils.currentAnimationTimeMillis(),		
					transformation);
			canvas.concat(transformation.getMatrix());
		}
		// The hand sits a quarter of the phone width in and phoneBottomPadding higher than the
		// menu, on top of the animation offset.
		canvas.translate(phoneDrawable.getIntrinsicWidth() / 4, -phoneBottomPadding);
		canvas.drawBitmap(handBitmap, 0, 0, null);
		canvas.restoreToCount(handCount);

		canvas.restoreToCount(layerToCount);
		invalidate();
	}

	private void initResources() {
		//mask
		BitmapDrawable maskbd = (BitmapDrawable)context.getResources()
				.getDrawable(R.drawable.guide_open_menu_mask);
		maskBitmap = maskbd.getBitmap();
		//hand
		BitmapDrawable handbd = (BitmapDrawable)context.getResources()
				.getDrawable(R.drawable.guide_open_menu_hand);
		handBitmap = handbd.getBitmap();
		//phone
		phoneDrawable = context.getResources().getDrawable(R.drawable.guide_open_menu_phone);
		phoneDrawable.setBounds(0, 0, phoneDrawable.getIntrinsicWidth(),
				phoneDrawable.getIntrinsicHeight());
		//menu
		BitmapDrawable menuBd = (BitmapDrawable)context.getResources()
				.getDrawable(R.drawable.guide_open_menu_menu);
		menuBitmap = menuBd.getBitmap();
		//bottom padding
		phoneBottomPadding = (int)context.getResources().getDimension(
				R.dimen.guide_open_menu_phone_bottom_padding);
		//hand animation
		handAnimation = new TranslateAnimation(0, 0, phoneDrawable.getIntrinsicHeight()
				- phoneBottomPadding, phoneDrawable.getIntrinsicHeight() - menuBitmap.getHeight()
				- phoneBottomPadding);
		// The animation built just above uses absolute values and moves only in y, from the phone
		// height minus the padding up by the menu height; e.g. phone 400, padding 50 and menu 120
		// slide from 350 to 230. The sizes passed here do not change those absolute values.
		handAnimation.initialize(menuBitmap.getWidth(), menuBitmap.getHeight(),
				phoneDrawable.getIntrinsicWidth(), phoneDrawable.getIntrinsicHeight());
		handAnimation.setDuration(1000);
		handAnimation.setRepeatCount(Animation.INFINITE);
		handAnimation.startNow();
		//xfermode
		xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
		maskPaint = new Paint();
		maskPaint.setXfermode(xfermode);
		viewWidth = phoneDrawable.getIntrinsicWidth() + handBitmap.getWidth();
		viewHeight = phoneDrawable.getIntrinsicHeight() + handBitmap.getHeight();

		// Centres the menu over the phone, e.g. a phone 300 wide and a menu 200 wide give an
		// offset of 50.
		menuOffsetX = (phoneDrawable.getIntrinsicWidth() - menuBitmap.getWidth()) / 2;
	}

}
