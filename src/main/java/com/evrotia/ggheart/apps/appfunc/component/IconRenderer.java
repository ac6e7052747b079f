/*
 * Paints one BaseIcon's sprite and its badge, reading the owner's fields directly on each draw.
 * The sprite is inset by 19.4% of its width on both axes. While the owner is animating, the sprite
 * can wobble, with a rotation from the transition given to setAnimation and an offset fixed at
 * construction, and the selection sprites follow it. Otherwise owner.iconState picks the one badge
 * drawn beside the sprite.
 */
package com.evrotia.ggheart.apps.appfunc.component;

import android.graphics.Canvas;

import com.evrotia.core.mars.Transition;
import com.evrotia.core.mars.Widget;
import com.evrotia.ggheart.data.info.DefaultValues;

/**
 * App Icon的图标渲染类，主要负责图标、角标的绘制
 *
 */
public class IconRenderer extends Widget
{

	final BaseIcon owner;

	private Transition animationFrame = null;
	private final float scaleLimit = 0.75f;

	float currentScale;

	int drawX, drawY;

	private float badgeXRatio;
	private float badgeYRatio;

	public IconRenderer(BaseIcon owner, int index, int posX, int posY, int width, int height)
	{
		super(index, posX, posY, width, height);

		this.owner = owner;

		// The offsets are random in [0.15, 0.85) of the sprite width and height and fixed for this
		// renderer's life; a 72 px sprite gives 10 to 61.
		drawX = (int) (((float) Math.random() * 0.70000005f + 0.15f) * (owner.iconDrawable != null
				? owner.iconDrawable.getWidth()
				: BaseIcon.iconSize)); //random badge offset
		drawY = (int) (((float) Math.random() * 0.70000005f + 0.15f) * (owner.iconDrawable != null
				? owner.iconDrawable.getHeight()
				: BaseIcon.iconSize)); //random badge offset
		// The overlay badge is drawn at these fractions of the icon width; the upper badge uses
		// the x fraction only.
		badgeXRatio = 0.791f;
		badgeYRatio = 0.736f;
	}

	/**
	 * Null stops the current transition but leaves animationFrame set, so onDraw may still read
	 * it.
	 */
	public void setAnimation(Transition animationFrame)
	{
		if (this.animationFrame != null)
		{
			stopTransition(this.animationFrame);
		}
		if (animationFrame != null)
		{
			startTransition(animationFrame);
			this.animationFrame = animationFrame;
			animationFrame.startWithDelay(0, 0);
		}
	}

