/*
 * Checks, on a Robolectric activity, that a frame added to an AbstractFrameManager receives a
 * command delivered to its id through the AsyncMessageManager. After the manager removes the
 * frame, delivery to that id must return false. CountingFrame records the last command it handled
 * and always answers true.
 */
package com.evrotia.core.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.evrotia.core.async.AsyncMessageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * A frame that the manager adds hears the commands sent to its id, through the receiver's
 * handleCommand, until the manager removes it.
 */
@RunWith(RobolectricTestRunner.class)
public class FrameMessagesTest {
	static class CountingFrame extends BaseFrame {
		final View view;
		/**
		 * -1 means no command yet; the final check needs the value to stay at 2002.
		 */
		int lastCommand = -1;

		CountingFrame(Activity activity, FrameManager manager, int id) {
			super(activity, manager, id);
			view = new View(activity);
		}

		@Override
		public View createView() {
			return view;
		}

		@Override
		public boolean handleCommand(Object sender, int senderId, int command, int commandId,
				Object value, List args) {
			lastCommand = command;
			return true;
		}
	}

	@Test
	public void addedFrameHearsItsCommandsUntilRemoved() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AsyncMessageManager messages = new AsyncMessageManager();
		// An empty anonymous subclass is all the test needs of the manager.
		AbstractFrameManager manager = new AbstractFrameManager(new FrameLayout(activity),
				messages) {
		};
		CountingFrame frame = new CountingFrame(activity, manager, 1000);
		assertTrue(manager.addFrame(frame, View.VISIBLE));

		// 1000 is the id the frame was built with, and 2002 is the command it should record.
		assertTrue(messages.deliverSyncDefault(this, 1000, 2002, -1, null, null));
		assertEquals(2002, frame.lastCommand);

		assertTrue(manager.removeFrameById(1000));
		assertFalse(messages.deliverSyncDefault(this, 1000, 2010, 0, null, null));
		// Still 2002, which shows that command 2010 never reached the removed frame.
		assertEquals(2002, frame.lastCommand);
	}
}
