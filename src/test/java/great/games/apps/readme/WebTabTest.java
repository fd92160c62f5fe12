/*
 * Runs the superclass's browser-screen checks against the launcher activity chosen by screen().
 * The superclass provides activity, address, web, toggle, link and pages, along with helpers such
 * as readArticle, heard, spoken and walkHistory. pages serves the test paths and records hits and
 * user agents for each path. The tests call the web view client's callbacks directly, press the
 * read-aloud toggle while speech completion comes through Device.speechDone, click the link's
 * span, and pick menu items.
 */
package great.games.apps.readme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import great.games.apps.readme.pager.TabsViewPagerFragmentActivity;
import great.games.apps.readme.preference.myPrefernce;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/** Browsing, reading aloud, the Wikipedia link and the menu in the launcher's Web tab; ReaderTest covers ReadToMeActivity's own paths. */
@RunWith(RobolectricTestRunner.class)
public class WebTabTest extends BrowserScreen {

	/**
	 * Picks the activity the superclass runs, here the tabbed launcher.
	 */
	@Override
	Class<? extends Activity> screen() {
		return TabsViewPagerFragmentActivity.class;
	}

	@Test
	public void browseLoadsTypedAddressesAndWalksTheHistory() {
		Device.enter(address, "localhost/a");
		assertEquals("http://localhost/a", address.getText().toString());
		assertEquals("http://localhost/a", shadowOf(web).getLastLoadedUrl());

		WebViewClient client = shadowOf(web).getWebViewClient();
		View bar = activity.findViewById(R.id.progressBar1);
		// The toggle and the link are set first so that onPageStarted can be seen clearing them.
		toggle.setChecked(true);
		link.setVisibility(View.VISIBLE);
		// Starting a page shows the progress bar and puts that page's URL in the address box;
		// finishing it hides the bar again.
		client.onPageStarted(web, "http://localhost/b", null);
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals("http://localhost/b", address.getText().toString());
		assertFalse(toggle.isChecked());
		assertEquals(View.GONE, link.getVisibility());
		client.onPageFinished(web, "http://localhost/b");
		assertEquals(View.GONE, bar.getVisibility());

		walkHistory();
	}

	@Test
	public void readAloudPausesResumesJumpsAndEnds() {
		ShadowTextToSpeech tts = readArticle();
		assertEquals(heard(), spoken(tts, 0));
		// The article was fetched with the same user agent string the web view uses.
		assertTrue(pages.agents.get("/article").contains(web.getSettings().getUserAgentString()));

		Device.speechDone.onDone("0");
		Device.speechDone.onDone("1");
		toggle.performClick();
		assertTrue(tts.isStopped());
		int before = tts.getSpokenTextList().size();
		toggle.performClick();
		assertEquals(heard().subList(1, 4), spoken(tts, before));
		assertEquals(1, pages.hits("/article"));

		before = tts.getSpokenTextList().size();
		activity.findViewById(R.id.forward).performClick();
		assertEquals(heard().subList(2, 4), spoken(tts, before));
		before = tts.getSpokenTextList().size();
		activity.findViewById(R.id.back).performClick();
		assertEquals(heard().subList(1, 4), spoken(tts, before));

		Device.speechDone.onDone("3");
		Device.idle(100);
		assertFalse(toggle.isChecked());
	}

	@Test
	public void aPageWithoutAnArticleUnchecksTheToggle() {
		Device.enter(address, pages.url("/empty"));
		toggle.performClick();
		// Polls until the toast text appears, since finding the article finishes later.
		Device.until(() -> "No article was found".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(toggle.isChecked());
		assertTrue(Device.tts().getSpokenTextList().isEmpty());
	}

	@Test
	public void theFirstNameBecomesAWikipediaLinkUnderThePage() {
		// After reading, the first name in the article shows up below the page as a link.
		readArticle();
		assertEquals(View.VISIBLE, link.getVisibility());
		String wiki = "http://en.wikipedia.org/wiki/Ada_Lovelace";
		assertEquals(wiki, link.getText().toString());
		ClickableSpan[] spans = ((Spanned) link.getText()).getSpans(0, wiki.length(), ClickableSpan.class);
		// Clicking the link's span opens the wiki page in the same web view. Starting that page
		// hides the link again.
		spans[0].onClick(link);
		assertEquals(wiki, shadowOf(web).getLastLoadedUrl());

		shadowOf(web).getWebViewClient().onPageStarted(web, wiki, null);
		assertEquals(View.GONE, link.getVisibility());
	}

	@Test
	public void menuOpensOptionsResetsAndQuits() {
		// The menu item and the options button both start the preferences screen.
		shadowOf(activity).clickMenuItem(R.id.menu_options);
		assertEquals(myPrefernce.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.options).performClick();
		assertEquals(myPrefernce.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		readArticle();
		toggle.performClick();
		// Resetting while paused drops the stored text, so the next toggle has to fetch the
		// article again and the hit count reaches 2.
		shadowOf(activity).clickMenuItem(R.id.menu_reset);
		toggle.performClick();
		Device.until(() -> pages.hits("/article") == 2);

		shadowOf(activity).clickMenuItem(R.id.menu_quit);
		assertTrue(activity.isFinishing());
	}
}
