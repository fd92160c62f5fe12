/*
 * Serves a front page with two h3 headlines and an ad link, a world section with one headline, and
 * the shared article, all on port 80. The first test walks the tabbed activity from sites to
 * headlines and from sections to one headline, reads it aloud, stops, resumes and goes back. The
 * second repeats the browsing on the two fragment versions, each in a bare activity. A section
 * whose page is not served gets a 404, and the screens keep the level they were on.
 */
package great.games.apps.readme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import great.games.apps.readme.pager.BaseFragment;
import great.games.apps.readme.pager.RecomendedFragment;
import great.games.apps.readme.pager.RecomendedFragment2;
import great.games.apps.readme.pager.TabsViewPagerFragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The recommended tab; the sites' names reach this server through the test JVM's hosts file. */
@RunWith(RobolectricTestRunner.class)
public class RecommendedTest {

	static final String PLAYING = "Playing...\n Press to stop";
	Pages sites;

	@Before
	public void serve() throws Exception {
		// The port is fixed, so each test must stop its server in stop, or the next test could not
		// bind it.
		sites = new Pages(80);
		sites.pages.put("/", "<html><body><h3><a href=\"http://www.huffingtonpost.com/storm.html\">Storms &amp;amp; floods</a></h3>"
				+ "<p><a href=\"/ad\">Not a headline</a></p><h3><a href=\"/other.html\">Other</a></h3></body></html>");
		sites.pages.put("/pages/world/", "<html><body><h3><a href=\"http://www.nytimes.com/bridge.html\">Bridge closed</a></h3></body></html>");
		sites.pages.put("/bridge.html", Pages.article(BrowserScreen.ARTICLE));
	}

	@After
	public void stop() {
		sites.stop();
	}

	static void press(View button) {
		long now = SystemClock.uptimeMillis();
		// Down and up share one time and position, so the pair is a quick tap.
		button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	static List<Button> buttons(View root, int... ids) {
		List<Button> buttons = new ArrayList<Button>();
		for (int id : ids)
			buttons.add((Button) root.findViewById(id));
		return buttons;
	}

	static List<String> titles(List<Button> buttons) {
		List<String> titles = new ArrayList<String>();
		for (Button b : buttons)
			titles.add(b.getText().toString());
		return titles;
	}

	static Button titled(List<Button> buttons, String title) {
		// A title not shown gives index -1, and get then throws.
		return buttons.get(titles(buttons).indexOf(title));
	}

	@Test
	public void browseTheSitesReadAHeadlineStopAndGoBack() {
		TabsViewPagerFragmentActivity activity = Device.launch(TabsViewPagerFragmentActivity.class);
		((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
		ViewGroup list = activity.findViewById(R.id.listview);
		List<Button> buttons = new ArrayList<Button>();
		for (int i = 0; i < list.getChildCount(); i++)
			buttons.add((Button) list.getChildAt(i).findViewById(R.id.buttonlist));
		List<String> sitesTitles = titles(buttons);
		assertTrue(sitesTitles.containsAll(Arrays.asList("The Huffington Post", "The New York Times", "Chicago Tribune")));

		press(titled(buttons, "The Huffington Post"));
		// Headlines come from a download, so the test waits; the ad is not under an h3 and is left
		// out, and the list's last button is blank.
		Device.until(() -> titles(buttons).contains("Storms & floods"));
		assertEquals(Arrays.asList("Storms & floods", "Other", ""), titles(buttons));
		// A blank button changes nothing and leaves the headlines enabled.
		press(buttons.get(2));
		assertEquals(Arrays.asList("Storms & floods", "Other", ""), titles(buttons));
		assertTrue(buttons.get(0).isEnabled());
		Device.pressBack(activity);
		assertEquals(sitesTitles, titles(buttons));

		press(titled(buttons, "The New York Times"));
		// The sections show at once, with no wait, unlike the headlines.
		assertEquals(Arrays.asList("Business", "World", "U.S."), titles(buttons));
		press(titled(buttons, "World"));
		Device.until(() -> titles(buttons).get(0).equals("Bridge closed"));

		Button headline = buttons.get(0);
		// A lone down event is enough to start loading; while it loads, the other headlines are
		// disabled.
		headline.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertEquals("Loading...", headline.getText().toString());
		assertFalse(buttons.get(1).isEnabled());
		Device.until(() -> headline.getText().toString().equals(PLAYING));
		// The engine speaks the article's first line, changed as heard() shows.
		assertEquals(BrowserScreen.heard().get(0), Device.tts().getSpokenTextList().get(0));
		// Pressing the playing headline stops the speech and restores its title; pressing again
		// plays it without a second download.
		press(headline);
		assertEquals("Bridge closed", headline.getText().toString());
		assertTrue(Device.tts().isStopped());
		press(headline);
		assertEquals(PLAYING, headline.getText().toString());
		assertEquals(1, sites.hits("/bridge.html"));

		// Back also stops the speech and returns to the sections.
		Device.pressBack(activity);
		assertTrue(Device.tts().isStopped());
		assertEquals(Arrays.asList("Business", "World", "U.S."), titles(buttons));
		// This section's page is not served, so the download fails with a toast and the sections
		// stay.
		press(titled(buttons, "Business"));
		Device.until(() -> "Unable to download".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(Arrays.asList("Business", "World", "U.S."), titles(buttons));
	}

	@Test
	public void theOtherVersionsOpenAndBrowseTheSitesAndSections() {
		for (Fragment fragment : new Fragment[] { new RecomendedFragment(), new RecomendedFragment2() }) {
			FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
			BaseFragment screen = (BaseFragment) fragment;
			// With no tabbed activity around it, each fragment is given its TTS helper before it
			// is added.
			screen.setTTS(new TTSHelper(host));
			host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
			host.getSupportFragmentManager().executePendingTransactions();
			// These versions show a fixed row of three buttons instead of the list.
			List<Button> buttons = buttons(fragment.getView(), R.id.buttonRow1, R.id.buttonRow2, R.id.buttonRow3);
			List<String> sitesTitles = titles(buttons);
			KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
			press(titled(buttons, "The Huffington Post"));
			Device.until(() -> titles(buttons).contains("Storms & floods"));
			// A button with no title leaves the level as it was.
			press(buttons.get(titles(buttons).indexOf("")));
			Device.idle(10);
			assertTrue(buttons.get(titles(buttons).indexOf("Other")).isEnabled());
			// The fragment's onKeyDown handles back itself and returns true when it moves up a
			// level.
			assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, back));
			press(titled(buttons, "The New York Times"));
			Device.idle(10);
			List<String> sections = Arrays.asList("Business", "World", "U.S.");
			assertEquals(sections, titles(buttons));
			// A section that fails to download leaves the sections shown.
			press(titled(buttons, "Business"));
			Device.until(() -> titles(buttons).equals(sections));
			assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, back));
			assertEquals(sitesTitles, titles(buttons));
		}
	}
}
