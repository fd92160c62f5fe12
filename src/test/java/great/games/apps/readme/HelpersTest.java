/*
 * Calls each helper directly, with no screen: the scraper, link and topic helpers, the two solvers
 * that turn a page or a string list into titled links, the factory of solver levels, and the level
 * helper.
 */
package great.games.apps.readme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.URLSpan;

import great.games.apps.readme.helper.AritcleFactory;
import great.games.apps.readme.helper.Article;
import great.games.apps.readme.helper.ArticleSolver;
import great.games.apps.readme.helper.Scraper;
import great.games.apps.readme.helper.ScraperSolver;
import great.games.apps.readme.helper.SimpleSolver;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The helper calls, and the rules that the recommended tab's levels rest on. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

	/**
	 * Only the two links inside h3 match h3 > a, so the ad in a paragraph is left out; the doubly
	 * escaped ampersand shows how many times each helper unescapes a title.
	 */
	static final String LINKS = "<html><body><h3><a href=\"/one\">One &amp;amp; only</a></h3>"
			+ "<p><a href=\"/ad\">Ad</a></p><h3><a href=\"http://localhost/two\">Two</a></h3></body></html>";

	@Test
	public void helperCallsScrapeLinkAndFindNames() throws Exception {
		Pages pages = new Pages();
		pages.pages.put("/links", LINKS);
		// Scraper downloads the page itself; jsoup's text decodes one level of entities, leaving
		// &amp; in the title, and the relative href stays as written.
		ArrayList<Article> articles = new Scraper(pages.url("/links"), "h3 > a").getArticles();
		assertEquals(2, articles.size());
		assertEquals("One &amp; only", articles.get(0).Title);
		assertEquals("/one", articles.get(0).Link);
		assertEquals("http://localhost/two", articles.get(1).Link);
		// A page served with 404 gives an empty list.
		assertTrue(new Scraper(pages.url("/missing"), "h3 > a").getArticles().isEmpty());
		pages.stop();

		Spanned link = new HTMLHelper().from("Ada", "http://localhost/ada", null);
		assertEquals("Ada", link.toString());
		assertEquals("http://localhost/ada", link.getSpans(0, 3, URLSpan.class)[0].getURL());

		// Each run of capitalised words becomes one topic with its trailing space; the lowercase
		// words between them end a run.
		assertEquals(Arrays.asList("New York City ", "Red River "),
				new Filters().importentTopics("in New York City now, by the Red River then"));
	}

	@Test
	public void scraperSolverKeepsTheSelectedLinksWithTitlesUnescaped() {
		ScraperSolver solver = new ScraperSolver();
		solver.solve(LINKS, new String[] { "h3 > a" });
		assertEquals(2, solver.getSize());
		// ScraperSolver unescapes once more than Scraper, so the same title ends with a plain
		// ampersand.
		assertEquals("One & only", solver.getTitle(0));
		assertEquals("/one", solver.getUrl(0));
		solver.solve(LINKS, new String[0]);
		assertEquals(0, solver.getSize());
	}

	@Test
	public void simpleSolverTakesTitleAndAddressPairs() {
		SimpleSolver solver = new SimpleSolver();
		solver.solve(null, new String[] { "A", "http://a/", "B", "http://b/" });
		assertEquals(2, solver.getSize());
		assertEquals("B", solver.getTitle(1));
		assertEquals("http://b/", solver.getUrl(1));
		// An odd count leaves a title without an address, and then no pair is kept, not even the
		// complete first one.
		solver.solve(null, new String[] { "A", "http://a/", "B" });
		assertEquals(0, solver.getSize());
	}

	@Test
	public void factoryDepthsAreItsSolvers() {
		AritcleFactory factory = new AritcleFactory();
		SimpleSolver sections = new SimpleSolver();
		factory.addUnit("Site", "http://site/", new ArticleSolver(sections, new String[0]),
				new ArticleSolver(new ScraperSolver(), new String[] { "h3 > a" }));
		// The maximum depth is the number of solvers given to the unit; depth 2 is past the last
		// one, so its getSolver is null.
		assertEquals(2, factory.getMaxDept("Site"));
		assertEquals("http://site/", factory.getUrl("Site"));
		assertEquals(sections, factory.getArticleSolver("Site", 0).getSolver());
		assertNull(factory.getArticleSolver("Site", 2).getSolver());
		assertEquals("Site", factory.getTitle(0));
		assertEquals("", factory.getTitle(1));
	}

	@Test
	public void levelsMoveDownAndBackKeepingTheSiteTitle() {
		LevelHelper levels = new LevelHelper();
		LevelHelper.GroupOfUnits sites = levels.new GroupOfUnits();
		sites.add(0, "Site", "http://site/");
		levels.setCurrentGroup(sites);
		// Without a next group there is nothing to enter, and at depth 0 there is nothing to go
		// back to.
		assertFalse(levels.next(0));
		assertFalse(levels.prev());

		LevelHelper.GroupOfUnits sections = levels.new GroupOfUnits();
		sections.add(0, "World", "http://site/world/");
		levels.setNextGroup(0, sections);
		assertTrue(levels.next(0));
		assertEquals(1, levels.getDep());
		assertEquals("World", levels.getTitle(0));
		assertEquals("Site", levels.getBaseTitle(0));

		// An empty group can be entered too; the base title for depth 1 is still the site's, while
		// the empty group has no title at 0.
		levels.setNextGroup(0, levels.new GroupOfUnits());
		assertTrue(levels.next(0));
		assertEquals(2, levels.getDep());
		assertEquals("Site", levels.getBaseTitle(1));
		assertNull(levels.getTitle(0));

		assertTrue(levels.prev());
		assertTrue(levels.prev());
		assertEquals("Site", levels.getTitle(0));
	}
}
