/*
 * Checks that the chooser frame opened for a newly added built-in widget lists as many styles as
 * the parser loads for that widget's provider, and that pressing its action button closes the
 * frame. The test starts the launcher and registers a widget whose cellX holds the first
 * provider's id. It opens the chooser with two launcher messages, then drains the main looper so
 * both are handled before the frame is looked up.
 */
package com.evrotia.ggheart.apps.gowidget.widgetThemeChoose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.ScreenEditTest;
import com.evrotia.ggheart.apps.gowidget.GoWidgetManager;
import com.evrotia.ggheart.apps.gowidget.GoWidgetProviderInfo;
import com.evrotia.ggheart.apps.gowidget.InnerWidgetParser;
import com.evrotia.ggheart.data.DataManager;
import com.evrotia.ggheart.data.info.BaseItemInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/**
 * The style chooser of a built-in widget on the desktop (frame 14000).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WidgetThemeChooseTest {

	@Test
	public void listsTheWidgetStylesAndClosesOnApply() throws Exception {
		ScreenEditTest.startLauncher();
		GoWidgetManager widgets = DataManager.getInstance().getGoWidgetManager();
		// get(0) needs at least one widget provider to be registered once the launcher has
		// started; an empty list throws here.
		GoWidgetProviderInfo provider = (GoWidgetProviderInfo) widgets.getThemeInfos().get(0);
		BaseItemInfo widget = new BaseItemInfo();
		widget.container = widgets.generateWidgetId();
		widget.cellX = provider.id;
		widgets.addWidget(widget, false);

		GoLauncher.sendMessage(this, 7000, 200, 14000, null, null);
		GoLauncher.sendMessage(this, 14000, 14001, widget.container, null, null);
		ShadowLooper.idleMainLooper();
		WidgetThemeChooseFrame frame = (WidgetThemeChooseFrame) GoLauncher.getFrame(14000);
		ArrayList styles = InnerWidgetParser.loadWidgetItems(RuntimeEnvironment.getApplication(), provider);
		// A null style list counts as zero, so a provider with no parseable styles expects an
		// empty chooser.
		assertEquals(styles == null ? 0 : styles.size(), frame.themeItems.size());

		frame.actionButton.performClick();
		ShadowLooper.idleMainLooper();
		// A null frame after the click and a looper drain shows that the chooser was removed.
		assertNull(GoLauncher.getFrame(14000));
	}
}
