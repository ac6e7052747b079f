/*
 * Hosts a row of tab widgets and paints a themed background behind them. Tabs added through
 * attachItem send their events back to handleEvent, which passes tab clicks on to the
 * TabClickListener. The background images are set or dropped only when the message center delivers
 * the load or clear messages registered in the constructor, so no background is painted until a
 * load message arrives. In landscape it paints the landscape image if the theme gave one, and
 * otherwise turns the portrait image a quarter turn.
 */
package com.evrotia.ggheart.apps.desks.appfunc;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.go.util.graphics.DrawUtils;
import com.evrotia.core.mars.ComponentContainer;
import com.evrotia.core.mars.EventHandler;
import com.evrotia.core.mars.LinearArranger;
import com.evrotia.core.mars.Widget;
import com.evrotia.ggheart.apps.appfunc.theme.AppFuncThemeProvider;
import com.evrotia.ggheart.apps.desks.appfunc.help.AppFuncHelper;
import com.evrotia.ggheart.apps.desks.appfunc.model.MessageCenter;
import com.evrotia.ggheart.apps.desks.appfunc.model.MessageListener;
import com.evrotia.ggheart.data.theme.ThemeManager;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

public class AppFuncTabView extends ComponentContainer implements EventHandler, MessageListener {
	
	private TabClickListener clickListener;
    private int currentPage = 0;
    private LinearArranger gestureHandler;
    /**
     * Portrait background; in landscape it is also drawn, rotated, when bgDrawableAlt is null.
     */
    private Drawable bgDrawable;
    /**
     * Landscape background, loaded only for non-default themes that name one.
     */
    private Drawable bgDrawableAlt;
    /**
     * Draw mode passed to DrawUtils for both images, taken from the theme's tab settings.
     */
    private byte bgDrawMode;
	private Paint bgPaint;
	private Activity activity;
	protected AppFuncThemeProvider bgLoader;
	protected AppFuncHelper helpManager;
    /**
     * 构造函数
     * @param act
     * @param x
     * @param y
     * @param width
     * @param height
     * @param fatherWidget
     */
    AppFuncTabView(Activity act, int x, int y, int width, int height,
    		int fatherWidget) {
        super(x, y, width, height, fatherWidget);
        activity = act;
        // The arranger lays out the tabs as this container's layout listener; setGestureState
        // changes its orientation later.
        gestureHandler = new LinearArranger((byte) 1, true);
        bgLoader = AppFuncContainer.getAppFuncHelper();
        helpManager = AppFuncHelper.getInstance(activity);
        bgPaint = new Paint();
        setLayoutListener(gestureHandler);
        //注册清除背景消息
        MessageCenter.getInstance().registerPoint(10000, this);
        
        //注册加载背景消息
        MessageCenter.getInstance().registerPoint(10001, this);
    }
    
    /**
     * Returns the number of child components, which is the page count that setCurrentPage checks
     * against.
     */
    public int getScroller() {
    	return componentList.size();
    }

    public void attachItem(Widget widget) {
        addComponent(widget);
        // Making this view the widget's listener routes the widget's events to handleEvent.
        widget.setListener(this);

    }
    
    /**
     * 选中一页
     * @param targetPage
     */
    public void selectPage(int targetPage) {
        int nowPage = currentPage;
        setCurrentPage(targetPage);
    }
    
    public void setCurrentPage(int currentPage) {
        // Out-of-range indexes are ignored: with three tabs, 3 or -1 leaves currentPage unchanged.
        if (currentPage < 0 || currentPage >= getScroller()) {
            return;
        }
        this.currentPage = currentPage;
    }
    
    public void setClickListener(TabClickListener clickListener) {
		this.clickListener = clickListener;
	}
    

    /** {@inheritDoc} */
    @Override
	protected void onDraw(Canvas canvas) {
    	// The background must be painted before super.onDraw so the tabs land on top of it.
    	drawBackground(canvas);
        super.onDraw(canvas);
    }

