package great.games.apps.readme;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Downloading a page (HTMLContent) and cleaning its article text (Filters). */
@RunWith(RobolectricTestRunner.class)
public class ContentTest {

	Pages pages;
	HTMLContent html = new HTMLContent();

	@Before
	public void serve() throws Exception {
		pages = new Pages();
	}

	@After
	public void stop() {
		pages.stop();
	}

	static String page(String charset, String body) {
		return "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=" + charset
				+ "\"></head><body>" + body + "</body></html>";
	}

	@Test
	public void aDeclaredCharsetDecodesThePageAgain() {
		// The server sends UTF-8 bytes with no charset in its header, so they first arrive as ISO-8859-1.
		pages.pages.put("/utf8", page("utf-8", "caf\u00e9"));
		assertEquals(page("utf-8", "caf\u00e9"), html.getURLContent(pages.url("/utf8")));
		pages.pages.put("/unknown", page("no-such-charset", "caf\u00e9"));
		assertEquals(page("no-such-charset", "caf\u00c3\u00a9"), html.getURLContent(pages.url("/unknown")));
		// A charset in the header has already decoded the page, so the page's own is not applied again.
		pages.types.put("/utf8", "text/html; charset=UTF-8");
		assertEquals(page("utf-8", "caf\u00e9"), html.getURLContent(pages.url("/utf8")));
	}

	@Test
	public void aFailedDownloadGivesAnEmptyPage() {
		assertEquals("", html.getURLContent(pages.url("/missing")));
		pages.stop();
		assertEquals("", html.getURLContent(pages.url("/missing")));
	}

	@Test
	public void bracketsAreRemovedAndHyphensSpoken() {
		Filters filters = new Filters();
		assertEquals("a well known place ", filters.cleanTextOfBrackets("a well-known place [citation needed]"));
		assertEquals("", filters.cleanTextOfBrackets(""));
	}
}
