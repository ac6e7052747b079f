/*
 * Draws one playlist tile: a shadow nine-patch, a background, the thumbnail and, for playlists of
 * type 4, a check box. Construction runs resource loading, measuring, icon layout and label layout
 * in that order, and each step reads fields the previous one set. Only type 4 lists can be
 * checked, load thumbnails through ThumbnailLoader and act on onBCChange. Their bitmap is held
 * strongly while the tile is shown and kept as a SoftReference while it is hidden. Touches either
 * toggle the check mark while animating is set or are passed to the parent as an event.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.view.MotionEvent;

import com.go.util.file.media.FileInfo;
import com.evrotia.ggheart.apps.appfunc.component.AppNameLabel;
import com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.util.MediaFileUtils;

import go.launcher.theme.KissMe.R;

import java.lang.ref.SoftReference;
import java.util.List;

/**
 * 播放列表视图
 * 
 */
public class PlayListItemView extends MediaItemView {
	/**
	 * Icon box size with the shadow's padding removed; set by measureIcon and used to size rect
	 * and clipRect.
	 */
	private int innerWidth = 0;
	private int innerHeight = 0;
	private Drawable playlistBg = null;

	@Override
	public FileInfo getFileInfo() {
		return getPlayList();
	}

	public PlayListItemView(Activity ownerActivity, int index, int x, int y, int w,
			int h, String playListName, int count, boolean showLabel) {
		super(ownerActivity, index, x, y, w, h, null, null, null, null,
				playListName, count, showLabel);
		refreshAppIconId();
	}

	public PlayListItemView(Activity ownerActivity, int index, int x, int y, int w,
			int h, String playListName, boolean showLabel) {
		super(ownerActivity, index, x, y, w, h, null, null, null, null,
				playListName, showLabel);
		refreshAppIconId();
	}

	/**
	 * Order matters: measureIcon reads the nine-patch padding loaded by onInitResources,
	 * updateIconPainter needs innerWidth and offsetX2, and updateLabelItem places the label below
	 * rect.bottom.
	 */
	private void refreshAppIconId() {
		onInitResources();
		measureIcon();
		updateIconPainter();
		updateLabelItem();

		if (!labelVisible || labelItem == null) {
			return;
		}
		addComponent(labelItem);
		labelItem.setVisible(true);
	}

	@Override
	protected void onInitResources() {
		// Each drawable is loaded only while still null, so repeated calls keep what is held; an
		// OutOfMemoryError stops loading and leaves later fields null, which the drawing code
		// null-checks.
		try {
			if (selectedDrawable == null) {
				selectedDrawable = activity.getResources().getDrawable(
						R.drawable.appfunc_mediamanagement_selected);
			}

			if (uncheckedDrawable == null) {
				uncheckedDrawable = activity.getResources().getDrawable(
						R.drawable.appfunc_mediamanagement_no_selected);
			}

			if (ninePatch == null) {
				ninePatch = (NinePatchDrawable) activity.getResources().getDrawable(
						R.drawable.mediamanagement_playlist_shadow);
			}
			
			if (playlistBg == null) {
				playlistBg = activity.getResources().getDrawable(
						R.drawable.mediamanagement_playlist_bg);
			}

			if (defaultBitmap == null) {
				BitmapDrawable defaultDrawable = (BitmapDrawable) activity.getResources()
						.getDrawable(R.drawable.mediamanagement_playlist_default);
				if (defaultDrawable != null) {
					defaultBitmap = defaultDrawable.getBitmap();
				}
			}
		} catch (OutOfMemoryError e) {
			return;
		}
	}

