/*
 * Shows a music playback screen with album artwork, track labels, a seekable progress bar, elapsed
 * and total times, and repeat, shuffle, previous, play/pause and next buttons, all driven through
 * a MusicPlaybackInterface service. A caller sets the action bar listener, the source list and the
 * current database id, then calls startPlayback. That call builds the id array, finds the current
 * file, loads resources in updateTrackInfo, and either binds to the service or plays at once.
 * While playing, refreshProgress reads the service position and scheduleRefresh reposts handler
 * message 1 every 500 ms. Touch, button and service updates set needRefresh, which onTick turns
 * into one redraw. setBounds picks portrait or landscape metrics, then places the widgets.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.musicplay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.go.util.graphics.DrawUtils;
import com.go.util.file.media.AudioFile;
import com.go.util.file.media.Category;
import com.go.util.file.media.FileInfo;
import com.go.util.file.media.MediaScanListener;
import com.evrotia.core.mars.ComponentContainer;
import com.evrotia.core.mars.Widget;
import com.evrotia.ggheart.apps.appfunc.component.AppFuncIconButton;
import com.evrotia.ggheart.apps.appfunc.component.AppFuncTabLabel;
import com.evrotia.ggheart.apps.appfunc.component.PanelClickListener;
import com.evrotia.ggheart.apps.desks.appfunc.AppFuncContainer;
import com.evrotia.ggheart.apps.desks.appfunc.help.AppFuncHelper;
import com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.MediaEventListener;
import com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.MusicFileActionBar;
import com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.PlayListInfo;
import com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.util.MusicUtils;
import com.evrotia.ggheart.apps.desks.appfunc.model.MessageCenter;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.components.ToastMaker;

import java.util.ArrayList;

// 音乐播放控制窗口
public class MusicPlayBackPanel extends ComponentContainer implements MediaScanListener,
		PanelClickListener, MediaEventListener {

	/**
	 * Supplies screen size, orientation and density scaling for every layout value; release()
	 * nulls it, so the panel cannot be laid out afterwards.
	 */
	private AppFuncHelper dimenHelper = null;
	// 播放组件
	MusicPlaybackInterface playbackService = null;
	// 控制操作监听器
	private MusicFileActionBar playbackListener;
	// 当前播放文件信息
	private AudioFile currentAudioFile;
	// 音频文件来源信息
	private FileInfo sourceInfo;
	/**
	 * Database id of the track to play or the one now playing; startPlayback and
	 * findCurrentAudioFile use it to find the matching AudioFile.
	 */
	long currentDbId;
	/**
	 * Database ids of every file in the source list, in list order; playAtPosition receives this
	 * array together with currentIndex.
	 */
	private long[] fileIds;

	// 画笔
	private Paint titlePaint;
	private Paint timePaint;

	// 播放器元素
	private String songTitle;
	/**
	 * Album and artist hold a localized placeholder instead of null, empty or "<unknown>", so the
	 * labels always have text to show.
	 */
	private String artistName;
	private String albumName;
	private String durationText;
	/**
	 * Starts as "0:00" and is reset to it on every new track or reset, so onDraw never shows a
	 * previous track's position.
	 */
	private String currentTimeText = "0:00";
	private Drawable recordDrawable;
	private Drawable albumCoverBg;
	private Drawable albumMask;
	/**
	 * Replaced with the default cover on each new track in refreshFromService; onDraw paints it
	 * under the mask inside coverRect.
	 */
	Drawable defaultAlbumCover;
	private Drawable artistPlaybackIcon;
	private Drawable albumPlaybackIcon;
	private Drawable progressBg;
	private Drawable progressPlayed;
	private Drawable progressCurrent;
	private Rect albumBgRect = new Rect();
	private Rect recordRect = new Rect();
	private Rect coverRect = new Rect();
	private Rect artistIconRect = new Rect();
	private Rect albumIconRect = new Rect();
	private Rect progressRect = new Rect();
	private Rect progressPlayedRect = new Rect();
	/**
	 * Rectangle for the drag handle; it is empty, so nothing shows, except between a touch down on
	 * the bar and its release.
	 */
	private Rect handleRect = new Rect();

	private AppFuncTabLabel titleText = null;
	private AppFuncTabLabel artistText = null;
	private AppFuncTabLabel albumText = null;
	private AppFuncIconButton prevButton;
	private AppFuncIconButton nextButton;
	private AppFuncIconButton repeatButton;
	private AppFuncIconButton playPauseButton;
	/**
	 * All five buttons report to onPanelClicked, which tells them apart by identity.
	 */
	private AppFuncIconButton shuffleButton;

	// 控件尺寸和布局定义
	private int coverSize;
	private int iconSize;
	private int albumSize;
	private int controlSize;
	private int smallButtonSize;
	private int handleSize;
	/**
	 * The sizes below stay zero until init() runs from updateTrackInfo, so a layout pass before
	 * the first track places everything at zero size.
	 */
	private int progressHeight;

	// 屏幕基本信息
	private int panelWidth;
	private int leftMargin;
	private int iconLeft;
	private int infoLeft;
	private int controlRowTop;
	private int titleLeft;
	private int titleTop;
	private int titleHeight;
	private int subtitleHeight;
	private int artistTextTop;
	private int artistIconBottom;
	private int albumIconBottom;
	private int albumTextTop;
	private int recordLeft;
	private int recordTop;
	private int albumTop;

	// 音乐播放器控件布局定义
	private int repeatX;
	private int shuffleX;
	private int prevX;
	private int pauseX;
	private int nextX;
	private int currentTimeX;
	private int totalTimeX;
	private int timeTextTop;
	private int progressLeft;
	private int progressTop;
	private int progressPlayedWidth;
	private int controlY;

	/**
	 * Holds the value of getScreenWidth(), not a density; scaleForWidth and scaleToScreen compare
	 * it with 320 and 800 and divide by it.
	 */
	private int screenDensity;
	/**
	 * Position of the current track inside fileIds, passed to playAtPosition.
	 */
	private int currentIndex;
	/**
	 * Track length in milliseconds; refreshProgress fetches it again from the service when it is
	 * not positive or is shorter than the position.
	 */
	private long duration;

	/**
	 * The panel's own view of whether audio plays; refreshProgress syncs it with the service, and
	 * onHide stops the service only when it is false.
	 */
	private boolean playing;
	/**
	 * While true, refreshProgress leaves progressPlayedRect alone so the service's position does
	 * not overwrite the bar the finger sets.
	 */
	private boolean dragging;
	/**
	 * Cleared in onHide and release; scheduleRefresh posts nothing while it is false, which ends
	 * the 500 ms polling loop.
	 */
	private boolean active = true;

	/**
	 * Only message code 1 is used on this handler; scheduleRefresh removes any pending copy before
	 * it sends a new one.
	 */
	final Handler refreshHandler = new MusicPlayerHandler(this);
	private ServiceConnection serviceConnection = new PlaybackServiceConnection(this);
	/**
	 * Created and registered at most once, on the first playCurrentTrack, and unregistered in
	 * release.
	 */
	private BroadcastReceiver playChangedReceiver;

	public MusicPlayBackPanel(Activity activity, int left, int top, int width, int height,
			int flags) {
		// The buttons start with the panel's own bounds; setBounds moves them to their real places
		// once the layout metrics exist.
		super(left, top, width, height, flags);
		dimenHelper = AppFuncHelper.getInstance(activity);

		prevButton = new AppFuncIconButton(activity, left, top, width, height, flags);
		nextButton = new AppFuncIconButton(activity, left, top, width, height, flags);
		repeatButton = new AppFuncIconButton(activity, left, top, width, height, flags);
		playPauseButton = new AppFuncIconButton(activity, left, top, width, height,
				flags);
		shuffleButton = new AppFuncIconButton(activity, left, top, width, height, flags);

		titleHeight = dimenHelper.scaleByDensity(24f);
		subtitleHeight = dimenHelper.scaleByDensity(18f);

		// The labels start with zero size and are added to the container now; the buttons are
		// added only later, in initControls.
		titleText = new AppFuncTabLabel(left, 0, 0, 0, 0, activity);
		titleText.setTextAlignment(6);
		titleText.setTextSizeValue(titleHeight);
		albumText = new AppFuncTabLabel(left, 0, 0, 0, 0, activity);
		albumText.setTextAlignment(6);
		albumText.setTextSizeValue(subtitleHeight);
		artistText = new AppFuncTabLabel(left, 0, 0, 0, 0, activity);
		artistText.setTextAlignment(6);
		artistText.setTextSizeValue(subtitleHeight);

		addComponent(titleText);
		addComponent(albumText);
		addComponent(artistText);
		prevButton.setClickListener(this);
		nextButton.setClickListener(this);
		repeatButton.setClickListener(this);
		playPauseButton.setClickListener(this);
		shuffleButton.setClickListener(this);
	}

	// 初始化
	private void init() {
		// Every scale helper depends on this value, so it must be set before initSizes, which
		// calls scaleToScreen.
		screenDensity = dimenHelper.getScreenWidth();
		loadDrawables();
		initPaints();
		initSizes();
	}

	/**
	 * Title text uses 24 dp and time text 16 dp; measureTextWidth can create paints with the same
	 * settings if it runs before this.
	 */
	private void initPaints() {
		titlePaint = new Paint();
		titlePaint.setTextSize(dimenHelper.scaleByDensity(24.0f));
		titlePaint.setColor(Color.WHITE);
		titlePaint.setAntiAlias(true);
		timePaint = new Paint();
		timePaint.setTextSize(dimenHelper.scaleByDensity(16.0f));
		timePaint.setColor(Color.WHITE);
		timePaint.setAntiAlias(true);
	}

	/**
	 * Cover and album sizes scale to the screen width through scaleToScreen; the other sizes scale
	 * by density only.
	 */
	private void initSizes() {
		handleSize = dimenHelper.scaleByDensity(40f);
		coverSize = scaleToScreen(200);
		albumSize = scaleToScreen(234);
		iconSize = dimenHelper.scaleByDensity(30f);
		controlSize = dimenHelper.scaleByDensity(80f);
		smallButtonSize = dimenHelper.scaleByDensity(45f);
		progressHeight = dimenHelper.scaleByDensity(4f);
	}

	private void loadDrawables() {
		albumCoverBg = context.getResources().getDrawable(
				go.launcher.theme.KissMe.R.drawable.ic_mp_album_cover_bg);
		recordDrawable = context.getResources().getDrawable(
				go.launcher.theme.KissMe.R.drawable.ic_mp_record);
		albumMask = context.getResources().getDrawable(
				go.launcher.theme.KissMe.R.drawable.ic_mp_mask);
		defaultAlbumCover = context.getResources().getDrawable(
				go.launcher.theme.KissMe.R.drawable.ic_mp_album_cover_default);
		albumPlaybackIcon = context.getResources().getDrawable(
				go.launcher.theme.KissMe.R.drawable.ic_mp_album_playback);
		artistPlaybackIcon = context.getResources().getDrawable(
				go.launcher.theme.KissMe.R.drawable.ic_mp_artist_playback);
		progressBg = context.getResources().getDrawable(
				go.launcher.theme.KissMe.R.drawable.ic_mp_process_bg);
		progressCurrent = context.getResources().getDrawable(
				go.launcher.theme.KissMe.R.drawable.ic_mp_process_current);
		progressPlayed = context.getResources().getDrawable(
				go.launcher.theme.KissMe.R.drawable.ic_mp_process_played);
	}

	/**
	 * Repeat and shuffle use the small size and an icon only; previous, play/pause and next use
	 * the large size plus a highlighted background drawable.
	 */
	private void initControls() {
		Drawable rnDrawable = context.getResources().getDrawable(
				go.launcher.theme.KissMe.R.drawable.ic_mp_repeat_all_btn);
		repeatButton.setIconDrawable(rnDrawable);
		repeatButton.setIconSize(smallButtonSize, smallButtonSize);
		addComponent(repeatButton);

		Drawable sfDrawable = context.getResources().getDrawable(
				go.launcher.theme.KissMe.R.drawable.ic_mp_shuffle_btn);
		shuffleButton.setIconDrawable(sfDrawable);
		shuffleButton.setIconSize(smallButtonSize, smallButtonSize);
		addComponent(shuffleButton);

		Drawable prevDrawable = context.getResources().getDrawable(
				go.launcher.theme.KissMe.R.drawable.ic_mp_prev_btn);
		Drawable prevOpDrawable = context.getResources().getDrawable(
				go.launcher.theme.KissMe.R.drawable.ic_mp_prev_btn_light);
		prevButton.setIconDrawable(prevDrawable);
		prevButton.setBackgroundDrawable(prevOpDrawable);
		prevButton.setIconSize(controlSize, controlSize);
		addComponent(prevButton);

		Drawable pauseDrawable = context.getResources().getDrawable(
				go.launcher.theme.KissMe.R.drawable.ic_mp_pause_btn);
		Drawable pauseOpDrawable = context.getResources().getDrawable(
				go.launcher.theme.KissMe.R.drawable.ic_mp_pause_btn_light);
		playPauseButton.setIconDrawable(pauseDrawable);
		playPauseButton.setBackgroundDrawable(pauseOpDrawable);
		playPauseButton.setIconSize(controlSize, controlSize);
		addComponent(playPauseButton);

		Drawable nextDrawable = context.getResources().getDrawable(
				go.launcher.theme.KissMe.R.drawable.ic_mp_next_btn);
		Drawable nextOpDrawable = context.getResources().getDrawable(
				go.launcher.theme.KissMe.R.drawable.ic_mp_next_btn_light);
		nextButton.setIconDrawable(nextDrawable);
		nextButton.setBackgroundDrawable(nextOpDrawable);
		nextButton.setIconSize(controlSize, controlSize);
		addComponent(nextButton);
	}

	@Override
	public void setBounds(int left, int top, int right, int bottom) {
		// Label texts are set before the layout pass, because portrait layout measures songTitle
		// to center the title.
		updateBounds(left, top, right, bottom);
		titleText.setLabelText(songTitle);
		albumText.setLabelText(albumName);
		artistText.setLabelText(artistName);
		if (dimenHelper.isPortrait()) {
			layoutPortraitMetrics();
			placeCentered();
		} else {
			layoutLandscapeMetrics();
			placeLeftAligned();
		}
	}

	/**
	 * Landscape puts the cover on the left and the text column to its right. The width leaves out
	 * a scaled 180-pixel strip, so controls are spaced within that narrower panel.
	 */
	private void layoutLandscapeMetrics() {
		panelWidth = dimenHelper.getScreenWidth() - dimenHelper.scaleToScreen(180);

		// 专辑封面控件布局
		albumTop = scaleToScreen(30);
		leftMargin = scaleToScreen(30);
		recordTop = scaleToScreen(47);
		recordLeft = scaleToScreen(47);
		// The title starts to the right of the cover; the album and artist icons sit 30 units
		// further left than the title.
		titleLeft = leftMargin + albumSize + dimenHelper.scaleToScreen(130);
		titleTop = scaleForWidth(90);

		// The artist icon's bottom lines up with the cover's bottom edge, and the album icon sits
		// one icon height plus a gap above it.
		artistIconBottom = albumTop + albumSize;
		iconLeft = leftMargin + albumSize + dimenHelper.scaleToScreen(100);
		albumIconBottom = artistIconBottom - iconSize - scaleForWidth(15);
		infoLeft = iconLeft + iconSize + dimenHelper.scaleByDensity(10f);
		albumTextTop = albumIconBottom - subtitleHeight;
		artistTextTop = artistIconBottom - subtitleHeight;

		// 播放器控件布局–排列
		repeatX = dimenHelper.scaleByDensity(100f);
		controlRowTop = artistIconBottom + scaleForWidth(22);
		shuffleX = panelWidth - dimenHelper.scaleByDensity(100f) - smallButtonSize;
		currentTimeX = dimenHelper.scaleByDensity(32f);
		timeTextTop = controlRowTop + smallButtonSize + scaleForWidth(18);
		// Right-aligns the total time by measuring its text in the time paint, leaving a 32 dp
		// margin from the panel's right edge.
		totalTimeX = panelWidth - dimenHelper.scaleByDensity(32f) - measureTextWidth(4, durationText);
		progressLeft = dimenHelper.scaleByDensity(80f);
		progressTop = timeTextTop;

		prevX = dimenHelper.scaleByDensity(60f);
		controlY = controlRowTop + smallButtonSize + scaleForWidth(30);
		// Centers the play/pause button; for example, a panel width of 620 and a controlSize of 80
		// give (620 - 80) / 2 = 270.
		pauseX = (panelWidth - controlSize) / 2;
		nextX = panelWidth - dimenHelper.scaleByDensity(60f) - controlSize;
	}

	/**
	 * Portrait centers the cover and stacks the album and artist rows under it. The panel spans
	 * the full screen width, and the button row follows the time text rather than the small-button
	 * row.
	 */
	private void layoutPortraitMetrics() {
		panelWidth = dimenHelper.getScreenWidth();

		// 专辑封面控件布局
		albumTop = scaleToScreen(64);
		recordTop = scaleToScreen(81);
		// Centers the title text by its measured width; refreshFromService redoes this when a new
		// track name arrives in portrait.
		titleLeft = (panelWidth - measureTextWidth(3, songTitle)) / 2;
		titleTop = scaleToScreen(24);

		iconLeft = dimenHelper.scaleByDensity(24f);
		// The album row sits one icon height plus a gap below the cover, and the artist row sits
		// one icon height plus 3 scaled units below that.
		albumIconBottom = albumTop + albumSize + iconSize + scaleForWidth(10);
		artistIconBottom = albumIconBottom + iconSize + scaleForWidth(3);
		infoLeft = iconLeft + iconSize + dimenHelper.scaleByDensity(10f);
		albumTextTop = albumIconBottom - subtitleHeight;
		artistTextTop = artistIconBottom - subtitleHeight;

		repeatX = dimenHelper.scaleByDensity(72f);
		controlRowTop = artistIconBottom + scaleForWidth(22);
		shuffleX = panelWidth - dimenHelper.scaleByDensity(72f) - smallButtonSize;
		currentTimeX = dimenHelper.scaleByDensity(32f);
		timeTextTop = controlRowTop + smallButtonSize + scaleForWidth(18);
		totalTimeX = panelWidth - dimenHelper.scaleByDensity(32f) - measureTextWidth(4, durationText);
		progressLeft = dimenHelper.scaleByDensity(80f);
		progressTop = timeTextTop;

		prevX = dimenHelper.scaleByDensity(60f);
		controlY = timeTextTop + scaleForWidth(30);
		pauseX = (panelWidth - controlSize) / 2;
		nextX = panelWidth - dimenHelper.scaleByDensity(60f) - controlSize;
	}

	/**
	 * Landscape placement puts the cover at leftMargin. The record rectangle is the cover
	 * rectangle shifted 40 dp right, so it peeks out from behind the cover, which onDraw paints
	 * over it.
	 */
	private void placeLeftAligned() {
		// 控件放置
		titleText.setBounds(titleLeft, titleTop, panelWidth, titleTop + titleHeight);
		albumText.setBounds(infoLeft, albumTextTop, panelWidth, albumTextTop
				+ subtitleHeight);
		artistText.setBounds(infoLeft, artistTextTop, panelWidth, artistTextTop
				+ subtitleHeight);
		albumBgRect.set(leftMargin, albumTop, leftMargin + albumSize, albumTop + albumSize);
		coverRect.set(recordLeft, recordTop, recordLeft + coverSize, recordTop + coverSize);
		recordRect.set(coverRect.left + dimenHelper.scaleByDensity(40f), coverRect.top, coverRect.right
				+ dimenHelper.scaleByDensity(40f), coverRect.bottom);
		albumIconRect.set(iconLeft, albumIconBottom - iconSize, iconLeft + iconSize,
				albumIconBottom);
		artistIconRect.set(iconLeft, artistIconBottom - iconSize, iconLeft + iconSize,
				artistIconBottom);
		repeatButton.setBounds(repeatX, controlRowTop, repeatX + smallButtonSize, controlRowTop
				+ smallButtonSize);
		shuffleButton.setBounds(shuffleX, controlRowTop, shuffleX + smallButtonSize, controlRowTop
				+ smallButtonSize);
		// The progress bar is inset by progressLeft on both sides, so its width is panelWidth - 2
		// * progressLeft.
		progressRect.set(progressLeft, progressTop, panelWidth - progressLeft, progressTop
				+ progressHeight);
		prevButton.setBounds(prevX, controlY, prevX + controlSize, controlY + controlSize);
		playPauseButton.setBounds(pauseX, controlY, pauseX + controlSize, controlY + controlSize);
		nextButton.setBounds(nextX, controlY, nextX + controlSize, controlY + controlSize);
	}

	/**
	 * Same as placeLeftAligned, except the cover background and cover are centered horizontally;
	 * for example, a width of 480 and an album size of 132 give a left of (480 - 132) / 2 = 174.
	 */
	private void placeCentered() {
		// 控件放置
		titleText.setBounds(titleLeft, titleTop, panelWidth, titleTop + titleHeight);
		albumText.setBounds(infoLeft, albumTextTop, panelWidth, albumTextTop
				+ subtitleHeight);
		artistText.setBounds(infoLeft, artistTextTop, panelWidth, artistTextTop
				+ subtitleHeight);
		albumBgRect.set((panelWidth - albumSize) / 2, albumTop,
				(panelWidth - albumSize) / 2 + albumSize, albumTop + albumSize);
		coverRect.set((panelWidth - coverSize) / 2, recordTop,
				(panelWidth - coverSize) / 2 + coverSize, recordTop + coverSize);
		recordRect.set(coverRect.left + dimenHelper.scaleByDensity(40f), coverRect.top, coverRect.right
				+ dimenHelper.scaleByDensity(40f), coverRect.bottom);
		albumIconRect.set(iconLeft, albumIconBottom - iconSize, iconLeft + iconSize,
				albumIconBottom);
		artistIconRect.set(iconLeft, artistIconBottom - iconSize, iconLeft + iconSize,
				artistIconBottom);
		repeatButton.setBounds(repeatX, controlRowTop, repeatX + smallButtonSize, controlRowTop
				+ smallButtonSize);
		shuffleButton.setBounds(shuffleX, controlRowTop, shuffleX + smallButtonSize, controlRowTop
				+ smallButtonSize);
		progressRect.set(progressLeft, progressTop, panelWidth - progressLeft, progressTop
				+ progressHeight);

		prevButton.setBounds(prevX, controlY, prevX + controlSize, controlY + controlSize);
		playPauseButton.setBounds(pauseX, controlY, pauseX + controlSize, controlY + controlSize);
		nextButton.setBounds(nextX, controlY, nextX + controlSize, controlY + controlSize);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Draw order sets the stacking: cover background, then record, then cover, then mask; then
		// the bar background, the played part and the handle last, so the handle sits on top.
		super.onDraw(canvas);
		DrawUtils.drawDrawable(canvas, albumCoverBg, 1, albumBgRect.left, albumBgRect.top,
				albumBgRect.right, albumBgRect.bottom, null);
		DrawUtils.drawDrawable(canvas, recordDrawable, 1, recordRect.left, recordRect.top,
				recordRect.right, recordRect.bottom, null);
		DrawUtils.drawDrawable(canvas, defaultAlbumCover, 1, coverRect.left, coverRect.top,
				coverRect.right, coverRect.bottom, null);
		DrawUtils.drawDrawable(canvas, albumMask, 1, coverRect.left, coverRect.top,
				coverRect.right, coverRect.bottom, null);
		DrawUtils.drawDrawable(canvas, albumPlaybackIcon, 2,
				albumIconRect.left, albumIconRect.top, albumIconRect.right, albumIconRect.bottom,
				null);
		DrawUtils.drawDrawable(canvas, artistPlaybackIcon, 2,
				artistIconRect.left, artistIconRect.top, artistIconRect.right,
				artistIconRect.bottom, null);
		DrawUtils.drawDrawable(canvas, progressBg, 1, progressRect.left, progressRect.top,
				progressRect.right, progressRect.bottom, null);
		DrawUtils.drawDrawable(canvas, progressPlayed, 1, progressPlayedRect.left,
				progressPlayedRect.top, progressPlayedRect.right, progressPlayedRect.bottom, null);
		DrawUtils.drawDrawable(canvas, progressCurrent, 1, handleRect.left, handleRect.top,
				handleRect.right, handleRect.bottom, null);
		// Both time strings use a baseline 6 dp below timeTextTop, which also marks the progress
		// bar's top.
		if (currentTimeText != null) {
			canvas.drawText(currentTimeText, currentTimeX, timeTextTop + dimenHelper.scaleByDensity(6f),
					timePaint);
		}
		if (durationText != null) {
			canvas.drawText(durationText, totalTimeX, timeTextTop + dimenHelper.scaleByDensity(6f),
					timePaint);
		}
	}

	// 更新每首曲目基本信息
	public void updateTrackInfo() {
		// Does nothing until a current file has been chosen; playbackListener must already be set,
		// because setFile is called on it here.
		if (currentAudioFile != null) {
			// 更新各项基本信息
			songTitle = currentAudioFile.alias;
			albumName = currentAudioFile.album;
			artistName = currentAudioFile.author;
			if ("<unknown>".equals(artistName) || "".equals(artistName) || artistName == null) {
				artistName = context.getResources().getString(
						go.launcher.theme.KissMe.R.string.unknown_artist_name);
			}
			if ("<unknown>".equals(albumName) || "".equals(albumName) || albumName == null) {
				albumName = context.getResources().getString(
						go.launcher.theme.KissMe.R.string.unknown_album_name);
			}
			currentTimeText = "0:00";
			duration = currentAudioFile.duration;
			// Duration is stored in milliseconds and formatted from whole seconds; for example,
			// 185000 ms becomes 185 s.
			durationText = MusicUtils.makeTimeString(context, duration / 1000);

			// Drawables, paints, sizes and button icons are loaded here and again for each track,
			// which resets the repeat and shuffle icons to their plain forms;
			// updatePlayModeButtons then lights them from the service state.
			init();
			initControls();

			playbackListener.setFile(currentAudioFile);
		}
	}

	// 在各播放组件中发起播放
	public void startPlayback() {
		// Clears the playing mark on the previous file before the loop marks the new one.
		if (currentAudioFile != null) {
			currentAudioFile.mIsPlaying = false;
		}
		if (sourceInfo != null) {
			ArrayList files = null;
			// Only Category and PlayListInfo sources give a file list; any other source type, or
			// an empty list, leaves playback untouched.
			if (sourceInfo instanceof Category) {
				files = ((Category) sourceInfo).files;
			} else if (sourceInfo instanceof PlayListInfo) {
				files = ((PlayListInfo) sourceInfo).files;
			}

			if (files != null && files.size() > 0) {
				int playSize = files.size();
				fileIds = new long[playSize];
				// The loop does not break on a match, so every id is copied; if an id appears
				// twice, the last match sets currentIndex. If none matches, the earlier
				// currentAudioFile and index stay.
				for (int i = 0; i < playSize; i++) {
					AudioFile audioFile = (AudioFile) files.get(i);
					fileIds[i] = audioFile.dbId;
					if (currentDbId == audioFile.dbId) {
						currentAudioFile = audioFile;
						currentAudioFile.mIsPlaying = true;
						currentIndex = i;
					}
				}
				updateTrackInfo();

				// The first call binds to the service through serviceConnection; after that, an
				// existing service plays directly.
				if (playbackService == null) {
					MusicUtils.bindToService(GoLauncher.getContext(), serviceConnection);
				} else {
					playCurrentTrack();
				}
			}
		}

	}

	// 播放当前音频文件
	final void playCurrentTrack() {
		// Needs both the bound service and a current file; otherwise it neither plays nor starts
		// the refresh loop.
		if (playbackService != null && currentAudioFile != null) {
			try {
				MusicUtils.playAtPosition(fileIds, currentIndex);
				playing = true;
				AppFuncContainer.getRecentAppHelper().setCurrentAudioId(currentDbId);
				if (sourceInfo instanceof PlayListInfo) {
					playbackService.setPlaylistId(((PlayListInfo) sourceInfo).id);
				}
			} catch (Exception ex) {
				// A failed start is only logged; album art, mode buttons, the receiver and the
				// refresh loop are still set up afterwards.
				Log.d("MusicPlayBackPanel", "couldn't start playback: " + ex);
			}
			loadAlbumArt();
			updatePlayModeButtons();
			if (playChangedReceiver == null) {
				registerPlayChangedReceiver();
			}
			// Starts the polling loop: refreshProgress updates the bar now and returns the 500 ms
			// delay for the next message.
			scheduleRefresh(refreshProgress());
		}
	}

	private void registerPlayChangedReceiver() {
		playChangedReceiver = new MusicChangeReceiver(this);
		IntentFilter iFilter = new IntentFilter();
		// Listens only for the "media_play_changed" action; what happens on receipt is up to
		// MusicChangeReceiver.
		iFilter.addAction("media_play_changed");
		context.registerReceiver(playChangedReceiver, iFilter);
	}

	/**
	 * Only switches icons to their lit forms for shuffle on, repeat mode 2 (all) or mode 1 (one);
	 * it never sets them back, relying on initControls having set the plain icons.
	 */
	private void updatePlayModeButtons() {
		if (playbackService != null) {
			try {
				if (playbackService.isShuffle()) {
					setShuffleButtonIcon(go.launcher.theme.KissMe.R.drawable.ic_mp_shuffle_btn_light);
				}
				int repeatMode = playbackService.getRepeatMode();
				if (repeatMode == 2) {
					setRepeatButtonIcon(go.launcher.theme.KissMe.R.drawable.ic_mp_repeat_all_btn_light);
				} else if (repeatMode == 1) {
					setRepeatButtonIcon(go.launcher.theme.KissMe.R.drawable.ic_mp_repeat_one_btn_light);
				}
			} catch (RemoteException e) {
			}
		}
	}

	/**
	 * Reloads names and duration from the service. With isNewTrack, it also resets the time text,
	 * empties the played bar and restores the default cover. A RemoteException partway through
	 * leaves fields partly updated and skips the redraw.
	 */
	void refreshFromService(boolean isNewTrack) {
		if (playbackService != null) {
			try {
				// 重新获取播放信息更新各项基本信息
				songTitle = playbackService.getTrackName();
				artistName = playbackService.getArtistName();
				if ("<unknown>".equals(artistName) || "".equals(artistName) || artistName == null) {
					artistName = context.getResources().getString(
							go.launcher.theme.KissMe.R.string.unknown_artist_name);
				}
				albumName = playbackService.getAlbumName();
				if ("<unknown>".equals(albumName) || "".equals(albumName) || albumName == null) {
					albumName = context.getResources().getString(
							go.launcher.theme.KissMe.R.string.unknown_album_name);
				}
				if (isNewTrack) {
					currentTimeText = "0:00";
					progressPlayedRect.setEmpty();
					defaultAlbumCover = context.getResources().getDrawable(
							go.launcher.theme.KissMe.R.drawable.ic_mp_album_cover_default);
				}

				duration = playbackService.getDuration();
				durationText = MusicUtils.makeTimeString(context, duration / 1000);
				if (dimenHelper.isPortrait()) {
					titleLeft = (panelWidth - measureTextWidth(3, songTitle)) / 2;
				}
				loadAlbumArt();
				playbackListener.setFile(currentAudioFile);
				// Sets needRefresh before refresh() so onTick also reports the change.
				needRefresh = true;
				refresh();
			} catch (RemoteException e) {
			}
		}
	}

	/**
	 * Searches all audio files linearly for currentDbId and stops at the first match; when nothing
	 * matches, currentAudioFile keeps its old value.
	 */
	final void findCurrentAudioFile() {
		// 从对应的音乐分类中获取当前音频信息
		ArrayList files = AppFuncContainer.getAppFuncManager().getAudioFiles(false);
		if (files != null && files.size() > 0) {
			int size = files.size();
			for (int i = 0; i < size; i++) {
				AudioFile file = (AudioFile) files.get(i);
				if (currentDbId == file.dbId) {
					currentAudioFile = file;
					break;
				}
			}
		}
	}

	// 后台加载专辑封面
	private void loadAlbumArt() {
		// Starts a new thread for each call and only when the service reports a path, passing the
		// service's audio id and album id to AlbumArtTask.
		if (playbackService != null && currentAudioFile != null) {
			try {
				if (playbackService.getPath() != null) {
					long audioId = playbackService.getAudioId();
					long albumId = playbackService.getAlbumId();
					new Thread(new AlbumArtTask(this, audioId, albumId)).start();
				}
			} catch (RemoteException e) {
			}
		}
	}

	@Override
	public void onPanelClicked(Widget w) {
		if (w != null) {
			if (w == prevButton) {
				playPrevious();
			} else if (w == nextButton) {
				playNext();
			} else if (w == playPauseButton) {
				togglePlayPause();
			} else if (w == shuffleButton) {
				toggleShuffle();
			} else if (w == repeatButton) {
				cycleRepeatMode();
			}
		}
	}

	/**
	 * Turning shuffle on while repeat mode is 1 moves it to mode 2, so shuffle and repeat-one are
	 * never both set from this panel.
	 */
	private void toggleShuffle() {
		if (playbackService != null) {
			try {
				if (playbackService.isShuffle()) {
					playbackService.setShuffle(false);
					setShuffleButtonIcon(go.launcher.theme.KissMe.R.drawable.ic_mp_shuffle_btn);
					ToastMaker.makeText(context, go.launcher.theme.KissMe.R.string.shuffle_off_notif, 0)
							.show();
				} else {
					playbackService.setShuffle(true);
					setShuffleButtonIcon(go.launcher.theme.KissMe.R.drawable.ic_mp_shuffle_btn_light);
					if (playbackService.getRepeatMode() == 1) {
						playbackService.setRepeatMode(2);
						setRepeatButtonIcon(go.launcher.theme.KissMe.R.drawable.ic_mp_repeat_all_btn_light);
					}
					ToastMaker.makeText(context, go.launcher.theme.KissMe.R.string.shuffle_on_notif, 0)
							.show();
				}
			} catch (RemoteException e) {
			}
		}
	}

	private void setShuffleButtonIcon(int ldId) {
		Drawable btnDrawable = context.getResources().getDrawable(ldId);
		shuffleButton.setIconDrawable(btnDrawable);
		shuffleButton.invalidate();
	}

	/**
	 * Cycles repeat mode 0 to 2 to 1 and back to 0; the else branch also maps any value other than
	 * 0 and 2 to 0. Choosing mode 1 turns shuffle off, matching toggleShuffle.
	 */
	private void cycleRepeatMode() {
		if (playbackService != null) {
			try {
				int mode = playbackService.getRepeatMode();
				if (mode == 0) {
					playbackService.setRepeatMode(2);
					setRepeatButtonIcon(go.launcher.theme.KissMe.R.drawable.ic_mp_repeat_all_btn_light);
					ToastMaker.makeText(context, go.launcher.theme.KissMe.R.string.repeat_all_notif, 0)
							.show();
				} else if (mode == 2) {
					playbackService.setRepeatMode(1);
					setRepeatButtonIcon(go.launcher.theme.KissMe.R.drawable.ic_mp_repeat_one_btn_light);
					if (playbackService.isShuffle()) {
						playbackService.setShuffle(false);
						setShuffleButtonIcon(go.launcher.theme.KissMe.R.drawable.ic_mp_shuffle_btn);
					}
					ToastMaker
							.makeText(context, go.launcher.theme.KissMe.R.string.repeat_current_notif, 0)
							.show();
				} else {
					playbackService.setRepeatMode(0);
					setRepeatButtonIcon(go.launcher.theme.KissMe.R.drawable.ic_mp_repeat_all_btn);
					ToastMaker.makeText(context, go.launcher.theme.KissMe.R.string.repeat_off_notif, 0)
							.show();
				}
			} catch (RemoteException e) {
			}
		}
	}

	private void setRepeatButtonIcon(int ldId) {
		Drawable btnDrawable = context.getResources().getDrawable(ldId);
		repeatButton.setIconDrawable(btnDrawable);
		repeatButton.invalidate();
	}

	/**
	 * Icons change before the service call, so a RemoteException can leave the icon out of step
	 * until the next refreshProgress corrects it. Only resuming restarts the polling loop.
	 */
	private void togglePlayPause() {
		try {
			if (playbackService != null) {
				if (playbackService.isPlaying()) {
					setPlayPauseIcons(go.launcher.theme.KissMe.R.drawable.ic_mp_play_btn,
							go.launcher.theme.KissMe.R.drawable.ic_mp_play_btn_light);
					playing = false;
					playbackService.pause();
				} else {
					setPlayPauseIcons(go.launcher.theme.KissMe.R.drawable.ic_mp_pause_btn,
							go.launcher.theme.KissMe.R.drawable.ic_mp_pause_btn_light);
					playing = true;
					playbackService.play();
					scheduleRefresh(refreshProgress());
				}
			}
		} catch (RemoteException e) {
		}
	}

	private void setPlayPauseIcons(int ldId, int ldId2) {
		Drawable df1 = context.getResources().getDrawable(ldId);
		Drawable df2 = context.getResources().getDrawable(ldId2);
		playPauseButton.setIconDrawable(df1);
		playPauseButton.setBackgroundDrawable(df2);
		playPauseButton.invalidate();
	}

	/**
	 * In repeat mode 1, previous restarts the current track from 0 instead of moving back;
	 * afterwards the play icon is synced if the service is now playing while the panel thought it
	 * was paused.
	 */
	private void playPrevious() {
		if (playbackService != null) {
			try {
				if (1 == playbackService.getRepeatMode()) {
					playbackService.seek(0L);
					playbackService.play();
				} else {
					playbackService.prev();
				}
				if (playbackService.isPlaying() && !playing) {
					setPlayPauseIcons(go.launcher.theme.KissMe.R.drawable.ic_mp_pause_btn,
							go.launcher.theme.KissMe.R.drawable.ic_mp_pause_btn_light);
					playing = true;
				}
			} catch (RemoteException e) {
			}
		}
	}

	/**
	 * Mirrors playPrevious: repeat mode 1 restarts the current track, and any other mode asks the
	 * service for the next track.
	 */
	private void playNext() {
		if (playbackService != null) {
			try {
				if (1 == playbackService.getRepeatMode()) {
					playbackService.seek(0L);
					playbackService.play();
				} else {
					playbackService.next();
				}
				if (playbackService.isPlaying() && !playing) {
					setPlayPauseIcons(go.launcher.theme.KissMe.R.drawable.ic_mp_pause_btn,
							go.launcher.theme.KissMe.R.drawable.ic_mp_pause_btn_light);
					playing = true;
				}
			} catch (RemoteException e) {
			}
		}
	}

	/**
	 * The message is obtained before removeMessages runs, so it is not the pending copy being
	 * removed; at most one refresh is ever queued.
	 */
	void scheduleRefresh(long delay) {
		Message msg = refreshHandler.obtainMessage(1);
		refreshHandler.removeMessages(1);
		if (active) {
			refreshHandler.sendMessageDelayed(msg, delay);
		}
	}

	/**
	 * Polls the service for state and position and always returns 500, the delay until the next
	 * poll. With no service, it resets the panel to a stopped state instead.
	 */
	long refreshProgress() {
		long remaining = 500;
		try {
			if (playbackService == null) {
				resetPlaybackState();
			} else {
				playing = playbackService.isPlaying();
				if (!playing) {
					setPlayPauseIcons(go.launcher.theme.KissMe.R.drawable.ic_mp_play_btn,
							go.launcher.theme.KissMe.R.drawable.ic_mp_play_btn_light);
				} else {
					setPlayPauseIcons(go.launcher.theme.KissMe.R.drawable.ic_mp_pause_btn,
							go.launcher.theme.KissMe.R.drawable.ic_mp_pause_btn_light);
				}
				long position = playbackService.getPosition();
				currentTimeText = MusicUtils.makeTimeString(context, (int) position / 1000);
				// Re-reads duration and position when the stored duration is unusable or already
				// shorter than the position, as after a track change.
				if (duration <= 0 || (position > duration)) {
					duration = playbackService.getDuration();
					position = playbackService.getPosition();
				}
				if (duration > 0 && (position <= duration)) {
					// Played width is position times bar width over duration; for example,
					// position 30000 with a 400-pixel bar and duration 120000 gives 30000 * 400 /
					// 120000 = 100 pixels.
					progressPlayedWidth = (int) (position
							* (progressRect.right - progressRect.left) / duration);
					if (!dragging) {
						progressPlayedRect.set(progressLeft, progressTop, progressLeft
								+ progressPlayedWidth, progressTop + progressHeight);
					}
					needRefresh = true;
				}
			}
		} catch (RemoteException ex) {
			Log.d("MusicPlayBackPanel", "couldn't refreshnow: " + ex);
		}
		return remaining;
	}

	/**
	 * The null check covers calls after release(), which nulls progressPlayedRect; in that case
	 * only the playing flag is cleared.
	 */
	final void resetPlaybackState() {
		playing = false;
		if (progressPlayedRect != null) {
			progressPlayedRect.setEmpty();
			currentTimeText = "0:00";
			setPlayPauseIcons(go.launcher.theme.KissMe.R.drawable.ic_mp_play_btn,
					go.launcher.theme.KissMe.R.drawable.ic_mp_play_btn_light);
			needRefresh = true;
		}
	}

	boolean needRefresh;

	@Override
	protected boolean onTick() {
		boolean refreshflag = false;
		if (needRefresh) {
			needRefresh = false;
			refreshflag = true;
		}
		return super.onTick() || refreshflag;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean superflag = true;
		// Touch coordinates are turned into panel-relative ones, the same space the progress
		// rectangles use.
		int x = (int) event.getX() - getX();
		int y = (int) event.getY() - getY();
		// A press inside the bar, with 20 dp of vertical slack, starts a drag: it centers the
		// handle on the finger and fills the bar up to it. This branch and the move branch do not
		// pass the event to the parent.
		if (isInSeekArea(x, y) && event.getAction() == MotionEvent.ACTION_DOWN) {
			dragging = true;
			handleRect.set(x - handleSize / 2, progressTop - handleSize / 2 + dimenHelper.scaleByDensity(1f),
					x + handleSize / 2, progressTop + handleSize / 2 + dimenHelper.scaleByDensity(1f));
			progressPlayedRect.set(progressLeft, progressTop, x, progressTop + progressHeight);
			needRefresh = true;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && dragging
				&& (x > progressRect.left) && (x < progressRect.right)) {
			// 拖动进度时的处理
			handleRect.set(x - handleSize / 2, progressTop - handleSize / 2
					+ dimenHelper.scaleByDensity(1f), x + handleSize / 2, progressTop + handleSize / 2
					+ dimenHelper.scaleByDensity(1f));
			progressPlayedRect.set(progressLeft, progressTop, x, progressTop
					+ progressHeight);
			needRefresh = true;
		} else {
			// On release, the seek time is the fraction of the bar left of the finger times
			// duration; for example, progressLeft 80, a 320-pixel bar and x 240 give 160 / 320 =
			// 0.5 of the track.
			if (event.getAction() == MotionEvent.ACTION_UP && dragging) {
				// 松手时的处理，跳转到指定时间
				dragging = false;
				progressPlayedRect.set(x, progressTop, x + progressPlayedWidth, progressTop
						+ progressHeight);
				long position = (long) (((float) (x - progressLeft) / (progressRect.right - progressRect.left)) * duration);
				seekTo(position);
				handleRect.setEmpty();
				needRefresh = true;
			}
			// Every event not taken by the drag branches, including the release, still goes to the
			// parent container.
			superflag = super.onTouchEvent(event);
		}
		return superflag;
	}

	/**
	 * Horizontal bounds are exclusive at both bar ends; vertically, the hit area reaches 20 dp
	 * above and below the thin bar.
	 */
	private boolean isInSeekArea(int x, int y) {
		return (x > progressRect.left && x < progressRect.right)
				&& (y > progressRect.top - dimenHelper.scaleByDensity(20f) && y < progressRect.bottom
						+ dimenHelper.scaleByDensity(20f));
	}

	/**
	 * After seeking, a paused player is resumed through togglePlayPause, and the bar is updated at
	 * once instead of waiting for the next poll.
	 */
	private void seekTo(long position) {
		if (playbackService == null) {
			return;
		}
		try {
			playbackService.seek(position);
			if (!playing) {
				togglePlayPause();
			}
			refreshProgress();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void setPlaybackListener(MusicFileActionBar ctrlbarListener) {
		this.playbackListener = ctrlbarListener;
	}

	public void setSourceInfo(FileInfo sourceInfo) {
		this.sourceInfo = sourceInfo;
	}

	public void setCurrentDbId(long currentDbId) {
		this.currentDbId = currentDbId;
	}

	/**
	 * Asks the service which track is current, finds its AudioFile, refreshes labels without
	 * resetting the cover, and restarts polling; it still runs with the old id when the service is
	 * missing.
	 */
	public void reloadCurrentTrack() {
		try {
			if (playbackService != null) {
				currentDbId = playbackService.getAudioId();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		findCurrentAudioFile();
		refreshFromService(false);
		scheduleRefresh(refreshProgress());
	}

	@Override
	public void onEvent(Object... params) {
	}

	/**
	 * Sends one message to MessageCenter, whose first array item depends on whether the source is
	 * a playlist or a category; other source types send nothing.
	 */
	@Override
	public void onUpdate(Object... params) {
		if (sourceInfo instanceof PlayListInfo) {
			MessageCenter.getInstance().send(42L, 59,
					new Object[]{9, null, null, sourceInfo});
		} else if (sourceInfo instanceof Category) {
			MessageCenter.getInstance().send(42L, 59,
					new Object[]{5, null, null, sourceInfo});
		}
	}

	/**
	 * Scales a design value by screen width over 800, or over 1200 when the width is 320; for
	 * example, width 480 and value 90 give round(480 / 800 * 90) = 54.
	 */
	private int scaleForWidth(int dimen) {
		float base = 800f;
		if (screenDensity == 320) {
			base = 1200f;
		}
		return Math.round(screenDensity / base * dimen);
	}

	/**
	 * Widths under 800 scale proportionally over 850, or over 900 at exactly 320; wider screens
	 * fall back to density scaling. For example, width 480 and value 234 give round(480 / 850 *
	 * 234) = 132.
	 */
	private int scaleToScreen(int dimen) {
		if (screenDensity < 800) {
			if (screenDensity == 320) {
				return Math.round(screenDensity / 900f * dimen);
			}
			return Math.round(screenDensity / 850f * dimen);
		} else {
			return dimenHelper.scaleByDensity(dimen);
		}
	}

	@Override
	public synchronized boolean onKeyEvent(KeyEvent event) {
		boolean superflag = false;
		if (KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
			superflag = super.onKeyEvent(event);
			if (!superflag) { // 返回时刷新音乐列表
				onUpdate();
			}
			superflag = true;
		}
		return superflag;
	}

	/**
	 * The media-scan callbacks do nothing here; the panel reloads only through onRefresh and
	 * startPlayback.
	 */
	@Override
	public void onFilesAdded(ArrayList files, int count) {
	}

	@Override
	public void onFilesRemoved(ArrayList removedFiles, ArrayList files) {
	}

	@Override
	public void onFilesUpdated(ArrayList files, int count) {
	}

	@Override
	public void onFileChecked(String path, boolean checked) {
	}

	@Override
	public void onLoadingChanged(boolean loading) {
	}

	public boolean isPlaying() {
		return playing;
	}

	public AudioFile getCurrentAudioFile() {
		return currentAudioFile;
	}

	// 3 为标题文字，4 为时间文字
	private int measureTextWidth(int textType, String text) {
		if (text == null)
			text = "";
		switch (textType) {
			case 3 :
				// The paint is created on demand because setBounds can measure text before init()
				// has created the paints.
				if (titlePaint == null) {
					titlePaint = new Paint();
					titlePaint.setTextSize(dimenHelper.scaleByDensity(24.0f));
					titlePaint.setColor(Color.WHITE);
					titlePaint.setAntiAlias(true);
				}
				return (int) titlePaint.measureText(text);
			case 4 :
				if (timePaint == null) {
					timePaint = new Paint();
					timePaint.setTextSize(dimenHelper.scaleByDensity(16.0f));
					timePaint.setColor(Color.WHITE);
					timePaint.setAntiAlias(true);
				}
				return (int) timePaint.measureText(text);
			default :
				break;
		}
		return 0;
	}

	/**
	 * Hiding stops the polling loop through active. Only when playback is paused or stopped is the
	 * service stopped and its reference dropped, so music that is playing keeps going after the
	 * panel hides.
	 */
	@Override
	protected synchronized void onHide() {
		super.onHide();
		active = false;
		if (!playing) {
			if (currentAudioFile != null) {
				currentAudioFile.mIsPlaying = false;
			}
			refreshHandler.removeMessages(1);
			if (playbackService != null) {
				try {
					playbackService.stop();
					playbackService = null;
				} catch (RemoteException ex) {
				}
			}
		}
	}

	@Override
	protected void onShow() {
		super.onShow();
		active = true;
		scheduleRefresh(refreshProgress());
	}

	@Override
	public void onRefresh() {
		reloadCurrentTrack();
	}

	/**
	 * After this call the panel is meant to be discarded: layout, drawing and touch handling all
	 * dereference the fields nulled here. It unregisters the receiver only if one was registered,
	 * then unbinds from the service.
	 */
	public void release() {
		dimenHelper = null;
		playbackService = null;
		playbackListener = null;

		// 画笔
		titlePaint = null;
		timePaint = null;

		// 播放器元素
		albumBgRect = null;
		recordRect = null;
		coverRect = null;
		artistIconRect = null;
		albumIconRect = null;
		progressRect = null;
		progressPlayedRect = null;
		handleRect = null;

		playing = false;
		active = false;
		needRefresh = false;

		currentAudioFile = null;
		sourceInfo = null;

		if (playChangedReceiver != null) {
			context.unregisterReceiver(playChangedReceiver);
			playChangedReceiver = null;
		}
		MusicUtils.unbindFromService(GoLauncher.getContext());
		serviceConnection = null;
	}
}
