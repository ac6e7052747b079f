/*
 * Checks that TimerManager runs a ScheduleConfig's listeners exactly repeatCount times and then
 * stops, and that schedule returns false for a config with a period of 50 and its other fields
 * left at their defaults.
 */
package com.evrotia.core.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimerManagerTest {

	@Test
	public void scheduledConfigTicksItsRepeatCountThenStops() throws Exception {
		final AtomicInteger ticks = new AtomicInteger();
		// The latch needs three counts, so await returns as soon as the third tick arrives; it
		// fails after 5 seconds if fewer come.
		final CountDownLatch done = new CountDownLatch(3);
		ScheduleConfig config = new ScheduleConfig();
		config.period = 100;
		config.repeatCount = 3;
		config.listeners.add(new TickListener() {
			@Override
			public void onTick(ScheduleConfig c) {
				ticks.incrementAndGet();
				done.countDown();
			}
		});
		TimerManager manager = new TimerManager();
		assertTrue(manager.schedule(config, "test-timer"));
		assertTrue(done.await(5, TimeUnit.SECONDS));
		// The extra wait gives a timer that failed to stop time to tick again, which the count of
		// 3 below would catch.
		Thread.sleep(350);
		assertEquals(3, ticks.get());
	}

	@Test
	public void invalidConfigIsNotScheduled() {
		ScheduleConfig config = new ScheduleConfig();
		config.period = 50;
		assertFalse(new TimerManager().schedule(config, "too-fast"));
	}
}
