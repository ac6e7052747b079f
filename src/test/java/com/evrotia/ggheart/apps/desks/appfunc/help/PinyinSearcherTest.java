package com.evrotia.ggheart.apps.desks.appfunc.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.jb.util.pySearch.SearchResultItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PinyinSearcherTest {

	private SearchResultItem search(String key, String title) {
		return PinyinSearcher.getInstance(RuntimeEnvironment.getApplication()).search(key, title);
	}

	/** Job 10: an app is found by its name, ignoring case, and by the pinyin of its name. */
	@Test
	public void findsByNameAndPinyin() {
		SearchResultItem byName = search("Cam", "Camera");
		assertEquals(0, byName.mMatchPos);
		assertEquals(3, byName.mMatchWords);

		SearchResultItem ignoreCase = search("era", "CAMERA");
		assertEquals(3, ignoreCase.mMatchPos);

		// initials and whole readings, and a match that starts inside the title
		SearchResultItem initials = search("wx", "微信");
		assertTrue(initials.mMatchValue > 0);
		assertEquals(0, initials.mMatchPos);
		assertEquals(2, initials.mMatchWords);
		SearchResultItem inner = search("xiangji", "手机相机");
		assertEquals(2, inner.mMatchPos);
		assertEquals(2, inner.mMatchWords);
	}

	@Test
	public void noMatchAndBlankInput() {
		assertEquals(0, search("zz", "微信").mMatchValue);
		assertNull(search("", "微信"));
		assertNull(search("wx", null));
	}
}
