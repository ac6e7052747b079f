/*
 * Composes one share image from the selected items: a nine-patch background, the app icon and
 * title, each item's picture on its own frame, a code image and text. The constructor loads
 * strings, dimensions and drawables, then runs computeSize, which fixes the item size and the
 * bitmap size before createBitmap draws. createBitmap chooses a tall layout for one item or a wide
 * row for several, and fetches each item's picture through a launcher message. recycle drops the
 * held references, after which createBitmap returns null.
 */
package com.evrotia.ggheart.apps.desks.share;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;

import com.go.util.TextLineUtil;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.gowidget.gostore.util.NetworkUtil;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

/**
 * 合成分享图片
 */
public class ShareImageBuilder
{
	private Context context = null;
	/**
	 * Selected item indices, boxed as Integer; each entry is cast to Integer when it is drawn.
	 */
	private ArrayList items = null;
	private PaintFlagsDrawFilter drawFilter;
	/**
	 * Final bitmap size, set by computeSize and used by both create methods.
	 */
	private int bitmapWidth;
	private int bitmapHeight;
	private Rect drawRect = new Rect();
	private BitmapDrawable iconDrawable = null;
	private BitmapDrawable planarCodeDrawable = null;
	private NinePatchDrawable itemBackground = null;
	private BitmapDrawable goLauncherDrawable = null;
	private NinePatchDrawable shareBackground = null;
	private int screenWidth;
	private int screenHeight;
	private Rect itemPadding = new Rect();
	/**
	 * Caps on item height (several items) and item width (one item); larger screens are scaled
	 * down to them.
	 */
	private int maxHeight;
	private int maxWidth;
	private int edge;
	private int itemCount;//图片数量
	private String titleText;//标题文字
	private int titleTop;
	private int titleBottom;
	private String bodyText;//固定文字
	private String contentText;//需要添加的文字
	private int textTop; //文字区域的上边距
	private int textLeft; //文字的左边距
	private int planarCodeWidth;
	private int planarCodeTop; //文字和二维码的间距
	private int planarCodeBottom;//二维吗图区域离底部的距离
	private Rect backgroundPadding = new Rect();

	private int bottomPadding; //图片区域离底部的距离

	/**
	 * These defaults are overwritten in loadResources by dimension resources.
	 */
	private int textSize = 24;//文字的大小
	private int smallTextSize = 18; //最后文字的大小
	private int lineSpace = 20; //文字的行间距

	private int itemHeight;
	private int itemWidth;
	private int planarCodeIntrinsicHeight;
	private int planarCodeIntrinsicWidth;
	private int titleTextSize = 30; //标题文字大小

	private int itemPaddingEdge;//图片间的间距
	private int planarCodeEdge;
	private int goPaddingEdge;//go图标离最近边的距离
	private int goPaddingBottom;
	private int planePaddingTop;

	private int planePaddingRight;
	private int iconHeight;

	public ShareImageBuilder(Context context, ArrayList items)
	{
		this.context = context;
		this.items = items;
		this.drawFilter = new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		loadResources();

	}

