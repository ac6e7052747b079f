/*
 * Base container for the app drawer page that pairs a grid (AppFuncLayout) with a page-switcher
 * bar (AppFuncPageSwitcher) and sizes the grid to leave room for the bar. The constructor builds
 * the grid through initAppFuncView, which gets its data model from the subclass's createDataModel,
 * then creates the bar and registers with MessageCenter. setBounds and setSize read the recommend
 * flag in FuncAppSettings to decide whether the bar takes up space. slideUp and slideDown flip
 * that flag and animate the bar, while SlideUpListener or SlideDownListener resize the grid on
 * each step and call refresh in onLeave.
 */
package com.evrotia.ggheart.apps.appfunc.component;

import android.app.Activity;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.evrotia.core.mars.ComponentContainer;
import com.evrotia.core.mars.CurveMotion;
import com.evrotia.core.mars.LinearArranger;
import com.evrotia.core.mars.Widget;
import com.evrotia.ggheart.apps.appfunc.settings.FuncAppSettings;
import com.evrotia.ggheart.apps.appfunc.theme.IAppFuncThemeProvider;
import com.evrotia.ggheart.apps.desks.appfunc.AppFuncContainer;
import com.evrotia.ggheart.apps.desks.appfunc.AppFuncLayout;
import com.evrotia.ggheart.apps.desks.appfunc.action.ActionDispatcher;
import com.evrotia.ggheart.apps.desks.appfunc.action.ActionItem;
import com.evrotia.ggheart.apps.desks.appfunc.control.AppFuncController;
import com.evrotia.ggheart.apps.desks.appfunc.control.AppFuncDataModel;
import com.evrotia.ggheart.apps.desks.appfunc.help.AppFuncHelper;
import com.evrotia.ggheart.apps.desks.appfunc.model.AbstractAppFuncModel;
import com.evrotia.ggheart.apps.desks.appfunc.model.MessageCenter;
import com.evrotia.ggheart.apps.desks.appfunc.model.MessageListener;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

/**
 * 应用程序组件Component，包括2部分，一个是AppFuncLayout(真正显示的表格)，一个是AppFuncPageSwitcher(就是
 * 那条滑动的按钮)，这两个view对外宣称统一，对内保持各自的独立性
 * 
 */
public abstract class AppFuncBaseComponent extends ComponentContainer implements MessageListener {
	protected Activity activity; // 当前activity

	protected AppFuncLayout appFuncView; // 容器组件

	protected AbstractAppFuncModel dataModel; // 数据模型

	protected AppFuncPageSwitcher contentView; // 滑动条组件

	/**
	 * Installed as this container's layout listener; setBounds switches its orientation to 2 in
	 * portrait and 1 in landscape.
	 */
	private LinearArranger viewState; // 布局监听

	/**
	 * Chooses the drawing path in onDraw; it starts false and changes only through
	 * setAppFuncShown.
	 */
	private boolean appFuncShown; // true为已经显示，false为未显示

	protected FuncAppSettings settings;

	protected AppFuncHelper helper; // 统一取尺寸接口

	protected IAppFuncThemeProvider manager;

	public AppFuncBaseComponent(Activity activity, int x, int y, int width, int height,
			int numRows, int gridTag) {
		super(x, y, width, height, numRows);

		this.activity = activity;

		helper = AppFuncHelper.getInstance(this.activity);

		manager = AppFuncContainer.getAppFuncHelper();

		// Must run before the page switcher is created and before the registrations below, which
		// assume the grid already exists.
		initAppFuncView(x, y, width, gridTag);

		contentView = new AppFuncPageSwitcher(activity, x, 0, 0, 0, 0);
		// The bar's Z-order is set only here; onDraw also draws it after all other children when
		// appFuncShown is true.
		contentView.setZOrder(100);

		// 注册监听
		MessageCenter.getInstance().registerPoint(10000, this);
		MessageCenter.getInstance().registerPoint(10001, this);

		viewState = new LinearArranger();
		setLayoutListener(viewState);

		appFuncShown = false;
		settings = GOLauncherApp.getSettingsManager().getFuncAppSettings();
	}

