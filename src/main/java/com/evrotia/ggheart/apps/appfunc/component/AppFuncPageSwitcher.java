/*
 * Holds two panels: a primary panel laid over the whole area and a secondary panel parked just
 * outside it, below in portrait and to the right in landscape. The container slides them to show
 * one or the other. setPanelsOpen and setPanelsClosed move the panels with AppFuncPanel.moveTo for
 * a smooth change or setPosition for an instant one, and settled records which was last requested
 * so setBounds can restore it. When a panel's move ends, onLeave slides the other panel into
 * place. A themed background is drawn under the children unless the active panel is a paged view
 * or a running dock item, and touch and hit tests follow the active panel.
 */
package com.evrotia.ggheart.apps.appfunc.component;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.go.util.PackageUtils;
import com.go.util.device.ActivityUtils;
import com.go.util.graphics.DrawUtils;
import com.evrotia.core.mars.Animator;
import com.evrotia.core.mars.EventHandler;
import com.evrotia.core.mars.ComponentContainer;
import com.evrotia.core.mars.ElementListener;
import com.evrotia.core.mars.Transition;
import com.evrotia.core.mars.Widget;
import com.evrotia.ggheart.apps.appfunc.theme.AppFuncThemeProvider;
import com.evrotia.ggheart.apps.desks.appfunc.AppFuncContainer;
import com.evrotia.ggheart.apps.desks.appfunc.help.AppFuncHelper;
import com.evrotia.ggheart.data.theme.ThemeManager;
import com.evrotia.ggheart.launcher.GOLauncherApp;

/**
 * App Func Page switcher
 */
public class AppFuncPageSwitcher extends ComponentContainer implements ElementListener {
	/**
	 * Set by invalidate and cleared by onTick, which then asks for one more frame.
	 */
	private boolean needsRedraw;
	/**
	 * Six density-independent pixels converted to pixels.
	 */
	protected int shadowWidth = 0;
	private Activity activity;
	
	protected AppFuncHelper helper;
	protected AppFuncThemeProvider appFuncData;
	private boolean folderMode;
	
	private Drawable horizontalBackground;
	private Drawable verticalBackground;
	/**
	 * The alpha passed to DrawUtils for the background, taken from the theme's tab bean in
	 * isSelectMode.
	 */
	private byte backgroundAlpha;
	private Paint backgroundPaint;
	
	protected AppFuncPanel primaryPanel;
	private AppFuncPanel secondaryPanel;
	private Transition animation;
	private int  offsetX = 0;
	private int offsetY = 0;
	private boolean touchDisabled = false;
	
	/**
	 * True after setPanelsClosed and false after setPanelsOpen; setBounds reopens the panels when
	 * it is false.
	 */
	private boolean settled = true;
	
	/** 关于Panel的颜色变化 */
	public int backgroundColor;
	/**
	 * An ARGB value whose alpha comes from the animation's current x and whose RGB comes from
	 * backgroundColor; onTick updates it.
	 */
	public int colorFilter;
	
	public AppFuncPageSwitcher(Activity activity, int id, int x, int y, int width,
			int height) {
		super(id, x, y, width, height);
		this.setLayoutListener(null);
		this.activity = activity;
		helper = AppFuncHelper.getInstance(this.activity);
		appFuncData = AppFuncContainer.getAppFuncHelper();
		// Example: a density of 1.5 gives 9 pixels, and the cast truncates any fraction.
		shadowWidth = (int) (6*ActivityUtils.density);
		backgroundPaint = new Paint();
		folderMode = false;
	}
	
	public void setPrimaryPanel(AppFuncPanel primaryPanel) {
		// Setting the same panel again does nothing; a new panel replaces the old one only after
		// the old one is unhooked and removed, and null simply removes it.
		if (this.primaryPanel != primaryPanel) {
			if (this.primaryPanel != null) {
				this.primaryPanel.setListener((EventHandler) null);
				removeComponent(this.primaryPanel);
			}
			this.primaryPanel = primaryPanel;
			if (this.primaryPanel != null) {
				this.primaryPanel.setListener(this);
				addComponent(this.primaryPanel);
			}
		}
	}
	