	private void loadResources() {
		Resources res = this.context.getResources();
		this.titleText = res.getString(R.string.share_img_title_text);
		this.bodyText = res.getString(R.string.share_img_text_1);
		this.contentText = res.getString(R.string.share_img_text_4);
		// Each dimension is cast to int, which truncates fractional pixels.
		this.titleTextSize = (int) (res
				.getDimension(R.dimen.share_img_text_size_1));
		this.textSize = (int) res.getDimension(R.dimen.share_img_text_size_2);
		this.smallTextSize = (int) res
				.getDimension(R.dimen.share_img_text_size_3);
		this.lineSpace = (int) res.getDimension(R.dimen.share_img_line_space);

		this.goPaddingEdge = (int) res.getDimension(R.dimen.share_img_go_padding_edge);
		this.goPaddingBottom = (int) res.getDimension(R.dimen.share_img_go_padding_bottom);
		this.planePaddingTop = (int) res.getDimension(R.dimen.share_img_plane_padding_top);
		this.planePaddingRight = (int) res.getDimension(R.dimen.share_img_plane_padding_right);
		this.itemPaddingEdge = (int) res.getDimension(R.dimen.share_img_padding_edge);//图片间距

		this.maxHeight = (int) res.getDimension(R.dimen.share_img_max_height);
		this.planarCodeEdge = (int) res.getDimension(R.dimen.share_img_planar_code_edge);
		this.planarCodeWidth = (int) res.getDimension(R.dimen.share_img_planar_code_width);


		this.titleTop = (int) res.getDimension(R.dimen.share_img_title_top_1);
		this.titleBottom = (int) res.getDimension(R.dimen.share_img_title_bottom_1);

		this.maxWidth = (int) res.getDimension(R.dimen.share_img_max_width_1);
		this.edge = (int) res.getDimension(R.dimen.share_img_edge_1);

		this.textTop = (int) res.getDimension(R.dimen.share_text_top_1);
		this.textLeft = (int) res.getDimension(R.dimen.share_text_left_1);
		this.planarCodeTop = (int) res.getDimension(R.dimen.share_planarcode_top_1);
		this.planarCodeBottom = (int) res.getDimension(R.dimen.share_planarcode_bottom_1);

		this.bottomPadding = (int) res.getDimension(R.dimen.share_bottom_1);//底部距离


		// The casts require these resources to be bitmap and nine-patch drawables; any other type
		// throws ClassCastException.
		this.iconDrawable = (BitmapDrawable) res.getDrawable(R.drawable.icon);
		this.shareBackground = (NinePatchDrawable) res.getDrawable(R.drawable.share_img_bg);
		this.itemBackground = (NinePatchDrawable) res.getDrawable(R.drawable.share_item_pic_bg);
		this.goLauncherDrawable = (BitmapDrawable) res
				.getDrawable(R.drawable.guide_golauncherex);

		// Chooses between two code images by comparing the channel string with "200".
		if (NetworkUtil.getChannel(this.context).equals("200")) {
			this.planarCodeDrawable = (BitmapDrawable) res
					.getDrawable(R.drawable.share_def_planar_code_200);
		} else {
			this.planarCodeDrawable = (BitmapDrawable) res
					.getDrawable(R.drawable.share_def_planar_code_200_no);
		}

		this.planarCodeIntrinsicWidth = this.planarCodeDrawable.getIntrinsicWidth();
		this.planarCodeIntrinsicHeight = this.planarCodeDrawable.getIntrinsicHeight();

		this.iconHeight = this.iconDrawable.getIntrinsicHeight();
		this.screenWidth = GoLauncher.getScreenWidth();
		this.screenHeight = GoLauncher.getScreenHeight();
		// getPadding fills each Rect with that nine-patch's padding; the item frame is drawn
		// outside the picture by this amount, and the background shifts content inward by its own.
		this.itemBackground.getPadding(this.itemPadding);
		this.shareBackground.getPadding(this.backgroundPadding);

		this.computeSize();
	}

	/**
	 * 计算出合成的图片大小
	 */
	public void computeSize() {
		this.itemCount = this.items.size();

		//判断选中的图片数量
		if (this.itemCount < 2) {
			// Example: a 720x1280 screen with maxWidth 480 gives itemWidth 480 and itemHeight
			// 1280*480/720 = 853, which keeps the screen's aspect with integer division.
			if (this.screenWidth <= this.maxWidth) {
				this.itemHeight = this.screenHeight;
				this.itemWidth = this.screenWidth;
			} else {
				this.itemWidth = this.maxWidth;
				this.itemHeight = (this.screenHeight * this.itemWidth / this.screenWidth);
			}

			this.bitmapWidth = (this.itemWidth + this.edge * 2 + this.backgroundPadding.left + this.backgroundPadding.right);
			// The height stacks the title band, the item, two text lines, the code image with its
			// margins, one more text line and a small one, the bottom gap, and the background
			// padding.
			this.bitmapHeight = (this.titleTop + this.titleTextSize + this.titleBottom + this.itemHeight +
					this.textTop + (this.textSize + this.lineSpace) * 2 +
					this.planarCodeTop + this.planarCodeIntrinsicHeight + this.planarCodeBottom +
					this.textSize + this.lineSpace + this.smallTextSize + this.lineSpace +
					this.bottomPadding + this.backgroundPadding.top + this.backgroundPadding.bottom);
		} else {
			// Example: a 720x1280 screen with maxHeight 400 gives items 400 high and 720*400/1280
			// = 225 wide.
			if (this.screenHeight <= this.maxHeight) {
				this.itemHeight = this.screenHeight;
				this.itemWidth = this.screenWidth;
			} else {
				this.itemHeight = this.maxHeight;
				this.itemWidth = (this.screenWidth * this.itemHeight / this.screenHeight);
			}

			// Width is a leading gap, then each item plus its trailing gap, then a code column of
			// planarCodeWidth with planarCodeEdge on each side; three 225-wide items with gap 10
			// take 10 + 235*3 = 715 before the column.
			this.bitmapWidth = (this.itemPaddingEdge
					+ (this.itemWidth + this.itemPaddingEdge) * this.itemCount + this.planarCodeEdge
					* 2 + this.planarCodeWidth + this.backgroundPadding.left + this.backgroundPadding.right);
			// Height holds only the icon row above a single row of items.
			this.bitmapHeight = (this.goPaddingEdge + this.iconHeight + this.goPaddingBottom
					+ this.itemHeight + this.itemPaddingEdge + this.backgroundPadding.top + this.backgroundPadding.bottom);
		}
	}

