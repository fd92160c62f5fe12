package great.games.apps.readme;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowTextToSpeech;

/** A browsing and reading screen launched over a local server of an article page and an empty one. */
public abstract class BrowserScreen {

	static final String[] ARTICLE = {
			"The old bridge over the river was closed on Monday after engineers found deep cracks in two of its supports, the city said in a statement.",
			"Ada Lovelace is the name the council chose for the new footbridge, which will be built beside the old one and open to walkers and cyclists next spring.",
			"Traffic will be sent through the eastern tunnel[1] until the repairs are done, and buses will run every ten minutes from the central station.",
			"Residents said the closure would add half an hour to their journeys, but most agreed that safety had to come first for the well-known bridge."};

	Pages pages;
	Activity activity;
	EditText address;
	ToggleButton toggle;
	WebView web;
	TextView link;

	abstract Class<? extends Activity> screen();

	@Before
	public void launch() throws Exception {
		pages = new Pages();
		pages.pages.put("/article", Pages.article(ARTICLE));
		pages.pages.put("/empty", "<html><body></body></html>");
		activity = Device.launch(screen());
		address = activity.findViewById(R.id.editText1);
		toggle = activity.findViewById(R.id.toggleButton1);
		web = activity.findViewById(R.id.webView1);
		link = activity.findViewById(R.id.Link);
	}

	@After
	public void stop() {
		pages.stop();
	}

	/** The lines a reader of ARTICLE hears: brackets removed, hyphens turned to spaces. */
	static List<String> heard() {
		String[] lines = ARTICLE.clone();
		for (int i = 0; i < lines.length; i++)
			lines[i] = lines[i].replace("[1]", "").replace('-', ' ');
		return Arrays.asList(lines);
	}

	/** Loads the article's address, turns the toggle on and waits for the first line to be spoken. */
	ShadowTextToSpeech readArticle() {
		Device.enter(address, pages.url("/article"));
		toggle.performClick();
		ShadowTextToSpeech tts = Device.tts();
		Device.until(() -> !tts.getSpokenTextList().isEmpty());
		return tts;
	}

	/** The lines spoken since the first ones, leaving out the separators between lines. */
	static List<String> spoken(ShadowTextToSpeech tts, int first) {
		List<String> all = tts.getSpokenTextList();
		return all.subList(first, all.size()).stream().filter(s -> !s.equals("\n")).toList();
	}

	/** The history buttons and the back key walk the WebView's history. */
	void walkHistory() {
		shadowOf(web).pushEntryToHistory("http://localhost/a");
		shadowOf(web).pushEntryToHistory("http://localhost/b");
		activity.findViewById(R.id.back).performClick();
		assertEquals("http://localhost/a", web.getUrl());
		activity.findViewById(R.id.forward).performClick();
		assertEquals("http://localhost/b", web.getUrl());
		Device.pressBack(activity);
		assertEquals("http://localhost/a", web.getUrl());
	}
}
