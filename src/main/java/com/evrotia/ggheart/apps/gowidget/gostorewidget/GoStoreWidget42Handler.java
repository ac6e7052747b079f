/*
 * Switches GoStoreWidget42 between its main view and its content view with 500 ms horizontal
 * slides. Message 0 shows the main view, sliding the content view out to the right and the main
 * view in from the left, then clears lastStatus. Message 1 with a ResourceInfo in obj does the
 * reverse, stores the info in lastStatus and calls loadSort on the content view with it.
 */
package com.evrotia.ggheart.apps.gowidget.gostorewidget;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.evrotia.ggheart.apps.gowidget.gostorewidget.info.ResourceInfo;

/**
 * 
 * 
 * 处理器，切换主界面与副界面
 */
class GoStoreWidget42Handler extends Handler{

	final GoStoreWidget42 widget;

	GoStoreWidget42Handler(GoStoreWidget42 widget) {
		this.widget = widget;
	}

	/*
	 * (non-Javadoc)
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			// 显示主页，隐藏内容页
			widget.contentView.setVisibility(View.GONE);
			widget.mainView.setVisibility(View.VISIBLE);
			// 动画
			TranslateAnimation aniC = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 1,
					Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0);
			// Offsets are fractions of each view's own width: 0 to 1 moves the content view one
			// full width right, and -1 to 0 brings the main view in from the left.
			aniC.setDuration(500);
			widget.contentView.setAnimation(aniC);
			TranslateAnimation transI = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, -1,
					Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0);
			transI.setDuration(500);
			widget.mainView.setAnimation(transI);
			// lastStatus is null whenever this handler last showed the main view.
			widget.lastStatus = null;

			break;
		case 1:
			Object data = msg.obj;
			// A message 1 whose obj is null or not a ResourceInfo changes nothing.
			if (null != data && data instanceof ResourceInfo) {
				ResourceInfo info = (ResourceInfo) data;
				// 显示内容页，隐藏主页
				widget.contentView.setVisibility(View.VISIBLE);
				widget.mainView.setVisibility(View.GONE);
				// 动画
				TranslateAnimation transC = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 0,
						Animation.RELATIVE_TO_SELF, -1,
						Animation.RELATIVE_TO_SELF, 0,
						Animation.RELATIVE_TO_SELF, 0);
				transC.setDuration(500);
				// The main view leaves to the left (0 to -1 width) while the content view enters
				// from the right (1 to 0).
				widget.mainView.setAnimation(transC);
				TranslateAnimation aniI = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 1,
						Animation.RELATIVE_TO_SELF, 0,
						Animation.RELATIVE_TO_SELF, 0,
						Animation.RELATIVE_TO_SELF, 0);
				aniI.setDuration(500);
				widget.contentView.setAnimation(aniI);
				// The info is stored before loadSort runs, so lastStatus already names the shown
				// category while it loads.
				widget.lastStatus = info;
				// 加载分类数据
				widget.contentView.loadSort(info);
			}

			break;

		default:
			break;
		}
	}
}
