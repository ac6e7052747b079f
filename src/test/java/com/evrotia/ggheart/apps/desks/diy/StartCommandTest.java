package com.evrotia.ggheart.apps.desks.diy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.evrotia.ggheart.appgame.AppCenterServer;
import com.evrotia.ggheart.appgame.appcenter.component.AppsManagementActivity;
import com.evrotia.ggheart.appgame.base.component.FeaturedContainer;
import com.evrotia.ggheart.appgame.base.imagecache.TabController;
import com.evrotia.ggheart.apps.desks.diy.messagecenter.MessageCenterActivity;
import com.evrotia.ggheart.apps.desks.diy.messagecenter.MessageCenterManager;
import com.evrotia.ggheart.apps.desks.diy.messagecenter.content.MessageEntry;
import com.evrotia.ggheart.apps.gowidget.GoWidgetTest;
import com.evrotia.ggheart.apps.gowidget.gostore.GoStore;

import go.launcher.theme.KissMe.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** After the start command's start, the centers opened from the menu show its stand-ins' own items. */
@RunWith(RobolectricTestRunner.class)
public class StartCommandTest {
	@Test
	public void storeAppCenterAndMessageCenterShowTheStandInsOwnItems() throws Exception {
		try (AutoCloseable standIns = LauncherStart.startStandIns()) {
			Activity launcher = AppCenterServer.startLauncher();
			AppCenterServer.online();
			GoStore store = AppCenterServer.openFromMenu(launcher, 103, GoStore.class);
			// The check is repeated through waitFor until the store window's texts include "Theme
			// 0", rather than made once.
			GoWidgetTest.waitFor(() -> GoWidgetTest.texts(store.getWindow().getDecorView()).contains("Theme 0"));

			AppCenterServer.openFromMenu(launcher, 130, AppsManagementActivity.class);
			// The app center's shown page is the one at the tab controller's current index.
			View featured = (View) TabController.componentManager.pages.get(TabController.componentManager.currentIndex);
			assertTrue(featured instanceof FeaturedContainer);
			assertTrue(GoWidgetTest.texts(featured).contains("Notes"));

			Activity center = AppCenterServer.openFromMenu(launcher, 120, MessageCenterActivity.class);
			ListView list = (ListView) center.findViewById(R.id.listview);
			// The check waits until the list has an adapter holding exactly two entries.
			GoWidgetTest.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
			assertEquals("New themes in the store",
					((MessageEntry) MessageCenterManager.getInstance(center).getMessages().get(0)).title);
		}
	}
}