	/**
	 * 创建一个合成后的Bitmap对象
	 */
	public Bitmap createBitmap() {
		// A null or empty list, including after recycle, yields null instead of a bitmap.
		if ((this.items != null) && (this.items.size() != 0)) {
			if (this.items.size() == 1)
			{
				return createSingleItemBitmap();
			} else {
				return createMultiItemBitmap();
			}
		} else {
			return null;
		}
	}

	/**
	 * 图片数量为1的时候调用的方法
	 */
	private Bitmap createSingleItemBitmap() {
		int i;
		// drawRect is recreated here because recycle may have set it to null.
		if (this.drawRect == null) {
			this.drawRect = new Rect();
		}
		Bitmap bitmap = null;
		Canvas canvas = null;
		Paint paint = null;
		// 创建一个bitmap对象，一个画布，一个画笔
		bitmap = Bitmap.createBitmap(this.bitmapWidth, this.bitmapHeight, Bitmap.Config.ARGB_8888);
		canvas = new Canvas();
		paint = new Paint();
		// The filter adds anti-aliasing and bitmap filtering to every scaled draw on this canvas.
		canvas.setDrawFilter(this.drawFilter);
		canvas.setBitmap(bitmap);

		drawRect.set(0, 0, bitmapWidth, bitmapHeight);
		shareBackground.setBounds(drawRect);
		shareBackground.draw(canvas);
		// After the background fills the whole bitmap, the canvas shifts by the background
		// padding, so every later coordinate is relative to its content area.
		canvas.translate(backgroundPadding.left, backgroundPadding.top);

		//draw the golauncher pic
		drawRect.set(this.goPaddingEdge, this.goPaddingEdge,
				this.goPaddingEdge + this.iconHeight, this.goPaddingEdge + this.iconHeight);
		canvas.drawBitmap(this.iconDrawable.getBitmap(), null, this.drawRect, paint);

		//title
		paint.setAntiAlias(true);
		paint.setColor(Color.BLACK);
		paint.setTextSize(this.titleTextSize);
		int x = this.titleTop + this.iconHeight;
		// The baseline sits two-thirds of the text size below titleTop, roughly centring the
		// glyphs in the title band.
		int y = this.titleTop + (this.titleTextSize * 2 / 3);
		canvas.drawText(this.titleText, x, y, paint);

		// draw the item background pic
		int left = this.edge;
		int top = this.titleTop + this.titleTextSize + this.titleBottom;
		// The frame extends past the item rect by the nine-patch padding, so its border surrounds
		// the picture.
		this.itemBackground.setBounds(left - this.itemPadding.left, top - this.itemPadding.top,
				left + this.itemWidth + this.itemPadding.right, top + this.itemHeight + this.itemPadding.bottom);
		this.itemBackground.draw(canvas);
		int right = left + this.itemWidth;
		int bottom = top + this.itemHeight;
		this.drawRect.set(left, top, right, bottom);
		// The item picture is scaled into drawRect whatever size loadItemBitmap returns.
		canvas.drawBitmap(loadItemBitmap(((Integer) this.items.get(0)).intValue()), null,
				this.drawRect, paint);

		//draw the lines of text
		paint.setColor(0xFF7E817A);
		paint.setTextSize(this.textSize);
		x = this.textLeft;
		y = top + this.itemHeight + this.textTop;
		//换行

		String[] lines = TextLineUtil.splitLines(this.contentText, bitmapWidth - textLeft * 2, paint);

		if (lines != null)
		{
			for (int j = 0; j < lines.length; ++j)
			{
				// y advances before each draw, so the first baseline sits one line step below the
				// textTop offset.
				y += this.lineSpace + this.textSize;
				canvas.drawText(lines[j], x, y, paint);
			}
		}

		// Centres the code image horizontally at its intrinsic size.
		x = ((this.bitmapWidth - this.planarCodeIntrinsicWidth) / 2);
		// This overwrites the planarCodeTop field loaded from resources, so any later use of the
		// field sees one line step instead.
		this.planarCodeTop = (this.textSize + this.lineSpace);
		y += this.planarCodeTop;

		this.drawRect.set(x, y, x + this.planarCodeIntrinsicWidth, y + this.planarCodeIntrinsicHeight);

		canvas.drawBitmap(this.planarCodeDrawable.getBitmap(), null, this.drawRect, paint);

		paint.setColor(0xFF5EBE00);
		paint.setTextSize(textSize);
		// Measures the body text so it can be centred on the bitmap width.
		i = (int) paint.measureText(this.bodyText);
		x = ((this.bitmapWidth - i) / 2);
		y += this.planarCodeIntrinsicHeight + this.planarCodeBottom;
		canvas.drawText(this.bodyText, x, y, paint);
		return bitmap;
	}

