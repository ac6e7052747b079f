/*
 * Shows the desktop screens as a pager of cards in a SenseLayout, where a SenseWorkspace holds one
 * CardLayout per screen plus an optional add card. Most work arrives as numbered commands in
 * handleCommand, which either drives the workspace or relays messages through
 * GoLauncher.sendMessage and postMessage. The first command 5001 carries PreviewData: applyScreens
 * decodes the mode bits, clears the workspace and runs loadCards, which builds the cards and
 * queues them on cardHandler. When the frame is hidden through a return, resetState clears the
 * cards, the id lists and the flags so the next 5001 rebuilds from scratch. The static flags are
 * shared by every instance.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.preview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.go.util.animation.ScreenAnimations;
import com.go.util.DipUtil;
import com.go.util.orientation.OrientationHelper;
import com.evrotia.core.frame.BaseFrame;
import com.evrotia.core.frame.FrameManager;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.diy.NativeHeapMonitor;
import com.evrotia.ggheart.apps.desks.diy.DeskPreferences;
import com.evrotia.ggheart.apps.desks.diy.FullScreenController;
import com.evrotia.ggheart.apps.desks.diy.frames.screen.ScreenIndicator;
import com.evrotia.ggheart.apps.desks.diy.frames.screen.ProgressListener;
import com.evrotia.ggheart.apps.desks.settings.MoreMainSetting;
import com.evrotia.ggheart.data.info.ScreenEffectInfo;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the workspace listener and the indicator's page listener. It also listens to the
 * text-layout slide-out animations started by 5032 and 5049.
 */
