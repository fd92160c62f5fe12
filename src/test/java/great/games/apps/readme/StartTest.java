/*
 * Drives the launcher screen under Robolectric from its first flipper child to the pager it
 * switches to, and back again. Device.show moves the flipper to its last child, which must be the
 * two-tab pager whose web view has loaded the search page. The visible view tree is then printed
 * through the recursive print helper. Device.pressBack must return the flipper to its first child,
 * and a second Device.show must bring the same pager back.
 */
package great.games.apps.readme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import great.games.apps.readme.pager.TabsViewPagerFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launcher opens; README's start command runs this test and prints the screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherFadesIntoThePagerOfWebAndRecommendedTabs() {
		// setup() takes the activity through create, start and resume, so its layout and flipper
		// exist before any lookup.
		TabsViewPagerFragmentActivity activity = Robolectric.buildActivity(TabsViewPagerFragmentActivity.class).setup().get();
		ViewFlipper flipper = activity.findViewById(R.id.flipper);
		assertEquals(0, flipper.getDisplayedChild());
		// The speech engine is started before the switch, while the first child is still shown.
		assertNotNull(Device.startTts(activity));

		Device.show(activity);
		// The last child is at getChildCount() - 1, so with two children the shown index must be
		// 1.
		assertEquals(flipper.getChildCount() - 1, flipper.getDisplayedChild());
		// Automatic flipping must be off, or the flipper would move on from the pager on its own.
		assertFalse(flipper.isFlipping());
		ViewPager pager = activity.findViewById(R.id.viewpager);
		assertEquals(pager, flipper.getCurrentView());
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("Web", pager.getAdapter().getPageTitle(0));
		assertEquals("Recommended", pager.getAdapter().getPageTitle(1));
		WebView web = activity.findViewById(R.id.webView1);
		// The shadow records the last URL passed to loadUrl, so no page is fetched.
		assertEquals("http://www.google.com", shadowOf(web).getLastLoadedUrl());
		for (int i = 0; i < pager.getAdapter().getCount(); i++)
			System.out.println("Tab " + (i + 1) + ": " + pager.getAdapter().getPageTitle(i));
		print(flipper.getCurrentView(), "");

		Device.pressBack(activity);
		assertEquals(0, flipper.getDisplayedChild());
		Device.show(activity);
		assertEquals(pager, flipper.getCurrentView());
	}

	/**
	 * Skips views that are INVISIBLE or GONE together with their whole subtree. Ids of zero or
	 * below, such as View.NO_ID, print no name, since getResourceEntryName fails for them. Each
	 * level adds two spaces, so a child of the pager prints with "  " in front.
	 */
	static void print(View v, String indent) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		String id = v.getId() > 0 ? " @" + v.getResources().getResourceEntryName(v.getId()) : "";
		String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
		String url = v instanceof WebView ? " " + ((WebView) v).getUrl() : "";
		System.out.println(indent + v.getClass().getSimpleName() + id + text + url);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i), indent + "  ");
	}
}