	/**
	 * 大于一张图片时候调用的方法
	 */
	private Bitmap createMultiItemBitmap() {
		int i = 0;
		if (this.drawRect == null) {
			this.drawRect = new Rect();
		}
		Bitmap bitmap = null;
		Canvas canvas = null;
		Paint paint = null;
		// 创建一个bitmap对象，一个画布，一个画笔
		bitmap = Bitmap.createBitmap(this.bitmapWidth, this.bitmapHeight, Bitmap.Config.ARGB_8888);
		canvas = new Canvas();
		paint = new Paint();
		canvas.setDrawFilter(this.drawFilter);
		canvas.setBitmap(bitmap);
		int left = 0;
		int top = 0;
		int right = 0;
		int bottom = 0;

		drawRect.set(0, 0, bitmapWidth, bitmapHeight);
		shareBackground.setBounds(drawRect);
		shareBackground.draw(canvas);
		canvas.translate(backgroundPadding.left, backgroundPadding.top);

		// draw the golauncher pic
		left = this.goPaddingEdge;
		top = this.goPaddingEdge;
		right = this.goPaddingEdge + this.iconHeight;
		bottom = this.goPaddingEdge + this.iconHeight;
		this.drawRect.set(left, top, right, bottom);
		canvas.drawBitmap(this.iconDrawable.getBitmap(), null, this.drawRect, paint);

		// draw the plane pic
		right = this.bitmapWidth - this.planePaddingRight;
		left = right - this.goLauncherDrawable.getIntrinsicWidth();
		top = this.planePaddingTop;
		bottom = top + this.goLauncherDrawable.getIntrinsicHeight();
		this.drawRect.set(left, top, right, bottom);
		canvas.drawBitmap(this.goLauncherDrawable.getBitmap(), null, this.drawRect, paint);

		// draw the item background and pic
		left = this.itemPaddingEdge;
		// Items start below the icon row and are laid left to right, each step being itemWidth
		// plus itemPaddingEdge.
		top = this.goPaddingEdge + this.iconHeight + this.goPaddingBottom;
		while (i < this.items.size()) {
			this.itemBackground.setBounds(left - this.itemPadding.left, top - this.itemPadding.top,
					left + this.itemWidth + this.itemPadding.right, top + this.itemHeight + this.itemPadding.bottom);
			this.itemBackground.draw(canvas);
			right = left + this.itemWidth;
			bottom = top + this.itemHeight;
			this.drawRect.set(left, top, right, bottom);
			canvas.drawBitmap(loadItemBitmap(((Integer) this.items.get(i)).intValue()), null,
					this.drawRect, paint);
			left += (this.itemWidth + this.itemPaddingEdge);
			++i;
		}

		// draw the planar code pic
		int x = (this.itemWidth + this.itemPaddingEdge) * this.items.size() + this.planarCodeEdge
				+ (this.planarCodeWidth - this.planarCodeIntrinsicWidth) / 2;
		// top still holds the items' top here, so the code image lines up with the row, lowered by
		// planarCodeEdge.
		int y = top + this.planarCodeEdge;
		right = x + this.planarCodeIntrinsicWidth;
		bottom = y + this.planarCodeIntrinsicHeight;
		this.drawRect.set(x, y, right, bottom);
		canvas.drawBitmap(this.planarCodeDrawable.getBitmap(), null, this.drawRect, paint);

		// draw the lines of text
		paint.setAntiAlias(true);
		paint.setColor(0xFF000000);
		paint.setTextSize(titleTextSize);
		x = this.goPaddingEdge + this.iconHeight + this.goPaddingEdge;
		// The title baseline sits two-thirds of the way down the icon height.
		y = this.goPaddingEdge + this.iconHeight * 2 / 3;
		canvas.drawText(this.titleText, x, y, paint);
		paint.setColor(0xFF5EBE00);
		paint.setTextSize(textSize);

		// The body text starts at the left of the code column, planarCodeEdge below the code
		// image.
		x = (this.itemWidth + this.itemPaddingEdge) * this.items.size() + this.planarCodeEdge;
		y = bottom + this.planarCodeEdge;
		canvas.drawText(this.bodyText, x, y, paint);

		// 需要添加的文字
		paint.setColor(0xFF7E817A);
		paint.setTextSize(textSize);
		// The content text wraps to the code column width and starts 70 pixels below the body
		// text, advancing one line step before each draw.
		String[] lines = TextLineUtil.splitLines(this.contentText, this.planarCodeWidth, paint);
		if (lines != null) {
			int yS = y + 70;
			for (i = 0; i < lines.length; ++i) {
				yS += (this.lineSpace + this.textSize);
				canvas.drawText(lines[i], x, yS, paint);
			}
		}

		return bitmap;
	}