	/**
	 * A null playlist is ignored. Type 5 shows its bare name and skips ellipsizing, while other
	 * types pass name and count through formatNameWithId. Types 1, 2, 3 and 5 are unchecked
	 * through initListener, and every type replaces defaultBitmap with its own drawable.
	 */
	public void setPlayList(PlayListInfo playList) {
		if (playList != null) {
			this.fileInfo = playList;
			int i = ((PlayListInfo) fileInfo).type;
			alias = ((PlayListInfo) fileInfo).name;
			fileCount = fileInfo.count;
			title = alias; 
			if (i != 5) {
				title = MediaFileUtils.formatNameWithId(alias,fileCount);
			}
			if (labelItem != null) {
				labelItem.setText(title);
				if (i != 5) {
					ellipsizeAlias();
				}
			}

			if (i == 1) {
				initListener();
				BitmapDrawable allIcon = (BitmapDrawable) activity.getResources()
						.getDrawable(R.drawable.mediamanagement_playlist_all);
				if (allIcon != null) {
					defaultBitmap = allIcon.getBitmap();
				}
			} else if (i == 2) { // recently play
				initListener();
				BitmapDrawable playPic = (BitmapDrawable) activity.getResources().getDrawable(
						R.drawable.mediamanagement_playlist_recent_play);
				if (playPic != null) {
					defaultBitmap = playPic.getBitmap();
				}
			} else if (i == 3) { // recently add
				initListener();
				BitmapDrawable recentlyAddPic = (BitmapDrawable) activity.getResources()
						.getDrawable(R.drawable.mediamanagement_playlist_recent_add);
				if (recentlyAddPic != null) {
					defaultBitmap = recentlyAddPic.getBitmap();
				}
			} else if (i == 5) {
				initListener();
				BitmapDrawable newIcon = (BitmapDrawable) activity.getResources()
						.getDrawable(R.drawable.mediamanagement_playlist_new);
				if (newIcon != null) {
					defaultBitmap = newIcon.getBitmap();
				}
			} else {
				BitmapDrawable defaultIcon = (BitmapDrawable) activity.getResources()
						.getDrawable(R.drawable.mediamanagement_playlist_default);
				if (defaultIcon != null) {
					defaultBitmap = defaultIcon.getBitmap();
				}
			}
		}
	}

	public PlayListInfo getPlayList() {
		return (PlayListInfo) fileInfo;
	}

	/**
	 * Calls for any type but 4 are ignored; for type 4 the state is also copied into
	 * fileInfo.selected so the data object keeps it.
	 */
	@Override
	public void setChecked(boolean checked) {
		if (((PlayListInfo) fileInfo).type == 4) {
			super.setChecked(checked);
			fileInfo.selected = checked;
		}
	}

	/**
	 * Layers are drawn as base, shadow, background, thumbnail, then the type 4 overlay on top;
	 * shadow and background share iconAlpha so they fade with the icon.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if (ninePatch != null) {
			ninePatch.setAlpha(iconAlpha);
			ninePatch.draw(canvas);
		}
		
		if (playlistBg != null) {
			playlistBg.setAlpha(iconAlpha);
			playlistBg.draw(canvas);
		}
		drawThumbnail(canvas);
		if (((PlayListInfo) fileInfo).type == 4) {
			drawSelectionOverlay(canvas);
		}
	}

	/**
	 * 测量图象宽高及文字高度
	 */
	@Override
	protected void measureIcon() {
		// The padding stays all zero when no nine-patch was loaded.
		Rect shadowPadding = new Rect();
		if (this.ninePatch != null) {
			this.ninePatch.getPadding(shadowPadding);
		}

		this.innerWidth = this.densityHelper
				.getDimension(R.dimen.media_management_playlist_icon_width);
		this.innerHeight = this.densityHelper
				.getDimension(R.dimen.media_management_playlist_icon_height);
		// Example: a 100 x 100 dimension with 4 px padding on each side gives an inner size of 92
		// x 92.
		this.innerHeight = (this.innerHeight - shadowPadding.bottom - shadowPadding.top);
		this.innerWidth = (this.innerWidth - shadowPadding.left - shadowPadding.right);
		this.counterFontSize = this.densityHelper
				.getDimension(R.dimen.media_management_check_icon_size);
		this.gapSize = this.densityHelper
				.getDimension(R.dimen.media_management_playlist_icon_text_dst);
		if (this.labelVisible) // 如果显示文本
		{
			computeLabelPadding();
		} else {
			this.labelPadding = 0;
		}
		this.labelBlockHeight = (this.labelPadding + this.densityHelper
				.getDimension(R.dimen.media_management_icon_text_offset));
		// With multiLine, labelPadding is added once more to make room for a second text line.
		if (this.multiLine) {
			this.labelBlockHeight = (this.labelBlockHeight + this.labelPadding);
		}
		// Vertical centring of icon plus label: height 200, gapSize 10, labelBlockHeight 40 and
		// innerHeight 100 give (200 - 10 - 40 - 100) / 2 = 25; a negative result becomes 0.
		this.offsetX2 = ((this.height - this.gapSize - this.labelBlockHeight - this.innerHeight) / 2);

		if (this.offsetX2 < 0) {
			this.offsetX2 = 0;
		}
		// Horizontal centring offset, also clamped to 0 when the icon is wider than the tile.
		this.offsetY2 = ((this.width - this.innerWidth) / 2);
		if (this.offsetY2 < 0) {
			this.offsetY2 = 0;
		}
	}

