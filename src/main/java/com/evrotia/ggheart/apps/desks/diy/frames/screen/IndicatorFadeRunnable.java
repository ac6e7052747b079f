/*
 * Plays a fast fade-out on a DesktopIndicator, loading the animation once with the indicator as
 * its listener and reusing it on later runs.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import android.view.animation.AnimationUtils;

import go.launcher.theme.KissMe.R;

class IndicatorFadeRunnable implements Runnable
{
	final DesktopIndicator indicator;
	IndicatorFadeRunnable(DesktopIndicator indicator)
	{
		this.indicator = indicator;
	}
	@Override
	public void run()
	{
		if (indicator.animation == null)
		{
			indicator.animation = AnimationUtils.loadAnimation(indicator.getContext(), R.anim.fade_out_fast);
			indicator.animation.setAnimationListener(indicator);
		}
		else
		{
			try
			{
				// A reused animation still running is reset so startAnimation replays it from the
				// start; a NoSuchMethodError from these calls is ignored and the animation starts
				// as it is.
				if (!indicator.animation.hasEnded())
				{
					indicator.animation.reset();
				}
			}
			catch (NoSuchMethodError e)
			{
				// ignore
			}
		}
		indicator.startAnimation(indicator.animation);
	}
}