	public AppFuncPanel getScroller() {
		return primaryPanel;
	}
	@Override
	protected void onDraw(Canvas canvas) {
		 // Paged views and running dock items are drawn without the container background.
		 if (!(getActivePanel() instanceof AppFuncPagedView) && 
				 !(getActivePanel() instanceof RunningDockItem))
		 {
			 drawBackground(canvas);
		 }
		 super.onDraw(canvas);
	}
	
	@Override
	protected boolean onTick() {
		boolean more = false;
		if (animation != null) {
			if (animation.isFinished()) {
				cancelAnimation();
			} else {
				// Example: a current x of 128 and a backgroundColor of 0x00336699 give 0x80336699.
				colorFilter = (animation.getCurrentX() << 24) | (backgroundColor & 0xffffff);
			}
			// More frames are requested while an animation is attached, including the tick that
			// detaches it.
			more = true;
		}
		if (needsRedraw) {
			needsRedraw = false;
			more = true;
		}
		// super.onTick is evaluated first on every tick, so the children tick even when this
		// container has nothing to do.
		return super.onTick() || more;
	}
	
	/**
	 * Lays out the primary panel over the whole container and the secondary
	 * panel next to it, below in portrait and to the right otherwise. If the
	 * panels were open, they are opened again at the new size.
	 */
	@Override
	public void setBounds(int x, int y, int width, int height) {
		updateBounds(x, y, width, height);
		layoutPrimary();
		layoutSecondary();
		// Both layouts put the panels in the closed arrangement, so an open state is restored here
		// without animation.
		if (!settled) {
			setPanelsOpen(false);
		}
	}
	
	private void layoutPrimary() {
		// The offsets are reset, so after a relayout the primary panel's closed position is the
		// origin.
		offsetX = 0;
		offsetY = 0;			
		if (primaryPanel != null) {
			// Any motion is cleared before the panel is placed.
			primaryPanel.setMotion(null);
			primaryPanel.setBounds(0, 0, width, height);
		}
	}
	
	private void layoutSecondary() {
		if (secondaryPanel != null) {
			secondaryPanel.setMotion(null);
			/*根据横竖屏模式设置位置*/
			if(AppFuncHelper.getInstance(activity).isPortrait()){
				secondaryPanel.setBounds(0, height, width, height + height);
			}else{
				secondaryPanel.setBounds(width, 0, width + width, height);
			}
		}
	}
	
	/**
	 * Loads the background drawables of the current theme and applies the
	 * theme to both panels.
	 */
	public void isSelectMode() {
		String itemTheme = ThemeManager.getInstance(activity)
				.getCurrentThemePackage();
		String titleTheme = null;
		// The title theme is used only when it differs from the current theme package; when the
		// two match it stays null.
		if (!itemTheme.equals(
				GOLauncherApp.getSettingsManager()
				.getAppFuncSettings().getTitleFirst())) {
			titleTheme = GOLauncherApp.getSettingsManager()
				.getAppFuncSettings().getTitleFirst();
		}
		// If the chosen package isn't installed, the theme bridge's current package is used
		// instead.
		if (!PackageUtils.isPackageInstalled(context, titleTheme)) {
			titleTheme = GOLauncherApp.getThemeBridge().getCurrentThemePackage();
		}
		// Both background fields are loaded from the same slaveIcon entry of the theme bean.
		horizontalBackground = appFuncData.loadThemeDrawable(
				appFuncData.getThemeBean().mHomeBean.slaveIcon, titleTheme);
		verticalBackground = appFuncData.loadThemeDrawable(
				appFuncData.getThemeBean().mHomeBean.slaveIcon, titleTheme);
		backgroundAlpha = (byte) appFuncData.getThemeBean().mTabBean.normalAlpha;
		if (secondaryPanel != null) {
			secondaryPanel.applyTheme(titleTheme);
		}
		if (primaryPanel != null) {
			primaryPanel.applyTheme(titleTheme);
		}
	}
	
