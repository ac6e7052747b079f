/*
 * Draws a full-screen tutorial overlay over the app drawer: a screen-sized mask with a round spot
 * cut out over one chosen icon, plus hand and arrow images beside it. updateAnchorPosition runs
 * from the constructor and from onSizeChanged. It finds the drawer through findAppFuncPage and
 * copies the chosen icon's position into the anchor fields that onDraw reads. The got-it button
 * and the back key both set show_appfunc_drag_guide to false in the tutorial preferences.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.tipsforgl;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.go.util.device.ActivityUtils;
import com.evrotia.core.mars.Widget;
import com.evrotia.ggheart.apps.appfunc.component.AppFuncFrame;
import com.evrotia.ggheart.apps.desks.appfunc.AppFuncLayout;
import com.evrotia.ggheart.apps.desks.appfunc.XViewFrame;
import com.evrotia.ggheart.apps.desks.appfunc.help.AppFuncHelper;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;

import go.launcher.theme.KissMe.R;

public class GuideAppMoveToDeskView extends RelativeLayout implements View.OnClickListener {
	
	private Context context;
	private AppFuncHelper appFuncHelper;
	private AppFuncFrame appFuncPage;							//应用管理对象
	private XViewFrame viewFrame;
	private BitmapDrawable maskDrawable;
	private BitmapDrawable roundDrawable;
	private BitmapDrawable arrowsDrawable;
	private BitmapDrawable handDrawable;

	/**
	 * Top-left of the chosen icon; keeps its earlier value, zero at first, when no icon is found
	 * at the computed index.
	 */
	private int anchorX;
	private int anchorY;
	private int arrowX;
	
	public GuideAppMoveToDeskView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		appFuncHelper = AppFuncHelper.getInstance(this.context);
		viewFrame = XViewFrame.getInstance();
		updateAnchorPosition();
		Resources res = context.getResources();
		
		maskDrawable = (BitmapDrawable) res.getDrawable(R.drawable.guide_mask);
		// Stretched to exactly the screen size, so drawing it at (0,0) covers the whole layer.
		maskDrawable = scaleBitmap(maskDrawable.getBitmap(), ActivityUtils.screenWidth, ActivityUtils.screenHeight);

		roundDrawable= (BitmapDrawable) res.getDrawable(R.drawable.guide_app_move_to_desk_round);
		handDrawable = (BitmapDrawable) res.getDrawable(R.drawable.guide_app_move_to_desk_hand);
		arrowsDrawable = (BitmapDrawable) res.getDrawable(R.drawable.guide_app_move_to_desk_arrows);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);

		Paint paint = new Paint();
		paint.setFilterBitmap(false);
		// Drawing into an offscreen layer makes the XOR below combine only with the mask, not with
		// whatever lies under this view.
		int layer = canvas.saveLayer(0, 0, ActivityUtils.screenWidth,
				ActivityUtils.screenHeight, null, Canvas.ALL_SAVE_FLAG);

		canvas.drawBitmap(maskDrawable.getBitmap(), 0, 0, paint);

		// With XOR, pixels where both the mask and the round image are opaque become transparent,
		// which cuts the highlight spot out of the mask.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
		//画inversion
		canvas.drawBitmap(roundDrawable.getBitmap(), anchorX, anchorY+appFuncHelper.scaleToScreen(13), paint);
		// Cleared so the hand and arrows are drawn over the mask normally.
		paint.setXfermode(null);
		
		//画hand和arrows
		if (appFuncHelper.isPortrait()) {
			// Portrait: the hand sits 15 scaled units right of the icon centre and 62 below its
			// top; the arrows start at the centre, 150 below.
			canvas.drawBitmap(handDrawable.getBitmap(), arrowX + appFuncHelper.scaleToScreen(15), anchorY+appFuncHelper.scaleToScreen(62), paint);
			canvas.drawBitmap(arrowsDrawable.getBitmap(), arrowX, anchorY+appFuncHelper.scaleToScreen(150), paint);
		}else {
			// Landscape: the hand starts at the icon's left edge, halfway down the cut-out spot.
			canvas.drawBitmap(handDrawable.getBitmap(), anchorX, anchorY+appFuncHelper.scaleToScreen(13)+roundDrawable.getBitmap().getHeight()/2, paint);
			canvas.drawBitmap(arrowsDrawable.getBitmap(), arrowX+appFuncHelper.scaleToScreen(180), anchorY-appFuncHelper.scaleToScreen(45), paint);
		}
		canvas.restoreToCount(layer);
		super.onDraw(canvas);
	}
	
	/**
	 * Width and height are scaled separately, so the aspect ratio is not kept; 240x400 asked for
	 * 480x1200 scales by 2.0 and 3.0.
	 */
	public BitmapDrawable scaleBitmap(Bitmap bitmap, int w, int h) {
		
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Matrix matrix = new Matrix();
		// 计算缩放比例
		float scaleWidth = ((float) w / width);
		float scaleHeight = ((float) h / height);
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap mBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
		
		return new BitmapDrawable(mBitmap);
	}

	@Override
	protected void onFinishInflate() {
		((Button)findViewById(R.id.got_it)).setOnClickListener(this);
		viewFrame.dismissMenus();
		super.onFinishInflate();
	}

	@Override
	public void onClick(View v) {
		GoLauncher.sendMessage(this, GoLauncher.ID, 201, 18000, null, null);
		SharedPreferences sp = context.getSharedPreferences("tutorial", Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
		ed.putBoolean("show_appfunc_drag_guide", false);
		ed.commit();
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A size change can move the icons, so the anchor is looked up again.
		updateAnchorPosition();

		Resources res = context.getResources();
		handDrawable = (BitmapDrawable) res.getDrawable(R.drawable.guide_app_move_to_desk_hand);
		arrowsDrawable = (BitmapDrawable) res.getDrawable(R.drawable.guide_app_move_to_desk_arrows);
	}

	/**
	 * Calls itself after each workspace reset until the workspace's apps view is an AppFuncFrame,
	 * then keeps it in appFuncPage.
	 */
	public void findAppFuncPage() {
		if (viewFrame.getWorkspace().getAppsView() instanceof AppFuncFrame) {
			appFuncPage = (AppFuncFrame) viewFrame.getWorkspace().getAppsView();
		} else {
			viewFrame.getWorkspace().reset();
			findAppFuncPage();
		}
	}
	
	private void updateAnchorPosition() {
		findAppFuncPage();
		if (appFuncHelper.isPortrait()) {
			AppFuncLayout al = appFuncPage.getScroller();
			
			int rowCount = al.getRowCountPref();
			// Portrait picks the icon at index rowCount, e.g. 4 for a row count of 4; below 160
			// dpi it uses index 0.
			int index = rowCount;
			if (ActivityUtils.densityDpi < 160) {
				index = 0;
			}
			Widget icon = al.getComponentAt(index);
			if (icon != null) {
				anchorX = icon.getX();
				anchorY = icon.getY();
				arrowX = icon.getCenterX();
			}
		}else {
			AppFuncLayout al = appFuncPage.getScroller();
			
			int rowCount = al.getRowCountPref();
			// Landscape: a row count of 4 gives index 2*4-3 = 5, or 3*4-4 = 8 below 240 dpi.
			int index = 2*rowCount-3;
			if (ActivityUtils.densityDpi < 240) {
				index = 3*al.getRowCountPref()-4;
			}
			Widget icon = al.getComponentAt(index);
			if (icon != null) {
				anchorX = icon.getX();
				anchorY = icon.getY();
				arrowX = icon.getCenterX();
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// Writes the same flag as onClick, through the launcher's preferences; the key event
			// still goes on to the superclass.
			SharedPreferences sp = GoLauncher.getInstance().getSharedPreferences("tutorial",Context.MODE_PRIVATE);
			SharedPreferences.Editor ed = sp.edit();
			ed.putBoolean("show_appfunc_drag_guide", false);
			ed.commit();
		}
		return super.onKeyDown(keyCode, event);
	}
}