	/**
	 * 通过启动器命令获取指定项的缩略图
	 */
	private Bitmap loadItemBitmap(int itemIndex) {
		// Asks the launcher for item itemIndex's picture, passing the index and a scale as Floats;
		// the scale is itemWidth over screen width, e.g. 225/720 = 0.3125. The bitmap is read from
		// the bundle under "image" right after sendMessage returns, so it must be filled during
		// that call; otherwise getParcelable returns null.
		Bundle bundle = new Bundle();
		ArrayList args = new ArrayList(2);
		args.add(Float.valueOf(itemIndex));
		float f = (this.itemWidth * 1.0F / this.screenWidth);
		args.add(Float.valueOf(f));
		GoLauncher.sendMessage(this, 1000, 1096, -1, bundle, args);
		return (Bitmap) bundle.getParcelable("image");
	}

	/**
	 * Only drops references and recycles no bitmaps; afterwards createBitmap returns null because
	 * items is null.
	 */
	public void recycle()
	{
		if (this.iconDrawable != null) {
			this.iconDrawable = null;
		}
		if (this.itemBackground != null) {
			this.itemBackground = null;
		}
		if (this.shareBackground != null) {
			this.shareBackground = null;
		}
		if (this.planarCodeDrawable != null) {
			this.planarCodeDrawable = null;
		}
		if (this.goLauncherDrawable != null) {
			this.goLauncherDrawable = null;
		}
		if (this.items != null) {
			this.items = null;
		}
		if (this.drawRect != null) {
			this.drawRect = null;
		}
		if (this.itemPadding != null) {
			this.itemPadding = null;
		}
		if (this.backgroundPadding != null) {
			this.backgroundPadding = null;
		}
	}
}