	/**
	 * Clears the wobble offset and rotation and the owner's pressed flag.
	 */
	public void resetIcon()
	{
		if (owner.iconDrawable != null)
		{
			owner.iconDrawable.setOffset(0.0f, 0.0f);
			owner.iconDrawable.setRotation(0.0f);
		}

		owner.iconPressed = false;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		int iconWidth = BaseIcon.iconSize;
		if (owner.iconDrawable != null)
		{
			iconWidth = owner.iconDrawable.getWidth();
		}

		if (owner.animating)
		{
			if (DefaultValues.iconShakeEnabled)
			{
				// Needs setAnimation to have supplied a transition; the rotation is 0.75 times its
				// current x. currentScale is reused below for the selection sprites, so without
				// shake they keep its last value, which starts at 0.
				currentScale = animationFrame.getCurrentX() * 0.75f;
				if (owner.iconDrawable != null)
				{
					owner.iconDrawable.setRotation(currentScale);
					owner.iconDrawable.setOffset(drawX, drawY);
					owner.iconDrawable.draw(canvas, owner.iconDrawable.getWidth() * 0.194f + drawX,
							owner.iconDrawable.getWidth() * 0.194f + drawY);
				}
			}
			else
			{
				if (owner.iconDrawable != null)
				{
					owner.iconDrawable.draw(canvas, iconWidth * 0.194f, iconWidth * 0.194f);
				}
			}

			if (owner.selectedState)
			{
				if (owner.iconPressed)
				{
					if (owner.pressedDrawable != null)
					{
						owner.pressedDrawable.setRotation(currentScale);
						owner.pressedDrawable.setOffset(drawX - (int) (iconWidth * 0.53f), (int) (iconWidth * 0.194f)
								+ drawY);
						owner.pressedDrawable.draw(canvas, iconWidth * 0.194f + drawX, iconWidth * 0.194f + drawY);
					}
				}
				else
				{
					if (owner.normalDrawable != null)
					{
						owner.normalDrawable.setRotation(currentScale);
						owner.normalDrawable.setOffset(drawX - (int) (iconWidth * 0.53f), (int) (iconWidth * 0.194f)
								+ drawY);
						owner.normalDrawable.draw(canvas, iconWidth * 0.194f + drawX, iconWidth * 0.194f + drawY);
					}

					// In the animating branch the overlay is drawn only for state 1 and only on an
					// unpressed, selected icon.
					if (owner.overlayDrawable != null && owner.iconState == 1)
					{
						owner.overlayDrawable.draw(canvas, iconWidth * badgeXRatio, iconWidth * badgeYRatio);
					}
				}
			}
		}
		else
		{
			//state
			if (owner.iconState == 1)
			{

				if (owner.iconDrawable != null)
				{
					owner.iconDrawable.draw(canvas, iconWidth * 0.194f, iconWidth * 0.194f);
				}
				if (owner.overlayDrawable != null)
				{
					owner.overlayDrawable.draw(canvas, iconWidth * badgeXRatio, iconWidth * badgeYRatio);
				}
			}
			else if (owner.iconState == 2)
			{
				if (owner.iconDrawable != null)
				{
					owner.iconDrawable.draw(canvas, iconWidth * 0.194f, iconWidth * 0.194f);
				}
				if (owner.upperDrawable != null)
				{
					owner.upperDrawable.draw(canvas, iconWidth * badgeXRatio, iconWidth * 0.1f);
				}
			}
			else if (owner.iconState == 3)
			{
				if (owner.iconDrawable != null)
				{
					owner.iconDrawable.draw(canvas, iconWidth * 0.194f, iconWidth * 0.194f);
				}
				// Needs the badge switched on and an earlier setAppCountDrawable. The text is
				// centred on countBounds and moved down by counterPadding.
				if (owner.appCountDrawable != null && owner.badgeEnabled
						&& owner.appCountText != null && owner.countBounds != null)
				{
					owner.appCountDrawable.draw(canvas);
					canvas.drawText(owner.appCountText, owner.countBounds.centerX(), owner.countBounds.centerY()
							+ owner.counterPadding, owner.textPaint);
				}
			}
			else if (owner.iconState == 4)
			{
				if (owner.iconDrawable != null)
				{
					owner.iconDrawable.draw(canvas, iconWidth * 0.194f, iconWidth * 0.194f);
				}
				// The lower badge uses the same random offset as the wobble and is drawn only with
				// the badge switched on.
				if ((owner.lowerDrawable != null) && owner.badgeEnabled)
				{
					owner.lowerDrawable.setOffset(drawX - (int) (iconWidth * 0.53f), (int) (iconWidth * 0.194f)
							+ drawY);
					owner.lowerDrawable.draw(canvas, iconWidth * 0.194f + drawX, iconWidth * 0.194f + drawY);
				}
			}
			else if (owner.iconState == 5)
			{
				if (owner.iconDrawable != null)
				{
					owner.iconDrawable.draw(canvas, iconWidth * 0.194f,
							iconWidth * 0.194f);
				}
				// notifyText is set from a positive count by setNotifyDrawable; the badge is drawn
				// only while that number is above 0.
				if (owner.notifyDrawable != null && owner.notifyText != null
						&& owner.countBounds != null && Integer.parseInt(owner.notifyText) > 0)
				{
					owner.notifyDrawable.draw(canvas);
					canvas.drawText(owner.notifyText, owner.countBounds.centerX(),
							owner.countBounds.centerY() + owner.counterPadding,
							owner.textPaint);
				}
			}
			else
			{
				if (owner.iconDrawable != null)
				{
					owner.iconDrawable.draw(canvas, iconWidth * 0.194f, iconWidth * 0.194f);
				}
			}

		}
	}

	@Override
	protected boolean onTick()
	{
		return false;
	}

}
