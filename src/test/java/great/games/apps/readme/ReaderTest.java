/*
 * Runs the shared browser-screen checks on the single-screen reader: its own launcher entry,
 * reading with pause and resume, the linked name under the article, the history buttons and the
 * options menu.
 */
package great.games.apps.readme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ViewFlipper;

import great.games.apps.readme.preference.myPrefernce;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/** The single-screen reader, ReadToMeActivity, where its paths are its own. */
@RunWith(RobolectricTestRunner.class)
public class ReaderTest extends BrowserScreen {

	@Override
	Class<? extends Activity> screen() {
		return ReadToMeActivity.class;
	}

	@Test
	public void aSecondLauncherEntryOpensOnTheReader() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(activity.getPackageName());
		List<String> entries = new ArrayList<String>();
		for (ResolveInfo entry : activity.getPackageManager().queryIntentActivities(main, 0))
			entries.add(entry.activityInfo.name);
		assertTrue(entries.contains(ReadToMeActivity.class.getName()));
		ViewFlipper flipper = activity.findViewById(R.id.flipper);
		// The reader opens on the web view's page of the flipper and does not flip on its own.
		assertEquals(web.getParent(), flipper.getCurrentView());
		assertFalse(flipper.isFlipping());
	}

	@Test
	public void readsPausesResumesAndLinksTheFirstName() {
		Device.enter(address, pages.url("/empty"));
		toggle.performClick();
		// A page with no paragraphs gives a toast, and the toggle springs back off.
		assertEquals("No article was found", ShadowToast.getTextOfLatestToast());
		assertFalse(toggle.isChecked());

		ShadowTextToSpeech tts = readArticle();
		assertEquals(heard(), spoken(tts, 0));
		// Reporting the first line done before the pause makes the resume start at the second
		// line, so the second to fourth lines are spoken again, and the article is downloaded only
		// once.
		Device.speechDone.onDone("1");
		toggle.performClick();
		int before = tts.getSpokenTextList().size();
		toggle.performClick();
		assertEquals(heard().subList(1, 4), spoken(tts, before));
		assertEquals(1, pages.hits("/article"));

		String wiki = "http://en.wikipedia.org/wiki/Ada_Lovelace";
		// Clicking the span loads the name's wiki page; starting that page through the web view
		// client then hides the link, turns reading off and writes the address.
		assertEquals(View.VISIBLE, link.getVisibility());
		((Spanned) link.getText()).getSpans(0, wiki.length(), ClickableSpan.class)[0].onClick(link);
		assertEquals(wiki, shadowOf(web).getLastLoadedUrl());
		shadowOf(web).getWebViewClient().onPageStarted(web, wiki, null);
		assertEquals(View.GONE, link.getVisibility());
		assertFalse(toggle.isChecked());
		assertEquals(wiki, address.getText().toString());
	}

	@Test
	public void historyAndMenu() {
		walkHistory();

		shadowOf(activity).clickMenuItem(R.id.menu_options);
		assertEquals(myPrefernce.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		Device.enter(address, pages.url("/article"));
		toggle.performClick();
		toggle.performClick();
		// Reset between the pause and the next read makes the article download again, where a
		// plain resume, as above, does not.
		shadowOf(activity).clickMenuItem(R.id.menu_reset);
		toggle.performClick();
		assertEquals(2, pages.hits("/article"));
		shadowOf(activity).clickMenuItem(R.id.menu_quit);
		assertTrue(activity.isFinishing());
	}
}