	/**
	 * 更新图标及勾选框的绘制区域
	 */
	@Override
	protected void updateIconPainter() {
		int xOffset = (this.width - this.innerWidth) / 2;
		// The icon moves down by a fifth of the check icon: with counterFontSize 30 it moves 6 px.
		int yOffset = this.offsetX2 + this.counterFontSize * 1 / 5;// 图象纵坐标起始位置
		this.rect.set(xOffset, yOffset, xOffset + this.innerWidth, yOffset + this.innerHeight);

		Rect shadowPadding = new Rect();

		if (this.ninePatch != null) {
			this.ninePatch.getPaint().setAntiAlias(true);
			this.ninePatch.setBounds(this.rect);
			this.ninePatch.getPadding(shadowPadding);
		}
		if (this.playlistBg != null) {
			this.playlistBg.setBounds(this.rect);
		}
		// clipRect is rect moved by the shadow's top-left padding, keeping the same inner width
		// and height.
		int i = this.rect.left + shadowPadding.left;
		int j = this.rect.top + shadowPadding.top;
		this.clipRect.set(i, j, i + this.innerWidth, j + this.innerHeight);
		// The check box straddles the top-right corner: with counterFontSize 30, left is rect.right
		// - 24 and top is rect.top - 12.
		int k = this.rect.right - this.counterFontSize * 4 / 5;
		int m = this.rect.top - this.counterFontSize * 2 / 5;
		this.tmpRect.set(k, m, k + this.counterFontSize, m + this.counterFontSize);
		if (this.uncheckedDrawable != null) {
			this.uncheckedDrawable.setBounds(this.tmpRect);
		}
		if (this.selectedDrawable != null) {
			this.selectedDrawable.setBounds(this.tmpRect);
		}
	}

	/**
	 * 设置文字的属性
	 */
	@Override
	protected void updateLabelItem() {
		// The label spans the full tile width and starts gapSize below the icon. It is created on
		// the first call and only moved and updated after that.
		int left = 0;
		int top = this.rect.bottom + this.gapSize;
		int width = this.width;
		int height = this.labelBlockHeight;
		if (this.labelItem == null) {
			this.labelItem = new AppNameLabel(this.activity, this.itemIndex, left, top, width,
					height, this.labelPadding, this.title, this.multiLine);
		} else {
			this.labelItem.setPosition(left, top);
			this.labelItem.setSize(width, height);
			this.labelItem.setTextSize(this.labelPadding);
			this.labelItem.setMultiLine(this.multiLine);
			this.labelItem.setText(this.title);
		}
		ellipsizeAlias();
	}
	
	/**
	 * A non-null obj is cast to MotionEvent and extra to Integer. On an icon hit, animating mode
	 * toggles a type 4 tile and reports the new state to an EditStateListener parent; otherwise a
	 * MediaEventListener parent gets onEvent. Both paths return true. A miss, a non-type-4 hit
	 * while animating, or a parent of neither kind returns false. A null obj returns true only
	 * when not animating.
	 */
	@Override
	protected boolean handleObjectEvent(Object obj, int action, Object extra) {
		if (obj != null) {
			MotionEvent motionEvent = (MotionEvent) obj;
			int x = (int) motionEvent.getX();
			int y = (int) motionEvent.getY();
			if (hitTestIcon(x, y, action, (Integer) extra)) {
				if (animating) {
					if (((PlayListInfo) fileInfo).type == 4) {
						setChecked(!isChecked());
						if (parent instanceof EditStateListener) {
							EditStateListener editViewGroup = (EditStateListener) parent;
							editViewGroup.onEditStateChanged(isChecked(), this);
						}

						return true;
					}
				} else if (parent instanceof MediaEventListener) {
					MediaEventListener mediaManagementViewGroup = (MediaEventListener) parent;
					mediaManagementViewGroup.onEvent(this);
					
					return true;
				}
				
				return false;
			} 
		} else if (!animating) {
			return true;
		}
		
		return false;
	}

