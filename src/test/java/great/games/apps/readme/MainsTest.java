/*
 * Runs the two plain-Java mains with standard output caught and compares their last printed lines
 * with what their built-in samples hold; a third test calls the headline parser on a page of one
 * block.
 */
package great.games.apps.readme;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The plain-Java mains print what they find in their samples. */
public class MainsTest {

	static List<String> lastLines(Runnable main, int count) {
		// System.out is swapped for a buffer and restored in finally, so a failing main cannot
		// leave later tests printing into the buffer.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			main.run();
		} finally {
			System.setOut(out);
		}
		// \R matches any line break, and only the last count lines are checked, so whatever a main
		// prints before its results does not matter.
		List<String> lines = Arrays.asList(printed.toString().split("\\R"));
		return lines.subList(lines.size() - count, lines.size());
	}

	@Test
	public void wikiURLsPrintsTheLinksOfItsPassage() {
		assertEquals(Arrays.asList("The URLs are:", "http://en.wikipedia.org/wiki/Barack_Obama",
				"http://en.wikipedia.org/wiki/Harvard_University", "http://en.wikipedia.org/wiki/Michelle_Robinson"),
				lastLines(() -> WikiURLs.main(new String[0]), 4));
	}

	@Test
	public void articlesURLsPrintsThreeHeadlinesAndLinks() {
		List<String> lines = lastLines(() -> ArticlesURLs.main(new String[0]), 6);
		assertEquals("Arrest of Anti-Islamist Figures Is Ordered in Egypt", lines.get(0));
		assertEquals("http://www.nytimes.com/2013/03/26/world/middleeast/in-egypt-arrest-of-5-anti-islamist-figures-sought.html?ref=world", lines.get(1));
		assertEquals("Spurts of Violence Punctuate Calm After Kenyan Vote Is Upheld", lines.get(2));
		assertEquals("Hagel Warns of Big Squeeze at the Pentagon", lines.get(4));
		assertEquals("http://www.nytimes.com/2013/04/01/world/hagel-facing-some-tough-decisions-at-pentagon.html?ref=world", lines.get(5));
	}

	@Test
	public void articlesURLsFillsWhatThePageHasWithEachBlocksOwnLink() throws Exception {
		ArticlesURLs articles = new ArticlesURLs();
		// The entries must exist before the call, which fills their fields; three are made for a
		// page of only one block.
		ArticlesURLs.StructHeadlineandURL[] found = new ArticlesURLs.StructHeadlineandURL[3];
		for (int i = 0; i < 3; i++)
			found[i] = articles.new StructHeadlineandURL();
		articles.getURLsOfArticles(1, "<h3><a href=\"http://a/fight.html\">Night Fight</a></h3>", found);
		assertEquals("Night Fight", found[0].Headline);
		assertEquals("http://a/fight.html", found[0].Url);
		// An entry with no block on the page keeps its null Url.
		assertEquals(null, found[1].Url);
	}
}
