package com.evrotia.ggheart.apps.desks.diy.frames.dock.DefaultStyle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evrotia.ggheart.data.BroadcastChangeListener;
import com.evrotia.ggheart.data.info.FolderIconInfo;

import java.util.List;

/**
 * One icon of the dock: the image of its app or folder (FolderIconInfo), its place in its row,
 * a badge type and flag set by the arranger, and a counter bubble (unread items) at its top-right
 * corner. It is lit while a dragged item hovers over it.
 */
public class DockIconView extends ImageView implements BroadcastChangeListener {
	private FolderIconInfo itemInfo;
	private int position;
	private int badgeType;
	private int flag;
	private int counter;
	private boolean counterVisible;
	private boolean highlighted;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public DockIconView(Context context) {
		super(context);
		setScaleType(ScaleType.CENTER_INSIDE);
	}

	public DockIconView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.CENTER_INSIDE);
	}

	public FolderIconInfo getItemInfo() {
		return itemInfo;
	}

	/** Shows the item's icon and keeps the item as the view's tag. */
	public void setItemInfo(FolderIconInfo info) {
		itemInfo = info;
		setTag(info != null ? info.featureItemInfo : null);
		if (info != null && info.getIcon() != null) {
			setImageDrawable(info.getIcon());
		}
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getBadgeType() {
		return badgeType;
	}

	public void setBadgeType(int type) {
		badgeType = type;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public void setCounter(int count) {
		counter = Math.max(count, 0);
		invalidate();
	}

	public void setCounterVisible(boolean visible) {
		counterVisible = visible;
		invalidate();
	}

	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
		invalidate();
	}

	/** Back to a plain icon: no highlight, no counter. */
	public void reset() {
		highlighted = false;
		counterVisible = false;
		counter = 0;
		clearAnimation();
		invalidate();
	}

	/** Lets go of the item and its image. */
	public void release() {
		reset();
		itemInfo = null;
		setImageDrawable(null);
	}

	/** Its item changed: the icon is shown again. */
	@Override
	public void onBCChange(int type, int subType, Object objValue, List allValue) {
		final FolderIconInfo info = itemInfo;
		if (info != null) {
			post(new Runnable() {
				@Override
				public void run() {
					if (info.getIcon() != null) {
						setImageDrawable(info.getIcon());
					}
				}
			});
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (highlighted) {
			paint.setColor(0x5533B5E5);
			canvas.drawRoundRect(0, 0, getWidth(), getHeight(), 8, 8, paint);
		}
		super.onDraw(canvas);
		if (counterVisible && counter > 0) {
			String text = counter > 99 ? "99+" : Integer.toString(counter);
			float size = 10 * getResources().getDisplayMetrics().density;
			paint.setTextSize(size);
			float r = Math.max(size, paint.measureText(text) / 2 + size / 3);
			paint.setColor(0xFFD32F2F);
			canvas.drawCircle(getWidth() - r, r, r, paint);
			paint.setColor(0xFFFFFFFF);
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(text, getWidth() - r, r + size / 3, paint);
		}
	}
}