	/**
	 * 容器组件初始化
	 */
	protected void initAppFuncView(int x, int y, int width, int gridTag) {
		appFuncView = new AppFuncLayout(activity, x, y, width);

		// The tag must be set before the next line, because the grid is registered under
		// this value.
		appFuncView.tag = gridTag;

		MessageCenter.getInstance().registerPoint((int) appFuncView.tag, appFuncView);

		// 应用设置
		helper.applyLayout(AppFuncContainer.getRecentAppHelper().getColumnNumber(), appFuncView,
				appFuncView.tag);

		// 设置滚动模式
		if (AppFuncContainer.getRecentAppHelper().getSortMode() == 1) {
			// Sort mode 1 turns vertical mode off; any other value turns it on.
			appFuncView.setVerticalMode(false);
		} else {
			appFuncView.setVerticalMode(true);
		}

		// 设置显示边距
		appFuncView.setPaddingLeft(0);
		appFuncView.setPaddingRight(7);
		appFuncView.setPaddingTop(0);
		appFuncView.setPaddingBottom(10);

		appFuncView.setPagingEnabled(true);
		appFuncView.setEditEnabled(true);

		// The model is created only after the grid's layout and modes are configured, and
		// getDataModel returns this same instance.
		dataModel = createDataModel();
		appFuncView.setDataModel(dataModel);
	}

	/**
	 * 获得容器组件
	 * 
	 * @return 容器组件
	 */
	public AppFuncLayout getScroller() {
		return appFuncView;
	}

	/**
	 * 获取数据源
	 * 
	 * @return 数据源接口
	 */
	public AbstractAppFuncModel getDataModel() {
		return dataModel;
	}

	/**
	 * Called from initAppFuncView while the base constructor is still running, so an
	 * implementation runs before the subclass constructor body and cannot rely on subclass fields
	 * being set.
	 */
	protected abstract AbstractAppFuncModel createDataModel();