	/**
	 * Draw the container background.
	 * @param canvas the canvas to draw into
	 */
	private void drawBackground(Canvas canvas) {
		// In portrait the horizontal drawable fills the area, and the vertical one is drawn
		// rotated only when the horizontal one is missing; landscape does the reverse.
		if (helper.isPortrait()) {
			if (horizontalBackground != null) {
				DrawUtils.drawDrawable(
				        canvas, horizontalBackground, backgroundAlpha, 0, 0, width, height, backgroundPaint);
			} else if (verticalBackground != null) {
				canvas.save();
				// Rotating by -90 and then translating by -height maps the drawable's
				// height-by-width box onto the width-by-height area: a point (u, v) lands at (v,
				// height - u).
				canvas.rotate(-90);
				canvas.translate(-height, 0);
				DrawUtils.drawDrawable(
				        canvas, verticalBackground, backgroundAlpha, 0, 0, height, width, backgroundPaint);
				canvas.restore();
			}
		} else {
			if (verticalBackground != null) {
				DrawUtils.drawDrawable(
				        canvas, verticalBackground, backgroundAlpha, 0, 0, width, height, backgroundPaint);
			} else if (horizontalBackground != null) {
				canvas.save();
				canvas.rotate(-90);
				canvas.translate(-height, 0);
				DrawUtils.drawDrawable(
				        canvas, horizontalBackground, backgroundAlpha, 0, 0, height, width, backgroundPaint);
				canvas.restore();
			}
		}
	}

	@Override
	public void onEnter(Animator ceased) {
		
	}
	
	@Override
	public void onEnterAt(Animator ceased, int index) {
		
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Disabled touch returns false at once; otherwise the container dispatches the event as
		// usual.
		return !touchDisabled ? super.onTouchEvent(event) : false;
	}
	
	@Override
	public void onLeave(Animator ceased) {
		// AppFuncPanel calls onLeave before it clears its animation, so getAnimation still returns
		// the one that just ended.
		if (ceased.equals(primaryPanel.getAnimation())) {
			// Once the primary panel has moved out, the secondary panel slides until its far edge
			// meets the container's far edge.
			if (!primaryPanel.isWithinBounds()) {
				if(helper.isPortrait()){
					/*根据横竖屏模式更新位置*/
					secondaryPanel.moveTo(secondaryPanel.posX, height - secondaryPanel.getHeight());
				}else{
					secondaryPanel.moveTo(width - secondaryPanel.getWidth(), secondaryPanel.posY);
				}
			}
		} else if (ceased.equals(secondaryPanel.getAnimation())) {
			if (!secondaryPanel.isWithinBounds()) {
				// Once the secondary panel has moved out, the primary panel slides back to its
				// offsets.
				primaryPanel.moveTo(offsetX, offsetY);
			}
		}
	}
	
	public void setSecondaryPanel(AppFuncPanel secondaryPanel) {
		// The old panel is unhooked and removed before the new one is attached as a child and as a
		// listener.
		if (this.secondaryPanel != secondaryPanel) {
			if (this.secondaryPanel != null) {
				this.secondaryPanel.setListener((EventHandler) null);
				removeComponent(this.secondaryPanel);
			}
			this.secondaryPanel = secondaryPanel;
			this.secondaryPanel.setListener(this);
			addComponent(this.secondaryPanel);
		}
	}
	
	public AppFuncPanel getSecondaryPanel() {
		return secondaryPanel;
	}
	
	public void setPanelsOpen(boolean smooth) {
		// Nothing happens unless both panels are set, and settled is then left unchanged.
		if (primaryPanel == null || secondaryPanel == null) return;
		
		settled = false;
		
		if (smooth) {
			// Any move in progress is stopped, and both panels snap to the open layout before the
			// slide below starts.
			if (primaryPanel.isAnimating() || secondaryPanel.isAnimating()) {
				cancelPanelAnimations();
				secondaryPanel.setPosition(0, 0);
				if(AppFuncHelper.getInstance(activity).isPortrait()){
					/*根据横竖屏模式更新位置*/
					primaryPanel.setPosition(offsetX, offsetY + height);
				}else{
					primaryPanel.setPosition(width + offsetX, offsetY);
				}
			}
			
			if (primaryPanel != null) {
				if(helper.isPortrait()){
					/*根据横竖屏模式更新位置*/
					if (primaryPanel.posY < 0) {
						primaryPanel.moveTo(primaryPanel.posX, height);
					} else {
						primaryPanel.moveTo(primaryPanel.posX, primaryPanel.posY + height);
					}
				}else{
					if (primaryPanel.posX < 0) {
						primaryPanel.moveTo(width, primaryPanel.posY);
					} else {
						primaryPanel.moveTo(primaryPanel.posX + width, primaryPanel.posY);
					}
				}
			}
		} else {
			// An instant open puts the secondary panel at the origin and pushes the primary panel
			// one height down or one width to the right.
			secondaryPanel.setPosition(0, 0);
			if(AppFuncHelper.getInstance(activity).isPortrait()){
				/*根据横竖屏模式更新位置*/
				primaryPanel.setPosition(offsetX, offsetY + height);
			}else{
				primaryPanel.setPosition(width + offsetX, offsetY);
			}
		}
	}

