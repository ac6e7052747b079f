/*
 * Draws a music header: an icon inside a nine-patch frame at the left, two labels, and a divider
 * along the bottom. Resources and both labels are set up in the constructor. Title, summary and
 * layoutMode are only stored, and setBounds applies them by placing the frame, the icon and, per
 * mode, the labels. Mode 1 stacks the title over the summary; mode 2 puts the title on the left
 * and the summary in a square at the right.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import com.evrotia.core.mars.ComponentContainer;
import com.evrotia.core.mars.ResultCallback;
import com.evrotia.ggheart.apps.appfunc.component.AppFuncTabLabel;
import com.evrotia.ggheart.apps.desks.appfunc.help.AppFuncHelper;

import go.launcher.theme.KissMe.R;

public class MusicTitleBar extends ComponentContainer {
	private int layoutMode;
	
	private AppFuncTabLabel albumTitleView = null;
	private AppFuncTabLabel summaryView = null;

	private Drawable icon = null;
	private Rect iconBounds = new Rect();
	private NinePatchDrawable folderBackground = null;
	private Rect backgroundBounds = new Rect();

	private Activity activity = null;
	private AppFuncHelper resourceHelper = null;

	private int titleSize = 22;
	private int summarySize = 18;

	private String title = "";
	private String summary = "";

	private int iconSize = 70;
	
	private Drawable divider = null;

	public MusicTitleBar(Activity activity, int z, int x, int y,
			int width, int height) {
		super(z, x, y, width, height);
		setLayoutListener((ResultCallback)null);
		this.activity = activity;
		resourceHelper = AppFuncHelper.getInstance(this.activity);
		initResources();
		albumTitleView = new AppFuncTabLabel(z, 0, 0, 0, 0, activity);
		albumTitleView
				.setTextSizeValue(resourceHelper
						.getDimension(R.dimen.media_management_music_title_bar_title_size));
		albumTitleView.setEllipsize(true);

		addComponent(albumTitleView);
		summaryView = new AppFuncTabLabel(z, 0, 0, 0, 0, activity);
		summaryView
				.setTextSizeValue(resourceHelper
						.getDimension(R.dimen.media_management_music_title_bar_summary_size_album));
		summaryView.setEllipsize(true);
		
		addComponent(summaryView);
	}

	public void setLayoutMode(int mode) {
		layoutMode = mode;
	}

	private void initResources() {
		// The cast requires the resource to be a nine-patch.
		folderBackground = (NinePatchDrawable) activity.getResources()
				.getDrawable(
						R.drawable.appfunc_mediamanagement_muisc_folder_bg);
		// offsetX, inherited from the parent class, is the frame's left edge; offsetY is used as
		// the horizontal gap between the frame and the labels.
		offsetX = resourceHelper
				.getDimension(R.dimen.media_management_music_title_bar_left_padding);
		offsetY = resourceHelper
				.getDimension(R.dimen.media_management_music_title_bar_right_padding);
		titleSize = resourceHelper
				.getDimension(R.dimen.media_management_music_title_bar_title_size);
		summarySize = resourceHelper
				.getDimension(R.dimen.media_management_music_title_bar_summary_size_album);
		divider = activity.getResources().getDrawable(
				R.drawable.appfunc_mediamanagement_music_title_line);
		iconSize = resourceHelper
				.getDimension(R.dimen.media_management_music_title_bar_icon_size);
	}

	@Override
	public void setBounds(int left, int top, int right, int bottom) {
		super.setBounds(left, top, right, bottom);

		Rect rect = new Rect();
		folderBackground.getPadding(rect);
		
		// The frame is sized so its padded content area is an iconSize square. For example,
		// padding 4 on each side, iconSize 70 and height 100 give a 78 by 78 frame with its top at
		// 11, and the icon at the frame's left plus 4, y 15..85.
		int w = rect.left + iconSize + rect.right;
		int h = rect.top + iconSize + rect.bottom;
		int frameLeft = offsetX;
		int frameTop = (height - h) / 2;
		backgroundBounds.set(frameLeft, frameTop, frameLeft + w, frameTop + h);

		if (folderBackground != null) {
			folderBackground.setBounds(backgroundBounds);
		}

		int iconOffsetX = backgroundBounds.left + rect.left;
		int iconOffsetY = backgroundBounds.top + rect.top;
		iconBounds.set(iconOffsetX, iconOffsetY, iconOffsetX + iconSize,
				iconOffsetY + iconSize);

		if (icon != null) {
			icon.setBounds(iconBounds);
		}

		// 1: 专辑模式, 2: 播放列表模式
		if (layoutMode == 1) {
			layoutAlbumMode();
		} else if (layoutMode == 2) {
			layoutPlaylistMode();
		}
		
		if (divider != null) {
			// A strip of 2 density-scaled units along the bottom edge.
			divider.setBounds(0, height - resourceHelper.scaleByDensity(2.0F), width, height);
		}

	}

	protected void onDraw(Canvas canvas) {
		// Paint order is frame, icon, labels, then divider, so the divider overlaps the labels.
		if (folderBackground != null) {
			folderBackground.draw(canvas);
		}

		if (icon != null) {
			icon.draw(canvas);
		}
		super.onDraw(canvas);
		
		if (divider != null) {
			divider.draw(canvas);
		}
	}

	public void setTitle(String title) {
		// Stored only; the label text changes at the next setBounds. Unlike the summary, null is
		// not replaced.
		this.title = title;
	}

	public void setSummary(String summary) {
		this.summary = summary != null ? summary : "";
	}

	public void setIcon(Drawable icon) {
		// iconBounds stays empty until the first setBounds, so an icon set earlier has zero size
		// until then.
		this.icon = icon;

		if (this.icon != null) {
			this.icon.setBounds(iconBounds);
		}
	}

	private void layoutAlbumMode() {
		int gap = resourceHelper
				.getDimension(R.dimen.media_management_music_title_bar_text_gap_album);

		// Reloaded on every layout because playlist mode overwrites summarySize with its own
		// dimension.
		summarySize = resourceHelper
				.getDimension(R.dimen.media_management_music_title_bar_summary_size_album);
		summaryView.setTextSizeValue(summarySize);

		int labelLeft = backgroundBounds.right + offsetY;
		// Centres title, gap and summary as one block; height 100, gap 4, title 22 and summary 18
		// put the title at 28..50 and the summary at 54..72.
		int labelTop = (height - gap - titleSize - summarySize) / 2;

		albumTitleView.setTextAlignment(5);
		albumTitleView.setLabelText(title);
		albumTitleView.setBounds(labelLeft, labelTop, width, labelTop
				+ titleSize);

		labelLeft = backgroundBounds.right + offsetY;
		labelTop = albumTitleView.posY + albumTitleView.getHeight() + gap;

		summaryView.setTextAlignment(5);
		summaryView.setLabelText(summary);
		summaryView
				.setBounds(labelLeft, labelTop, width, labelTop + summarySize);
	}

	private void layoutPlaylistMode() {
		int labelLeft = backgroundBounds.right + offsetY;

		albumTitleView.setTextAlignment(5);
		albumTitleView.setLabelText(title);
		// The title stops at width minus height, leaving a height-wide square at the right for the
		// summary.
		albumTitleView.setBounds(labelLeft, 0, width - height, height);

		summarySize = resourceHelper
				.getDimension(R.dimen.media_management_music_title_bar_summary_size_playlist);

		labelLeft = width - height;

		summaryView.setTextAlignment(2);
		// Applies the playlist summary size to the label, which album mode changes back.
		summaryView.setTextSizeValue(summarySize);
		summaryView.setLabelText(summary);
		summaryView.setBounds(labelLeft, 0, width, height);

	}

}