	/**
	 * 更新图片
	 */
	@Override
	public void onBCChange(int msgId, int infoId, Object object, List objects) {
		// Only callbacks for a type 4 list whose id, cast to int, equals infoId are handled.
		if ((((PlayListInfo) fileInfo).type != 4) || (infoId != (int) ((PlayListInfo) fileInfo).id)) {
			return;
		}
		// While itemShown is set the bitmap is shown with a fade; otherwise it is kept only as a
		// soft reference. Any other message drops both.
		if ((msgId == 0) && (object != null)) {
			if (itemShown) {
				bitmap = (Bitmap) object;
				cachedBitmapRef = null;
				fadeOut(0, 255, animListener,false);
			} else {
				bitmap = null;
				cachedBitmapRef = new SoftReference<Bitmap>((Bitmap) object);
				invalidate();
			}
		} else {
			// Falls back to the generic music icon only when no default bitmap is set yet.
			bitmap = null;
			cachedBitmapRef = null;
			if (defaultBitmap == null) {
				BitmapDrawable defaultDrawable = (BitmapDrawable) activity.getResources()
						.getDrawable(R.drawable.appfunc_mediamanagement_music_default_icon);
				if (defaultDrawable != null) {
					defaultBitmap = defaultDrawable.getBitmap();
				}
			}
		}
	}

	@Override
	protected void loadThumbnail(String listenerKey, int itemId, String tag) {
		// The loader gets this view, the key, the id and the playlist's files list; a null result
		// leads to the default-icon fallback below.
		ThumbnailLoader loader = ThumbnailLoader.getInstance(context);
		Bitmap bmp = loader.loadBitmap(this, listenerKey, itemId,
				((PlayListInfo) fileInfo).files);
		// When itemShown is false and cacheEnabled is off, a returned bitmap is not kept.
		if (bmp != null) {
			if (itemShown) {
				bitmap = bmp;
				cachedBitmapRef = null;
			} else if (cacheEnabled) {
				bitmap = null;
				cachedBitmapRef = new SoftReference<Bitmap>(bmp);
			}
		} else if (defaultBitmap == null) {
			BitmapDrawable def = (BitmapDrawable) activity.getResources().getDrawable(
							R.drawable.appfunc_mediamanagement_music_default_icon);
			if (def != null) {
				defaultBitmap = def.getBitmap();
			}
		}
		invalidate();
	}
	
	@Override
	public void onShow() {
		super.onShow();
		if (((PlayListInfo) fileInfo).type == 4) {
			// The load is keyed by the prefix playlist_ plus the list id; onHide and
			// switchToSoftCache use the same prefix so the keys match.
			String prefix = "playlist_";
			loadThumbnail(prefix, (int) ((PlayListInfo) fileInfo).id, fileInfo.thumbnailPath);
		}
	}

	@Override
	public void onHide() {
		super.onHide();
		if (((PlayListInfo) fileInfo).type == 4) {
			String prefix = "playlist_";
			cacheThumbnail(prefix, (int) ((PlayListInfo) fileInfo).id);
		}
	}

	@Override
	public void switchToSoftCache() {
		super.switchToSoftCache();
		if (((PlayListInfo) fileInfo).type == 4) {
			String prefix = "playlist_";
			loadThumbnail(prefix, (int) ((PlayListInfo) fileInfo).id, fileInfo.thumbnailPath);
		}
	}

	/**
	 * Cancels the pending load for the key, unregisters this view from the loader, and moves a
	 * held bitmap to a SoftReference so the collector may reclaim it while hidden.
	 */
	@Override
	protected void cacheThumbnail(String listenerKey, int itemId) {
		ThumbnailLoader loader = ThumbnailLoader.getInstance(context);
		loader.cancelLoad(listenerKey, itemId);
		loader.unRegisterObserver(this);

		if (bitmap != null) {
			cachedBitmapRef = new SoftReference<Bitmap>(bitmap);
			bitmap = null;
		}
	}


	/**
	 * Calls the base setChecked directly, bypassing this class's type-4 guard, so a tile of any
	 * type can be unchecked.
	 */
	public void initListener() {
		super.setChecked(false);
	}
}
