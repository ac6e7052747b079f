/*
 * Draws one row of a music list and handles taps on it: an index label, a title and duration
 * label, two divider lines, and a right-hand icon that is a check mark in edit mode or a playing
 * marker otherwise. setAudio fills the labels from an AudioFile, setBounds lays out labels and
 * icons from the row size, and onDraw paints everything through a matrix. A tap inside the row
 * either toggles selection and reports it to the parent, which is cast to EditStateListener, or
 * hands the row to a FileOpener. startCurveMotion builds a curve move that onTick advances, giving
 * the row camera depth until the motion ends.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.go.util.CommonUtils;
import com.go.util.graphics.DrawUtils;
import com.go.util.file.media.AudioFile;
import com.evrotia.core.mars.CurveMotion;
import com.evrotia.core.mars.ComponentContainer;
import com.evrotia.core.mars.ElementListener;
import com.evrotia.core.mars.Transition;
import com.evrotia.ggheart.apps.appfunc.component.AppFuncTabLabel;
import com.evrotia.ggheart.apps.desks.appfunc.action.ActionDispatcher;
import com.evrotia.ggheart.apps.desks.appfunc.action.ActionItem;
import com.evrotia.ggheart.apps.desks.appfunc.help.AppFuncHelper;

import go.launcher.theme.KissMe.R;

public class AudioItemView extends ComponentContainer implements
		Selectable {

	/** 显示的音乐文件 */
	AudioFile audioFile = null;
	/** 是否完整处理了Touch事件 */
	private boolean touchHandled = false;
	/** 按下状态 */
	private int pressState = 1;
	/**索引*/
	private AppFuncTabLabel indexLabel = null;
	/**音乐名称标签*/
	private AppFuncTabLabel titleLabel = null;
	/**音乐时长标签*/
	private AppFuncTabLabel durationLabel = null;
	/**底边分隔线*/
	private Drawable bottomDivider = null;
	/**中间的分割线*/
	private Drawable iconDivider = null;
	/**播放图标*/
	private BitmapDrawable playingIcon = null;
	/**
	 * Right-hand icon slot for the playing marker, recomputed in setBounds.
	 */
	private Rect playingBounds = new Rect();
	
	private BitmapDrawable unselectedIcon = null;
	private BitmapDrawable selectedIcon = null;
	/**
	 * Same rectangle as playingBounds; the check icons and the playing icon share the slot because
	 * edit mode decides which kind is drawn.
	 */
	private Rect checkBounds = new Rect();
	/**播放图标绘制画笔*/
	private Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**文件打开者*/
	private FileOpener fileOpener = null;
	private Activity activity = null;
	private AppFuncHelper helper = null;
	
	/**
	 * Width of both the left index column and the right icon slot; loadResources replaces this
	 * with 80 scaled for screen density.
	 */
	private int actionWidth = 80;
	/**内容透明度*/
	private int contentAlpha = 255;
	/**项目在列表中的位置*/
	int position;
	/** 项背景 */
	private Drawable listBackground = null;
	//for curve animator
	private Matrix matrix = null;
	/**
	 * Current curve motion; non-null only while onTick is still moving the row.
	 */
	private Transition transition = null;
	private Camera camera = null;
	/**
	 * 初始化音乐条目显示组件
	 * @param layoutDirection 布局方向
	 * @param width 组件宽度
	 */
	public AudioItemView(Activity activity, int left, int top, int width, int height,
			int layoutDirection) {
		super(left, top, width, height, layoutDirection);
		this.activity = activity;
		// The helper is assigned first because loadResources and initLabels both scale sizes
		// through it.
		helper = AppFuncHelper.getInstance(this.activity);
		loadResources();
		initLabels();
		// The opener reads this row's audioFile and position when a tap opens the file.
		fileOpener = new DefaultFileOpener(this);
		// onDraw concatenates this matrix, so it must exist before the first draw; it stays
		// identity until a curve motion changes it.
		matrix = new Matrix();
	}
	
	private void initLabels() {
		indexLabel = new AppFuncTabLabel(1,0,0,0,0,activity);
		indexLabel.setTextSizeValue(helper.scaleByDensity(36));
		titleLabel = new AppFuncTabLabel(1,0,0,0,0,activity);
		titleLabel.setTextSizeValue(helper.scaleByDensity(24));
		titleLabel.setEllipsize(true);
		durationLabel = new AppFuncTabLabel(1,0,0,0,0,activity);
		durationLabel.setTextSizeValue(helper.scaleByDensity(24));
		durationLabel.setEllipsize(true);
		// Labels are added as children so drawChildren paints them.
		addComponent(indexLabel);
		addComponent(titleLabel);
		addComponent(durationLabel);
	}

	private void loadResources() {
		Resources resources = activity.getResources();
		actionWidth = helper.scaleByDensity(80);
		bottomDivider = activity.getResources()
				.getDrawable(R.drawable.appfunc_mediamanagement_music_listview_deliver);
		iconDivider = activity.getResources()
				.getDrawable(R.drawable.appfunc_mediamanagement_music_icon_v_deliver);
		playingIcon = (BitmapDrawable) resources
				.getDrawable(R.drawable.appfunc_mediamanagement_playing);
		selectedIcon = (BitmapDrawable) resources
				.getDrawable(R.drawable.appfunc_mediamanagement_selected);
		unselectedIcon = (BitmapDrawable) resources
				.getDrawable(R.drawable.appfunc_mediamanagement_no_selected);
		// offsetX is the gap between the index column and the title and duration labels.
		offsetX = helper.scaleByDensity(18);
		listBackground = resources
				.getDrawable(R.drawable.appfunc_mediamanagement_list_icon_bg);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		canvas.concat(matrix);
		// 绘制背景
		if (pressState == 0 && listBackground != null) {
			listBackground.draw(canvas);
		}
		// Labels are painted above the background and below the dividers and icons.
		super.drawChildren(canvas);
		// 画中间的分割线
		if (iconDivider != null) {
			// Dividers and icons take the current content alpha so they fade together with the
			// labels.
			iconDivider.setAlpha(contentAlpha);
			iconDivider.draw(canvas);
		}
		// 画底边的分割线
		if (bottomDivider != null) {
			bottomDivider.setAlpha(contentAlpha);
			bottomDivider.draw(canvas);
		}
		iconPaint.setAlpha(contentAlpha);
		// audioFile is read here without a check, so setAudio must have been called before the row
		// is drawn.
		if (audioFile.mIsEditMode) {
			if (audioFile.mSelected) {
				if (selectedIcon != null) {
					DrawUtils.drawBitmap(canvas, selectedIcon.getBitmap(), checkBounds.left,
							checkBounds.top, checkBounds.right, checkBounds.bottom, iconPaint);
				}
			} else {
				if (unselectedIcon != null) {
					DrawUtils.drawBitmap(canvas, unselectedIcon.getBitmap(), checkBounds.left,
							checkBounds.top, checkBounds.right, checkBounds.bottom, iconPaint);
				}
			}
		} else {
			if (audioFile.mIsPlaying && playingIcon != null) {
				DrawUtils.drawBitmap(canvas, playingIcon.getBitmap(), playingBounds.left, playingBounds.top,
						playingBounds.right, playingBounds.bottom, iconPaint);
			} 
		}
		// Restores the canvas state saved before the matrix was applied.
		canvas.restore();
	}

	/**
	 * 设置要显示的音乐文件
	 * 
	 * @param audioFile 音乐文件
	 */
	public void setAudio(AudioFile audioFile) {
		// Null and the file already shown are ignored, so repeating a call leaves the labels as
		// they are.
		if (audioFile != null && audioFile != this.audioFile) {
			this.audioFile = audioFile;
			// The index shows tag plus one, so tag 0 reads as 1; tag must be set before setAudio,
			// because the label is refreshed only when the file changes.
			indexLabel.setLabelText(String.valueOf(tag + 1));
			// Falls back to the file name when the file has no display name.
			titleLabel.setLabelText(this.audioFile.displayName == null ? this.audioFile.fileName
					: this.audioFile.displayName);
			durationLabel.setLabelText(String.valueOf(CommonUtils
					.formatDuration(this.audioFile.duration)));
		}
	}

	public void setPosition(int position) {
		this.position = position;
	}

	@Override
	public void setBounds(int left, int top, int right, int bottom) {
		updateBounds(left, top, right, bottom);
		// Dividers are 2 density-scaled pixels thick.
		int lineHeight = helper.scaleByDensity(2);
		// With width 480 and actionWidth 80, the icon slot spans x 400 to 480 over the full
		// height.
		playingBounds.set(width - actionWidth, 0, width, height);
		if (playingIcon != null) {
			playingIcon.setBounds(playingBounds);
		}
		if (bottomDivider != null) {
			bottomDivider.setBounds(0, height - lineHeight, width, height);
		}
		if (iconDivider != null) {
			// The vertical divider sits on the right edge of the index column, from actionWidth -
			// 2 to actionWidth.
			iconDivider.setBounds(actionWidth - lineHeight, 0, actionWidth, height);
		}
		indexLabel.setTextAlignment(2);
		indexLabel.setBounds(0, 0, actionWidth, height);
		titleLabel.setTextAlignment(5);
		// Title takes the top half and duration the bottom half of the space between the index
		// column plus offsetX and the icon slot.
		titleLabel.setBounds(actionWidth + offsetX, 0, playingBounds.left, height / 2);
		durationLabel.setTextAlignment(5);
		durationLabel.setBounds(actionWidth + offsetX, height / 2, playingBounds.left, height);
		checkBounds.set(width - actionWidth, 0, width, height);
		if (unselectedIcon != null) {
			unselectedIcon.setBounds(checkBounds);
		}
		if (selectedIcon != null) {
			selectedIcon.setBounds(checkBounds);
		}
		if (listBackground != null) {
			listBackground.setBounds(0, 0, width, height);
		}
	}

	public AudioFile getAudio() {
		return audioFile;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 记录是否Touch事件已经完整处理
		int action = event.getAction();
		// A new press clears touchHandled so that the coming release can act once.
		if (action == MotionEvent.ACTION_DOWN) {
			touchHandled = false;
		}
		// A cancel ends the gesture with no tap action and drops the pressed look.
		if (action == MotionEvent.ACTION_CANCEL) {
			touchHandled = true;
			resetPressState();
		} else {
			return handleItemTouch(event);
		}
		return true;
	}

	private boolean handleItemTouch(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Pressed state makes onDraw paint the list background.
			pressState = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP: {
			int x = (int) event.getX();
			int y = (int) event.getY();
			// touchHandled stops a second action for the same gesture and is already true after a
			// cancel.
			if (!touchHandled) {
				touchHandled = true;
				// x and y are compared with 0 and the row width and height, so a release exactly
				// at x 0 or x equal to width does nothing.
				if (x > 0 && x < width && y > 0 && y < height) {
					if (audioFile.mIsEditMode) {
						// In edit mode a tap toggles selection and passes the new state to the
						// parent.
						audioFile.mSelected = !audioFile.mSelected;
						((EditStateListener)parent).onEditStateChanged(audioFile.mSelected, this);
					} else if (fileOpener != null) {
						fileOpener.open(this);
					}
				}
			}
			// Press state resets on every release, whether or not it counted as a tap.
			resetPressState();
		}
			break;
		default:
			break;
		}
		return true;
	}

	private void resetPressState() {
		// 重置为正常状态
		pressState = 1;
	}

	@Override
	public void setChecked(boolean checked) {
		if (audioFile != null) {
			audioFile.mSelected = checked;
		}
		
	}
	
	public ActionItem startCurveMotion(int duration, int startX,
			int startY, int endX, int endY, ElementListener listener,
			boolean start) {
		// The camera is created on the first motion and reused after that.
		if (camera == null) {
			camera = new Camera();
		}
		// The two speed arguments are 2.1 times distance over duration, truncated: moving 300 over
		// 500 gives (int) 1.26 = 1.
		transition = new CurveMotion(2, 3, startX,
				startY, endX, endY, duration,
				(int) (2.1 * (endX - startX) / duration),
				(int) (2.1 * (endY - startY) / duration));
		ActionItem animator = new ActionItem(0, this, transition,
				listener);
		// When start is false the action is dispatched here; when true it is returned without
		// being dispatched.
		if (!start) {
			ActionDispatcher.getInstance(activity).start(animator,
					null);
		}
		return animator;
	}
	
	public void setContentAlpha(int alpha) {
		// Labels take the alpha now; dividers and icons read contentAlpha in onDraw.
		contentAlpha = alpha;
		titleLabel.setTextAlpha(contentAlpha);
		indexLabel.setTextAlpha(contentAlpha);
		durationLabel.setTextAlpha(contentAlpha);
	}
	
	@Override
	protected boolean onTick() {
		boolean moving = false;
		// While a transition exists the row counts as moving, so onTick returns true.
		if (transition != null) {
			if (!transition.isFinished()) {
				posX = transition.getCurrentX();
				posY = transition.getCurrentY();
				matrix.reset();
				camera.save();
				// Depth is the remaining distance endY minus posY, which shrinks to zero as the
				// row reaches its end.
				camera.translate(0, 0, transition.getEndY() - posY);
				camera.getMatrix(matrix);
				camera.restore();
			} else {
				// On finish the row snaps to the end point, the matrix returns to identity, and
				// the transition is stopped and dropped.
				posX = transition.getEndX();
				posY = transition.getEndY();
				matrix.reset();
				camera.save();
				camera.translate(0, 0, 0);
				camera.getMatrix(matrix);
				camera.restore();
				stopTransition(transition);
				transition = null;
			}
			moving = true;
		}
		// super.onTick is evaluated first, so children still tick while this row moves.
		return super.onTick() || moving;
	}
}