	private void drawBackground(Canvas canvas) {
		if (helpManager.isPortrait()) {
			//画竖屏背景
			if (bgDrawable != null) {
				DrawUtils.drawDrawable(canvas, bgDrawable, bgDrawMode, 0, 0, width, height, bgPaint);
			}
		} else {
			//画横屏背景
			//先看看有没有横屏图片,有就直接画
			if (bgDrawableAlt != null) {
				DrawUtils.drawDrawable(canvas, bgDrawableAlt, bgDrawMode, 0, 0, width, height, bgPaint);
			} else {
				//否则把竖屏的图片逆时针旋转90度再画上去
				if (bgDrawable != null) {
					canvas.save();
					// Turning the canvas -90 degrees and shifting it by -height maps a box height
					// wide and width tall onto the whole view. With an 800x480 view the image is
					// laid out as 480x800: its top-left corner lands at (0, 480) and its top-right
					// corner at (0, 0).
					canvas.rotate(-90);
					canvas.translate(-height, 0);
					DrawUtils.drawDrawable(canvas, bgDrawable, bgDrawMode, 0, 0, height, width, bgPaint);
					// Restoring drops the rotation before super.onDraw, so the tabs are drawn
					// upright.
					canvas.restore();
				}
			}
			
		}
	}
    
    /**
     * 处理事件
     * @param source
     * @param eventType
     * @param message
     * @param src
     * @param param
     * @return
     */
	@Override
	public boolean handleEvent(Widget source, byte eventType, Object message,
			int src, Object param) {
		boolean ret = false;
		
        switch (eventType) {
			// Only event type 5, a tab click, is handled. It reports the event as consumed even
			// when no click listener is set, and every other type returns false.
			case 5:
				//通知选项卡点击
				if (clickListener != null) {
					clickListener.onTabClick(source);
				}
				ret = true;
			default:
				break;
        }
        
        return ret;
	}

	public void setGestureState(byte state) {
		if (gestureHandler != null)
			gestureHandler.setOrientation(state);
	}
	
	@Override
	public void setBounds(int x, int y, int width, int height) {
		updateBounds(x, y, width, height);
		super.setBounds(x, y, width, height);
	}

	/*
	 * (non-Javadoc)
	 * @see com.evrotia.ggheart.apps.desks.appfunc.model.MessageListener#onMessage(int, java.lang.Object)
	 */
	@Override
	public void onMessage(int msgId, Object obj) {
		switch (msgId) {
			case 10000: {
				//清除背景
				bgDrawable = null;
				// After clearing, drawBackground paints nothing until a reload message arrives.
				bgDrawableAlt = null;
				break;
			}
			case 10001: {
				//重新加载背景
				loadTabBackground();
				break;
			}
			default:
				break;
		}
	}
	
	//Toggle的选中
	public void setItemSelected(int index,boolean isSelected){
		getComponentAt(index).setSelected(isSelected);
	}
	
	//清空toggle选中状态
	public void clearSelection(){
		// Walks the draw list rather than the component list, unselecting each widget in it.
		int length = drawList.size();
        for (int i = 0; i < length; i++) {
            getDrawComponent(i).setSelected(false);
        }
	}
	
	//获得第一个toggle
	public Widget getFirstItem(){
		return getComponentAt(0);
	}
	
	//选中全部toggle
	public void selectAll(){
		swapComponents(getComponentAt(0),getComponentAt(getComponentCount() - 1));
	}
	
	private void loadTabBackground() {
    	String themeName = GOLauncherApp.getSettingsManager().getThemeSettings().getCurrentThemePackage();
		//默认主题下使用打包进apk里面的切换按钮背景图片资源
        if (themeName.equals(ThemeManager.DEFAULT_THEME)) {
        	// The default theme's image comes from the packaged resource id, passed to the theme
        	// provider as a string.
        	bgDrawable = bgLoader.getDrawable(String.valueOf(R.drawable.tab_bg));
        }
    	//其他主题下使用对应主题的图片
        else {
        		bgDrawable = bgLoader.loadThemeDrawable(bgLoader.getThemeBean().mAllTabsBean.tabBg, themeName);
				String alternateName = bgLoader.getThemeBean().mAllTabsBean.tabLabel;
				// The tab label entry names the landscape image; a null or empty name loads none.
				if (alternateName != null && !("".equals(alternateName))) {
					bgDrawableAlt = bgLoader.loadThemeDrawable(alternateName, themeName);
				}
        }
		// The draw mode always comes from the tabs config, the default theme included.
		bgDrawMode = bgLoader.getThemeBean().mAllTabsBean.tabState;
    }

	

}