public class PreviewFrame extends BaseFrame implements Animation.AnimationListener, PreviewCallback,
		ProgressListener {

	/**
	 * Copied from DipUtil by initScreenSize, in the constructor and again on each 5001.
	 */
	public static int screenWidth;

	public static int screenHeight;

	public static boolean isHomeAppSet = false;

	/**
	 * Set from screenData.screenId in loadCards; the card at that index is marked active.
	 */
	public static int defaultScreen;

	/**
	 * Bit 2 of the 5001 command value. It decides whether closePreview opens settings and whether
	 * the bottom bar is hidden during the preview.
	 */
	static boolean isCompactMode = false;

	/**
	 * Set by openSettings; cleared by the next 5001 and when the frame is hidden and reset.
	 */
	private static boolean isSettingsOpened = false;

	private static boolean isExiting = false; // 判断当前状态是否为退出屏幕状态

	/**
	 * Inverse of the autoTweakElasticity setting, recomputed at each drag start and on 5048.
	 */
	public static boolean isEffectDisabled = false;

	/**
	 * Set at drag start in onItemChanged; while true, onKeyUp returns false so no key is consumed.
	 */
	public static boolean isDragging = false; // 判断图标是否在拖拽过程中

	private PreviewResources previewHelper;

	PreviewData screenData; // 卡片界面的数据相关

	SenseWorkspace workspace; // 卡片浏览的容器

	private SenseLayout senseLayout; // 卡片浏览的布局管理

	private ScreenIndicator screenIndicator;

	/**
	 * Set at the start of loadCards and cleared only by resetState. While it is true, a repeated
	 * 5001 only refreshes the existing cards through restoreCards.
	 */
	private boolean isLoadingCards = false;

	/**
	 * Integer screen ids; 5009 adds an id only if it is absent, so the list holds no duplicates.
	 * onShow replays the list.
	 */
	private List lockedScreenIds = new ArrayList();

	/**
	 * Kept duplicate-free by 5016 and replayed by refresh.
	 */
	private List hiddenScreenIds = new ArrayList();

	/**
	 * Set by 5033. loadCards checks each card index against it through message 5038 and then
	 * clears it.
	 */
	private View pendingView = null;

	/**
	 * Shared by loadCards and the reset in applyVisibility, so a reset cannot run while cards are
	 * still being built.
	 */
	private Object lock;

	private LinearLayout textLayout;

	/**
	 * Set together with needsReturnToScreen by 5036. finishPreview sends it with 5040 once and
	 * then clears the flag.
	 */
	private int pendingScreenIndex = -1;

	private boolean needsReturnToScreen = false;

	/**
	 * When set, finishPreview sends 2057. It is set by reorders, by setPage and by repeated 5001
	 * loads.
	 */
	private boolean hasReordered = false;

	private boolean isReturning = false; // 判断当前状态是否为返回状态

	/**
	 * Set by 5048 and cleared in onAnimationEnd. 5049 plays the slide-out only while it is set.
	 */
	private boolean isAnimatingOut = false;

	private boolean isShowingTextLayout = false;

	/**
	 * Taken from the Boolean object of 5032; onAnimationEnd sends 6014 once when it is true.
	 */
	private boolean isRestorePending = false;

	public PreviewFrame(Activity activity, FrameManager frameManager, int frameId) {
		super(activity, frameManager, frameId);
		initScreenSize();
		previewHelper = new PreviewResources(activity);
		LayoutInflater layoutInflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent; createView returns this same view.
		senseLayout = (SenseLayout) layoutInflater.inflate(R.layout.sense_screen, null);
		workspace = senseLayout.getWorkspace();
		workspace.setListener(this);
		workspace.setCardDataSource(previewHelper);
		screenIndicator = senseLayout.getIndicator();
		screenIndicator.setPageListener(this);
		lock = new Object();
		hasReordered = false;
		textLayout = (LinearLayout) senseLayout.findViewById(R.id.textlayout);
	}

	/**
	 * 是否即将退出桌面,返回自己当前的状态
	 */
	public static boolean isExiting() {
		return isExiting;
	}

	/**
	 * 设置退出屏幕的状态
	 */
	public static void setExiting(boolean exiting) {
		isExiting = exiting;
	}

	@Override
	public void onAttach() {
		super.onAttach();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void attach() {
		super.attach();
		// Announces the attach by sending 2071 to id 1000.
		GoLauncher.sendMessage(this, 1000, 2071, -1, null, null);
	}

	@Override
	public void detach() {
		super.detach();
	}

	@Override
	public void applyVisibility(int oldVisibility) {
		super.applyVisibility(oldVisibility);
		if (oldVisibility == View.VISIBLE) {
			manager.addKeyCallback(this);
		} else {
			BaseFrame frame = manager.getTopFrame();
			// isReturning is set by command 1015, so a return resets the state even when frame
			// 18000 is on top.
			if (isReturning || frame.getId() != 18000) {
				manager.removeKeyCallback(this);
				synchronized (lock) {
					// 已退出预览设置
					isSettingsOpened = false;
					if (!isCompactMode) {
						// The bar is re-shown from the workspace's message queue, not inline,
						// after resetState has run.
						workspace.post(new Runnable() {

							@Override
							public void run() {
								setBottomBarVisible(true);
							}
						});
					}
					// 重置数据,释放资源
					resetState();
					NativeHeapMonitor.checkNativeHeap();
				}
			}
		}
	}

	@Override
	public boolean handleCommand(Object who, int uiPid, int command, int commandValue,
			Object object, List objects) {
		super.handleCommand(who, uiPid, command, commandValue, object, objects);
		boolean handled = false;
		switch (command) {
		// Hides the hint text and disables editing. When exiting, it clears the flag and, unless
		// the full-screen home app is set, sends 1040 false and 2114; when it is not exiting and
		// the frame is visible, it posts 2010 with the compact flag.
		case 108:
			if (isShowingTextLayout) {
				textLayout.setVisibility(View.INVISIBLE);
				isShowingTextLayout = false;
			}
			workspace.setEditable(false);
			if (isExiting) {
				isExiting = false;
				if (!isHomeAppSet) {
					setExiting(false);
					GoLauncher.sendMessage(this, GoLauncher.ID, 1040, -2, Boolean.valueOf(false), null);
					GoLauncher.sendMessage(this, 1000, 2114, 2, Integer.valueOf(0), null);
				}
				if (CardLayout.overlayVisible) {
					CardLayout.overlayVisible = false;
				}
			} else if (getVisibility() == View.VISIBLE) {
				// Posting through a new Handler runs 2010 after this command returns. Inside the
				// Runnable, this is the Runnable itself, so the Runnable is the sender.
				new Handler().post(new Runnable() {

					@Override
					public void run() {
						GoLauncher.postMessage(this, 1000, 2010, isCompactMode ? 1 : 0, null, null);
					}
				});
			}
			handled = true;
			break;

		// Marks the return before finishing, so the visibility change that follows resets the
		// state.
		case 1015:
			isReturning = true;
			finishPreview(true);
			handled = true;
			break;

		// Ignores anything that is not PreviewData and leaves handled false. The first load builds
		// cards through applyScreens; later loads during the same session only reapply content and
		// mark the order as changed.
		case 5001: {
			isSettingsOpened = false;
			if (object != null && object instanceof PreviewData) {
				initScreenSize();
				if (workspace != null) {
					workspace.loadCardImages();
				}
				if (isLoadingCards) {
					restoreCards((PreviewData) object);
					hasReordered = true;
				} else {
					applyScreens(commandValue, (PreviewData) object);
				}

				handled = true;
			}
			break;
		}

		// Without a caller-supplied list the page is not flipped. Otherwise it flips forward,
		// refills the list with the new visible rects, and stores the page's first child index
		// under "start_index".
		case 5002:
			if (objects != null) {
				workspace.nextPage();
				objects.clear();
				objects.addAll(workspace.getVisibleRects());
				if (object != null && object instanceof Bundle) {
					((Bundle) object).putInt("start_index", workspace.getPageChildOffset());
				}
				handled = true;
			}
			break;

		// Mirror of 5002 for the previous page.
		case 5003:
			if (objects != null) {
				workspace.previousPage();
				objects.clear();
				objects.addAll(workspace.getVisibleRects());
				if (object != null && object instanceof Bundle) {
					((Bundle) object).putInt("start_index", workspace.getPageChildOffset());
				}
				handled = true;
			}
			break;

		case 5004:
			if (objects != null) {
				objects.clear();
				objects.addAll(workspace.getVisibleRects());
				handled = true;
			}
			break;

		// Copies the card bounds into the caller's Rect. handled is false when the workspace has
		// no rect for that index.
		case 5005:
			if (object != null && object instanceof Rect) {
				Rect rect = workspace.getCardRect(commandValue);
				if (rect != null) {
					((Rect) object).set(rect);
					handled = true;
				} else {
					handled = false;
				}
			}
			break;

		// Negative indexes are ignored and leave handled false.
		case 5006:
			if (commandValue > -1) {
				workspace.refreshCard(commandValue);
				handled = true;
			}
			break;

		case 5007:
			isExiting = true;
			handled = true;
			break;

		// Adding the same id twice returns false the second time and leaves one entry.
		case 5009:
			Integer lockValue = new Integer(commandValue);
			if (!isLockedScreen(lockValue)) {
				handled = lockedScreenIds.add(lockValue);
			}
			break;

		case 5011:
			Integer unlockValue = new Integer(commandValue);
			// The argument is an Integer, so List.remove(Object) is chosen and removes by value,
			// not by position. Unlocking id 3 removes the entry 3 wherever it sits.
			handled = lockedScreenIds.remove(unlockValue);
			break;

		// Rewrites "absolute_index" in place with the workspace child index it maps to.
		case 5012:
			if (object != null && object instanceof Bundle) {
				Bundle bundle = (Bundle) object;
				int absoluteIndex = bundle.getInt("absolute_index");
				bundle.putInt("absolute_index", workspace.toChildIndex(absoluteIndex));
				handled = true;
			}
			break;

		// Valid child indexes only; it behaves as if the user had tapped that card.
		case 5013:
			if (commandValue >= 0 && commandValue < workspace.getChildCount()) {
				onScrollStart(commandValue);
				handled = true;
			}
			break;

		// The move is first offered to id 1000, and the cards move locally only when that send
		// returns true. handled is true whenever a Bundle and a list were given, even if the move
		// was refused.
		case 5014:
			if (object != null && object instanceof Bundle) {
				if (objects != null) {
					Bundle bundle = (Bundle) object;
					int fromScreen = bundle.getInt("src_screen");
					int toScreen = bundle.getInt("dest_screen");
					if (GoLauncher.sendMessage(this, 1000, 5014, -1, bundle, null)) {
						workspace.moveCard(fromScreen, toScreen, objects);
						hasReordered = true;
					}
					handled = true;
				}
			}
			break;

		case 5015:
			if (object != null && object instanceof Bundle) {
				Bundle bundle = (Bundle) object;
				// Writes getPageScrollX under the key "screen_count".
				bundle.putInt("screen_count", workspace.getPageScrollX());
				handled = true;
			}
			break;

		case 5016:
			Integer hideValue = new Integer(commandValue);
			if (!isHiddenScreen(hideValue)) {
				handled = hiddenScreenIds.add(hideValue);
			}
			break;

		case 5017:
			Integer showValue = new Integer(commandValue);
			handled = hiddenScreenIds.remove(showValue);
			break;

		case 5019:
			incrementTipCount();
			handled = true;
			break;

		case 5020:
			handled = workspace.hasNextPage();
			break;

		case 5021:
			handled = workspace.hasPrevPage();
			break;

		case 5022:
			if (object instanceof Rect) {
				workspace.dropCard(commandValue, (Rect) object);
			}
			break;

		case 5023:
			if (object != null && object instanceof Bundle) {
				((Bundle) object).putInt("scroll_duration", workspace.getScrollDuration());
				handled = true;
			}
			break;

		// Both arguments are cast without checks.
		case 5025:
			workspace.setExtras((Bundle) object);
			workspace.setCardData((ArrayList) objects);
			handled = true;
			break;

		case 5030: {
			CardLayout card = (CardLayout) object;
			// The switch runs later from the workspace's queue, not during this command.
			workspace.post(new PreviewSwitchTask(this, card, commandValue));
			handled = true;
			break;
		}

		// Slides the hint text in, hides the indicator, and shows the alternate hint on the card
		// at page offset plus commandValue; with offset 4 and value 1 that is child 5. handled
		// stays false.
		case 5031: {
			if (!isShowingTextLayout) {
				isShowingTextLayout = true;
			}
			Animation animation = ScreenAnimations.createSlideAnimation(9, -1);
			if (animation != null && textLayout != null) {
				textLayout.startAnimation(animation);
				textLayout.setVisibility(View.VISIBLE);
			}
			screenIndicator.setVisibility(ScreenIndicator.INVISIBLE);
			int childIndex = workspace.getPageChildOffset() + commandValue;
			CardLayout current = (CardLayout) workspace.getChildAt(childIndex);
			current.showAltHint();
			current.postInvalidate();
			break;
		}

		// Reverses 5031. The listener lets onAnimationEnd send 6014 when the Boolean object is
		// true; a null object throws on unboxing.
		case 5032: {
			if (isShowingTextLayout) {
				isShowingTextLayout = false;
			}
			isRestorePending = (Boolean) object;
			int childIndex = workspace.getPageChildOffset() + commandValue;
			Animation animation = ScreenAnimations.createSlideAnimation(11, -1);
			if (animation != null && textLayout != null) {
				animation.setAnimationListener(this);
				textLayout.startAnimation(animation);
				textLayout.setVisibility(View.INVISIBLE);
			}
			screenIndicator.setVisibility(ScreenIndicator.VISIBLE);
			CardLayout current = (CardLayout) workspace.getChildAt(childIndex);
			current.showHint();
			current.collapse();
			handled = true;
			break;
		}

		case 5033:
			pendingView = ((View) object);
			break;
		case 5034:
			workspace.focusCard(commandValue);
			if (object != null && object instanceof Rect) {
				Rect rect = workspace.getCardRect(commandValue);
				if (rect != null) {
					((Rect) object).set(rect);
					handled = true;
				}
			}
			break;
		// The card is released before the index check, so only the refresh is skipped for a
		// negative index.
		case 5035:
			workspace.releaseCard(commandValue);
			if (commandValue > -1) {
				workspace.refreshCard(commandValue);
				handled = true;
			}
			break;
		// Tries to add a screen and records where to return; finishPreview acts on the record. A
		// null object throws on unboxing.
		case 5036:
			workspace.tryAddScreen();
			pendingScreenIndex = commandValue;
			needsReturnToScreen = (Boolean) object;
			break;
		// Turns the page-relative index into an absolute one before forwarding; with offset 8 and
		// value 2, 10 is sent.
		case 5038:
			handled = GoLauncher.sendMessage(this, 1000, 5038,
					commandValue + workspace.getPageChildOffset(), object, null);
			break;
		case 5039:
			handled = workspace.isAddCard(commandValue);
			break;
		// Ends a reorder that could not remove a screen: the card is shown and dropped back, the
		// add card returns, and a toast explains why.
		case 5042:
			workspace.endReorder();
			workspace.showCard(commandValue);
			workspace.resumeTouch();
			workspace.dropCard(commandValue, (Rect) object);
			workspace.addNewCard();
			workspace.showToast(R.string.no_less_screen);
			break;
		case 5045:
			workspace.postInvalidate();
			break;
		case 5047:
			workspace.setCardData((ArrayList) objects);
			break;
		// Acts only on the first call until onAnimationEnd clears isAnimatingOut. When the effect
		// is enabled it sends 1040 true and marks the tip as shown, so onAnimationEnd can undo it.
		case 5048:
			if (!isAnimatingOut) {
				isAnimatingOut = true;
				isEffectDisabled = !GOLauncherApp.getSettingsManager().getScreenEffect().autoTweakElasticity;
				if (!isEffectDisabled) {
					GoLauncher.sendMessage(this, GoLauncher.ID, 1040, -2, Boolean.valueOf(true), null);
					SenseWorkspace.tipShown = true;
				}
				Animation animation = ScreenAnimations.createSlideAnimation(9, -1);
				if (animation != null && textLayout != null) {
					textLayout.startAnimation(animation);
					textLayout.setVisibility(View.VISIBLE);
				}
				screenIndicator.setVisibility(ScreenIndicator.INVISIBLE);
			}
			break;
		case 5049:
			if (isAnimatingOut) {
				Animation animation = ScreenAnimations.createSlideAnimation(11, -1);
				if (animation != null && textLayout != null) {
					animation.setAnimationListener(this);
					textLayout.startAnimation(animation);
					textLayout.setVisibility(View.INVISIBLE);
				}
				screenIndicator.setVisibility(ScreenIndicator.VISIBLE);
			}
			handled = true;
			break;

		case 5051:
			senseLayout.getIndicator().setVisibility(ScreenIndicator.VISIBLE);
			break;

		// Inverted: true while no reorder is in progress.
		case 5052:
			handled = !workspace.isReordering();
			break;

		case 5053:
			handled = workspace.isIdle();
			break;
		case 5054:
			closePreview();
			handled = true;
			break;

		case 5057:
			// Negative or zero values go out as 0; -1 becomes 0.
			int screen = commandValue > 0 ? commandValue : 0;
			GoLauncher.sendMessage(this, 3000, 5013, screen, null, null);
			GoLauncher.sendMessage(this, GoLauncher.ID, 201, 9000, null, null);
			if (CardLayout.overlayVisible) {
				CardLayout.overlayVisible = false;
			}
			break;

		case 5059:
			// True only when the workspace is dirty and does not hold exactly 9 children.
			if (workspace.isDirty() && workspace.getChildCount() != 9) {
				handled = true;
			}
			break;

		// Same finish as 6018, but posted to the workspace queue instead of run inline.
		case 6011:
			workspace.post(new Runnable() {

				@Override
				public void run() {
					workspace.finishMove();
					workspace.endReorder();
					workspace.showCard(commandValue);
					workspace.resumeTouch();
				}
			});
			handled = true;
			break;

		// Restores the add card before showing the target card.
		case 6012:
			workspace.endReorder();
			workspace.addNewCard();
			workspace.showCard(commandValue);
			workspace.resumeTouch();
			handled = true;
			break;

		case 6018:
			workspace.finishMove();
			workspace.endReorder();
			workspace.showCard(commandValue);
			workspace.resumeTouch();
			handled = true;
			break;

		case 1053:
			screenIndicator.loadTheme();
			break;

		case 1081:
			workspace.getPager().setScrollProgress(commandValue);
			break;

		case 1080:
			if (screenIndicator != null) {
				screenIndicator.refresh();
			}
			handled = true;
			break;

		case 2001:
			workspace.setEditable(true);
			break;
		}
		return handled;
	}

	// 载入卡片
	synchronized private void applyScreens(int commandValue, PreviewData data) {
		if (isExiting) {
			isHomeAppSet = FullScreenController.isFullScreenEnabled();
			boolean sent = GoLauncher.sendMessage(this, 9000, 6023, -1, null, null);
			if (!isHomeAppSet && !sent) {
				GoLauncher.sendMessage(this, GoLauncher.ID, 1040, -2, Boolean.valueOf(true), null);
			}
		}

		ScreenEffectInfo effect = GOLauncherApp.getSettingsManager().getScreenEffectInfo();
		workspace.applyConfig(effect);
		if (!isLoadingCards) {
			// bit 2: compact mode, bit 1: cards cannot be modified
			isCompactMode = (commandValue & 2) == 2;
			boolean canAddScreen = (commandValue & 1) == 0;
			workspace.setEditable(canAddScreen);

			screenData = data;
			workspace.removeAllViews();

			if (isCompactMode) {
				workspace.onOverviewEntered();
				setBottomBarVisible(false);
			} else {
				workspace.setState(0);
				workspace.setBackgroundColor(0);
			}

			if (data != null) {
				int count = data.cards.size();
				// One slot beyond the screen cards, for the add card that loadCards may append; 5
				// screens give 6.
				workspace.setCardCount(count + 1);
			}
			loadCards();
		}
	}

	// 根据数据重新设置卡片的选中顺序
	private void restoreCards(PreviewData data) {
		if (data != null) {
			int count = data.cards.size();
			int childCount = workspace.getChildCount();
			count = count < childCount ? count : childCount;
			for (int i = 0; i < count; i++) {
				CardData card = (CardData) data.cards.get(i);
				if (card != null) {
					CardLayout cardLayout = (CardLayout) workspace.getChildAt(i);
					if (cardLayout != null) {
						cardLayout.setContent(card.view, card.selected);
					}
				}
			}
		}
	}

	/**
	 * loadCards queues every built card here as a what-1 message, with the index in arg1, the
	 * total in arg2 and the card as obj, instead of adding it to the workspace itself.
	 */
	private Handler cardHandler = new PreviewHandler(this);

	private void openSettings() {
		Context context = activity;
		final Intent intent = new Intent();
		intent.setClass(context, MoreMainSetting.class);
		activity.startActivity(intent);
		// The flag is set after the activity is started; 5001 and the hide-reset clear it.
		isSettingsOpened = true;
	}

	/**
	 * Counts up to 5 and stops: a stored 4 becomes 5, and a stored 5 stays 5.
	 */
	synchronized void incrementTipCount() {
		int count = DeskPreferences.getInstance().getPreferenceInt("preview_tip_time", 0);
		if (5 - count > 0) {
			DeskPreferences.getInstance().putPreferenceInt("preview_tip_time", ++count);
		}
	}

	/**
	 * Linear scan that compares int values; both id lists are short.
	 */
	private boolean isHiddenScreen(Integer integer) {
		int length = hiddenScreenIds.size();
		boolean hidden = false;
		for (int i = 0; i < length; i++) {
			Integer hiddenID = (Integer) hiddenScreenIds.get(i);
			if (hiddenID.intValue() == integer.intValue()) {
				hidden = true;
				break;
			}
		}
		return hidden;
	}

	private boolean isLockedScreen(Integer integer) {
		int length = lockedScreenIds.size();
		boolean locked = false;
		for (int i = 0; i < length; i++) {
			Integer lockedID = (Integer) lockedScreenIds.get(i);
			if (lockedID.intValue() == integer.intValue()) {
				locked = true;
				break;
			}
		}
		return locked;
	}

	@Override
	public View createView() {
		return senseLayout;
	}

	@Override
	public boolean isReady() {
		// Readiness is whatever id 1000 answers to 2050.
		return GoLauncher.sendMessage(this, 1000, 2050, -1, null, null);
	}

	/**
	 * Sets isLoadingCards before taking the lock, so a 5001 that arrives meanwhile takes the
	 * restore path. A card that throws while being built is skipped; on OutOfMemoryError native
	 * memory is released first.
	 */
	private void loadCards() {
		isLoadingCards = true;
		synchronized (lock) {
			NativeHeapMonitor.checkNativeHeap();
			try {
				List list = screenData.cards;
				CardData data;
				CardLayout card;
				int size = list.size();
				defaultScreen = screenData.screenId;
				int checkedScreen = screenData.position;
				workspace.setPendingLayout(false);
				for (int i = 0; i < size; i++) {
					data = (CardData) list.get(i);
					if (data != null) {
						card = null;
						try {
							card = new CardLayout(activity, 2, data.view, data.selected);
							// When pendingView is set, id 1000 is asked through 5038 about each
							// index, and a false answer shows the hint on that card.
							if (pendingView != null) {
								boolean result = GoLauncher.sendMessage(this, 1000, 5038, i,
										pendingView, null);
								if (!result) {
									card.showHint();
								}
							}
						} catch (OutOfMemoryError e) {
							NativeHeapMonitor.releaseMemory();
						} catch (Exception e) {
						}

						if (card != null) {
							if (i == checkedScreen) {
								card.setChecked(true);
							}
							if (defaultScreen == i) {
								card.setActive(true);
							}

							Message msg = cardHandler.obtainMessage(1, i, size, card);
							cardHandler.sendMessage(msg);
						}
					}
				}
				pendingView = null;
				// The add card goes at index size, after the screen cards, only when the screen
				// lock setting is off.
				if (!GOLauncherApp.getSettingsManager().getScreenSettingInfo().mLockVal) {
					card = new CardLayout(activity, 1, null, false);
					Message msg = cardHandler.obtainMessage(1, size, size, card);
					cardHandler.sendMessage(msg);
				}
				// With more than 9 cards, for example 10, the add card is removed again.
				if (SenseWorkspace.cardCount > 9) {
					workspace.removeAddCard();
				}
				workspace.updateDropY();
			} catch (IndexOutOfBoundsException ie) {
			} catch (OutOfMemoryError oom) {
				oom.printStackTrace();
				NativeHeapMonitor.releaseMemory();
			} catch (NullPointerException npe) {
				npe.printStackTrace();
			}
		}
	}

	/**
	 * Mode 0 when the height exceeds the width, otherwise 1, square included; 720x1280 gives 0.
	 */
	private void initScreenSize() {
		screenWidth = DipUtil.screenWidth;
		screenHeight = DipUtil.screenHeight;
		PreviewResources.mode = screenHeight > screenWidth ? 0 : 1;
	}

	@Override
	public void setCellSize(int mWidth, int mHeight) {
		screenIndicator.setPagesAndIndex(mWidth, mHeight);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		boolean isConsume = true;
		if (isDragging) {
			isConsume = false;
		} else {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				closePreview();
			} else if (keyCode != KeyEvent.KEYCODE_DPAD_UP && keyCode != KeyEvent.KEYCODE_DPAD_DOWN
					&& keyCode != KeyEvent.KEYCODE_DPAD_LEFT && keyCode != KeyEvent.KEYCODE_DPAD_RIGHT) {
				isConsume = super.onKeyUp(keyCode, event);
			}
		}

		return isConsume;
	}

	/**
	 * Sends 5043 true and drops the overlay. Compact mode opens settings; otherwise 5056 false is
	 * sent only if id 1000 returns true for 5058.
	 */
	public void closePreview() {
		GoLauncher.sendMessage(this, 1000, 5043, -1, Boolean.valueOf(true), null);
		CardLayout.overlayVisible = false;
		if (isCompactMode) {
			openSettings();
		} else if (GoLauncher.sendMessage(this, 1000, 5058, 0, null, null)) {
			GoLauncher.sendMessage(this, 1000, 5056, 0, Boolean.valueOf(false), null);
		}
	}

	/**
	 * Sends 6017, then 2057 when the order changed, then 5040 once when a return screen is
	 * pending. animateToScreen picks a synchronous send of 201 over a queued post; onHide uses the
	 * post.
	 */
	private void finishPreview(boolean animateToScreen) {
		GoLauncher.sendMessage(this, 10000, 6017, 0, null, null);
		if (hasReordered) {
			GoLauncher.sendMessage(this, 1000, 2057, -1, null, null);
		}

		if (needsReturnToScreen) {
			needsReturnToScreen = false;
			GoLauncher.sendMessage(this, 1000, 5040, pendingScreenIndex, null, null);
		}

		if (animateToScreen) {
			GoLauncher.sendMessage(this, GoLauncher.ID, 201, getId(), null, null);
		} else {
			GoLauncher.postMessage(this, GoLauncher.ID, 201, getId(), null, null);
		}

		// The exiting state is cleared and 1040 false sent only when the full-screen home app is
		// not set.
		if (!isHomeAppSet && isExiting()) {
			setExiting(false);
			GoLauncher.sendMessage(this, GoLauncher.ID, 1040, -2, Boolean.valueOf(false), null);
		}
	}

	/**
	 * The cards list is cleared in place, so the PreviewData object received in 5001 is emptied as
	 * well. Clearing isLoadingCards makes the next 5001 rebuild instead of restore.
	 */
	private void resetState() {
		workspace.reset();
		lockedScreenIds.clear();
		hiddenScreenIds.clear();

		if (screenData != null && screenData.cards != null) {
			screenData.cards.clear();
			screenData = null;
		}
		isLoadingCards = false;
		isCompactMode = false;
	}

	@Override
	public void setPage(int mDesktopIndex) {
		hasReordered = true;
		GoLauncher.postMessage(this, 1000, 2051, mDesktopIndex, null, null);
	}

	@Override
	public void onPageSelected(int selection) {
		GoLauncher.postMessage(this, 1000, 2053, selection, null, null);
	}

	@Override
	public void onScrollStart(int pageIndex) {
		GoLauncher.sendMessage(this, 1000, 5043, -1, Boolean.valueOf(false), null);
		if (!isHomeAppSet && isExiting()) {
			setExiting(false);
		}
		if (!FullScreenController.isFullScreenEnabled()) {
			GoLauncher.sendMessage(this, GoLauncher.ID, 1040, -2, Boolean.valueOf(false), null);
		}
		List rectList = new ArrayList();
		GoLauncher.sendMessage(this, 1000, 2081, pageIndex, null, rectList);
		CardLayout.overlayVisible = false;
		if (rectList.size() > 0) {
			workspace.startZoom(pageIndex, (View) rectList.get(0));
			screenIndicator.setVisibility(ScreenIndicator.INVISIBLE);
			GoLauncher.sendMessage(this, GoLauncher.ID, 200, 6000, null, null);
		} else {
			finishPreview(true);
		}

		// Sent in both branches, with the zoom duration boxed as the object.
		GoLauncher.sendMessage(this, 1000, 2052, pageIndex, new Integer(
				workspace.getZoomDuration()), null);
	}

	@Override
	public void onScrollEnd(int pageIndex) {
		GoLauncher.postMessage(this, 1000, 2054, pageIndex, null, null);

	}

	@Override
	public void onItemChanged(int itemIndex) {
		OrientationHelper.lockCurrentOrientation(activity);
		isDragging = true;
		isEffectDisabled = !GOLauncherApp.getSettingsManager().getScreenEffect().autoTweakElasticity;
		if (!isEffectDisabled) {
			GoLauncher.sendMessage(this, GoLauncher.ID, 1040, -2, Boolean.valueOf(true), null);
			SenseWorkspace.tipShown = true;
		}

		senseLayout.getIndicator().setVisibility(ScreenIndicator.INVISIBLE);

		workspace.removeAddCard();
		List viewList = workspace.getVisibleRects();
		workspace.pauseTouch();
		View view = workspace.getChildAt(itemIndex);
		if (GoLauncher.sendMessage(this, GoLauncher.ID, 200, 10000, null, null)) {
			performHaptic();
			GoLauncher.sendMessage(this, 1000, 2100, -1, null, null);
			GoLauncher.sendMessage(this, 10000, 6010, workspace.getPageChildOffset(), view,
					viewList);
		}
	}

	private void performHaptic() {
		senseLayout.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS,
				HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
	}

	/**
	 * Notifies id 1000 with 5024 (1 for shown, 0 for hidden), then sets frame 6000 to VISIBLE or
	 * GONE.
	 */
	void setBottomBarVisible(boolean visible) {
		if (visible) {
			GoLauncher.sendMessage(this, 1000, 5024, 1, null, null);
			manager.setFrameVisibility(6000, View.VISIBLE);
		} else {
			GoLauncher.sendMessage(this, 1000, 5024, 0, null, null);
			manager.setFrameVisibility(6000, View.GONE);
		}
	}

	@Override
	public void setLocked(boolean locked) {
		if (screenIndicator != null) {
			if (locked) {
				screenIndicator.setVisibility(ScreenIndicator.VISIBLE);
				screenIndicator.requestLayout();
			} else {
				screenIndicator.setVisibility(ScreenIndicator.INVISIBLE);
			}
		}
	}

	public static boolean isSettingsOpened() {
		return isSettingsOpened;
	}

	@Override
	public void onPositionChanged(int position) {
		if (workspace != null && position < workspace.getPageCount()) {
			workspace.scrollToPage(position);
		}
	}

	@Override
	public void onProgressChanged(float progress) {
		if (0f <= progress && progress <= 100f) {
			workspace.getPager().setScrollProgress(progress);
		}
	}

	@Override
	public void onShow() {
		int size = lockedScreenIds.size();
		for (int i = 0; i < size; i++) {
			Integer locked = (Integer) lockedScreenIds.get(i);
			GoLauncher.sendMessage(this, locked.intValue(), 5010, -1, null, null);
		}
	}

	@Override
	public void onHide() {
		finishPreview(false);

	}

	@Override
	public void refresh() {
		int size = hiddenScreenIds.size();
		for (int i = 0; i < size; i++) {
			Integer toHide = (Integer) hiddenScreenIds.get(i);
			GoLauncher.sendMessage(this, toHide.intValue(), 5018, -1, null, null);
		}
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (isAnimatingOut) {
			isAnimatingOut = false;
			if (!isEffectDisabled && SenseWorkspace.tipShown) {
				GoLauncher.sendMessage(this, GoLauncher.ID, 1040, -2, Boolean.valueOf(false), null);
				SenseWorkspace.tipShown = false;
			}
		}

		if (isRestorePending) {
			isRestorePending = false;
			GoLauncher.sendMessage(this, 9000, 6014, -1, null, null);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}
}