	public void setPanelsClosed(boolean smooth) {
		if (primaryPanel == null || secondaryPanel == null) return;

		settled = true;

		if (smooth) {
			if (primaryPanel.isAnimating() || secondaryPanel.isAnimating()) {
				cancelPanelAnimations();
				// The close mirrors the open: a running move is stopped, and the panels snap to
				// the closed layout before the slide.
				primaryPanel.setPosition(offsetX, offsetY);
				if(AppFuncHelper.getInstance(activity).isPortrait()){
					/*根据横竖屏模式更新位置*/
					secondaryPanel.setPosition(0, height);
				}else{
					secondaryPanel.setPosition(width, 0);
				}
			}
			
			if (secondaryPanel != null) {
				/*根据横竖屏模式来更新位置*/
				if(helper.isPortrait()){
					// A secondary panel above the top moves to y = height; otherwise it moves down
					// by one height.
					if (secondaryPanel.posY < 0) {
						secondaryPanel.moveTo(secondaryPanel.posX, height);
					} else {
						secondaryPanel.moveTo(secondaryPanel.posX, secondaryPanel.posY + height);
					}				
				}else{
					if (secondaryPanel.posX < 0) {
						secondaryPanel.moveTo(width, secondaryPanel.posY);
					} else {
						secondaryPanel.moveTo(secondaryPanel.posX + width, secondaryPanel.posY);
					}					
				}
			}
		} else {
			// An instant close puts the primary panel back at its offsets and parks the secondary
			// panel one height below or one width to the right.
			primaryPanel.setPosition(offsetX, offsetY);
			if(AppFuncHelper.getInstance(activity).isPortrait()){
				/*根据横竖屏模式来更新位置*/
				secondaryPanel.setPosition(0, height);
			}else{
				secondaryPanel.setPosition(width, 0);
			}
		}
	}
	
	@Override
	public void invalidate() {
		super.invalidate();
		// The flag is set after the parent's invalidate, so the next onTick asks for a frame.
		needsRedraw = true;
	}
	
	public void setSecondaryVisible(boolean visible) {
		if (secondaryPanel != null) {
			secondaryPanel.setVisible(visible);
		}
	}
	
	public void cancelPanelAnimations() {
		if (primaryPanel != null) {
			// AppFuncPanel.isSelectMode stops and detaches the panel's running animation and
			// resets its frame count.
			primaryPanel.isSelectMode();
		}
		if (secondaryPanel != null) {
			secondaryPanel.isSelectMode();
		}
	}
	
	public void releasePanels() {
		if (primaryPanel != null) {
			primaryPanel.releaseResources();
		}
		if (secondaryPanel != null) {
			secondaryPanel.releaseResources();
		}
	}

	public void setFolderMode(boolean mode) {
		folderMode = mode;
	}

	public void cancelAnimation() {
		if (animation != null) {
			detach(animation);
			animation = null;
		}
	}
	
	public Widget getActivePanel() {
		// The primary panel is active while its position lies inside this container; otherwise the
		// secondary panel is returned, even when it is null.
		return primaryPanel != null && primaryPanel.isWithinBounds() ?
				primaryPanel :
				secondaryPanel;
	}
	
	@Override
	public boolean hitTest(int x, int y) {
		Widget active = getActivePanel();
		// Hit tests go only to the active panel, and with no active panel the result is a miss.
		return active != null ? active.hitTest(x, y) : false;
	}

	public void setTouchDisabled(boolean disabled) {
		touchDisabled = disabled;
	}
}