	/**
	 * 刷新容器组件
	 */
	protected void refreshAppFuncView() {
		// Re-applies the column count and scroll mode. Unlike initAppFuncView, it also sets the
		// overscroll effect, but only in vertical mode, and it leaves the padding and data model
		// untouched.
		AppFuncDataModel appFuncDataModel = AppFuncContainer.getRecentAppHelper();
		// 应用设置
		helper.applyLayout(appFuncDataModel.getColumnNumber(), appFuncView, appFuncView.tag);

		// 设置滚动模式
		if (appFuncDataModel.getSortMode() == 1) {
			appFuncView.setVerticalMode(false);
		} else {
			appFuncView.setVerticalMode(true);
			appFuncView.setOverscrollMode(appFuncDataModel.getVerticalScrollEffect());
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Only in shown mode are children forced visible with show() before drawing; otherwise
		// drawing is left to drawChildren.
		if (appFuncShown) {
			int size = componentList.size();
			Widget component;
			for (int i = 0; i < size; i++) {
				component = getComponentAt(i);
				// 先绘制除滑动条外的子组件
				if (component.isEnabled() && !component.equals(contentView)) {
					component.show();
					component.drawAt(canvas, component.posX, component.posY);
				}
			}
			// 最后绘制滑动条，使其位于最上层
			if (contentView != null) {
				contentView.show();
				contentView.drawAt(canvas, contentView.posX, contentView.posY);
			}
		} else {
			drawChildren(canvas);
		}
	}

	@Override
	public void setBounds(int posX, int posY, int width, int height) {
		// 滑动条设置
		contentView.setMotion(null);
		// The bar is enabled only when the recommend flag is 1, matching setSize, which reserves
		// space for it only in that case.
		if (settings.getRecommendFlag() == 1) {
			contentView.setEnabled(true);
		} else {
			contentView.setEnabled(false);
		}
		if (AppFuncHelper.getInstance(activity).isPortrait()) {
			if (viewState != null) {
				viewState.setOrientation((byte) 2);
			}
			// In portrait the bar is a strip the width of this container and the bottom height
			// tall; in landscape it is the bottom height wide and full height. this.width and
			// this.height are read before super.setBounds applies the new bounds.
			contentView.setSize(this.width, helper.getDimension(R.dimen.appfunc_bottomheight));
		} else {
			if (viewState != null) {
				viewState.setOrientation((byte) 1);
			}
			contentView.setSize(helper.getDimension(R.dimen.appfunc_bottomheight), this.height);
		}
		super.setBounds(posX, posY, width, height);

		// Sent after the new bounds are applied, with 1 as its fourth argument; slideUp and
		// slideDown send the same message with 0 before they animate.
		GoLauncher.sendMessage(this, 4000, 1140, 1, null, null);
	}

	/**
	 * 获取选择模式按钮
	 * 
	 * @return 选择模式按钮
	 */
	public AppFuncPageSwitcher getPageSwitcher() {
		return contentView;
	}

	/**
	 * 重置容器组件，还原到滚屏状态
	 */
	public void resetAppFuncView() {
		if (appFuncView != null) {
			appFuncView.applyLayoutConfig();
			appFuncView.resetState();
		}
	}

	/**
	 * 检测是否落在选择模式按钮Component上
	 * 
	 * @param x
	 *            横坐标
	 * @param y
	 *            纵坐标
	 * @return true，x，y落在Component上；false，没有
	 */
	public boolean isPointInContent(int x, int y) {
		// Only the bar's own hit test is consulted, not the grid's.
		return contentView.hitTest(x, y);
	}

	public void onRelease() {

	}

	@Override
	public void setSelected(boolean selected) {
		if (appFuncView != null) {
			appFuncView.setSelected(selected);
		}
	}

	/**
	 * 是否有应用
	 * 
	 * @return true有，false没有
	 */
	public boolean hasAppFuncItems() {
		// Goes through getDataModel, so a subclass that overrides it changes what is counted.
		return getDataModel().getCount() > 0;
	}

	/**
	 * 键盘事件传递
	 * 
	 * @param event
	 * @return 脱离出此方法走向, true,没有继续走向；false,继续走向
	 */
	@Override
	public boolean onKeyEvent(KeyEvent event) {
		if (appFuncView != null) {
			return appFuncView.onKeyEvent(event);
		}
		return false;
	}

	/**
	 * 清理缓存
	 */
	public void clearAppFuncCache() {
		// Clearing is delegated entirely to the controller's onShow.
		AppFuncController.getInstance().onShow();
	}

	/**
	 * 通知外部应用程序容器组件已经显示与关闭
	 * 
	 * @param shown
	 *            true为显示，false为关闭
	 */
	public void setAppFuncShown(boolean shown) {
		appFuncShown = shown;
		// The bar's folder mode follows the shown state, so the two always change together here.
		contentView.setFolderMode(shown);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The base container gets the event first; the grid receives it directly only when the
		// base declines it and the grid reports itself touchable.
		if (super.onTouchEvent(event)) {
			return true;
		}
		if (appFuncView != null && appFuncView.isTouchable()) {
			return appFuncView.onTouchEvent(event);
		}

		return false;
	}

	@Override
	public void setSize(int width, int height) {
		super.setSize(width, height);

		// Example: in portrait, with height 800 and a bottom height of 60, the grid gets 740 when
		// the flag is 1 and the full 800 otherwise; landscape subtracts from the width instead.
		int bottomHeight = 0;
		if (settings.getRecommendFlag() == 1) {
			bottomHeight = helper.getDimension(R.dimen.appfunc_bottomheight);
		}

		AppFuncLayout scroller = getScroller();
		if (scroller != null) {
			if (GoLauncher.isPortrait()) {
				scroller.setSize(width, height - bottomHeight);
			} else {
				scroller.setSize(width - bottomHeight, height);
			}
		}
	}

	/**
	 * In edit mode this calls setPanelsOpen, otherwise setPanelsClosed, passing false in both
	 * cases.
	 */
	protected void updateScrollState() {
		if (getScroller().isEditMode()) {
			contentView.setPanelsOpen(false);
		} else {
			contentView.setPanelsClosed(false);
		}
	}

	public void slideUp() {
		// The flag is saved first, so even the early-return path leaves the bar marked as enabled
		// for the next setBounds or setSize.
		settings.setRecommendFlag(1);
		final AppFuncLayout appFuncView = getScroller();
		// An index of zero or below skips the animation, so refresh alone has to apply the new
		// flag.
		if (appFuncView == null || indexOfComponent(contentView) <= 0) {
			refresh();
			return;
		}

		GoLauncher.sendMessage(this, 4000, 1140, 0, null, null);

		contentView.setEnabled(true);

		// start 结束点
		final int startX;
		final int startY;
		// startX and startY are taken from the bar's position before posX (portrait) or posY
		// (landscape) is reset to 0. For example, a bar at posY 800 with a bottom height of 60
		// gives startY 740.
		if (GoLauncher.isPortrait()) {
			startX = contentView.posX;
			startY = contentView.posY - helper.getDimension(R.dimen.appfunc_bottomheight);

			contentView.posX = 0;
		} else {
			startX = contentView.posX - helper.getDimension(R.dimen.appfunc_bottomheight);
			startY = contentView.posY;

			contentView.posY = 0;
		}

		updateScrollState();

		// These are the grid's size before the animation; SlideUpListener shrinks the grid from
		// them by up to the bottom height as progress rises.
		final int endX = appFuncView.getWidth();
		final int endY = appFuncView.getHeight();

		// 滑动条动画
		CurveMotion motion = new CurveMotion(1, 2, contentView.posX, contentView.posY, startX,
				startY, 20, 1f, 1f);

		ActionItem anim = new ActionItem(1, contentView, motion,
				new SlideUpListener(this, appFuncView, endX, endY));

		// SlideUpListener resizes the grid at each onEnterAt step and calls refresh in onLeave.
		ActionDispatcher.getInstance(activity).start(anim, null);
	}

	public void slideDown() {
		// This mirrors slideUp with flag 0, aiming the bar one bottom height below it (portrait)
		// or to its right (landscape). Unlike slideUp, it does not enable the bar, reset a
		// coordinate or call updateScrollState.
		settings.setRecommendFlag(0);
		final AppFuncLayout appFuncView = getScroller();
		if (appFuncView == null || indexOfComponent(contentView) <= 0) {
			refresh();
			return;
		}
		GoLauncher.sendMessage(this, 4000, 1140, 0, null, null);

		// start 结束点
		final int startX;
		final int startY;
		if (GoLauncher.isPortrait()) {
			startX = contentView.posX;
			startY = contentView.posY + helper.getDimension(R.dimen.appfunc_bottomheight);
		} else {
			startX = contentView.posX + helper.getDimension(R.dimen.appfunc_bottomheight);
			startY = contentView.posY;
		}

		// SlideDownListener grows the grid from this size by up to the bottom height.
		final int endX = appFuncView.getWidth();
		final int endY = appFuncView.getHeight();

		// 滑动条动画
		CurveMotion motion = new CurveMotion(1, 2, contentView.posX, contentView.posY, startX,
				startY, 20, 1f, 1f);

		ActionItem anim = new ActionItem(1, contentView, motion,
				new SlideDownListener(this, appFuncView, endX, endY));

		ActionDispatcher.getInstance(activity).start(anim, null);
	}
}
