/*
 * Downloads a page with a plain HTTP GET, parses it with jsoup and turns every element matched by
 * a CSS selector into an Article holding the element's text and its href. The no-argument
 * getArticles runs the download on its first call and keeps the list for later calls. The static
 * getArticles overload does only the parsing step, on content that was already fetched.
 */
package great.games.apps.readme.helper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Scraper {
	private String _siteUrl;
	private String _extractPattern;
	private ArrayList<Article> _articles;

	public ArrayList<Article> getArticles() {
		if (_articles == null)
			_articles = getArticlesFromUrl();
		// Callers never see null: after a failed download they get a fresh empty list.
		return _articles != null ? _articles : new ArrayList<Article>();
	}

	public Scraper(String siteUrl, String extractPattern) {

		_siteUrl = siteUrl;
		_extractPattern = extractPattern;
	}

	private ArrayList<Article> getArticlesFromUrl() {
		try {
			String content = getSiteContent(_siteUrl);
			return getArticles(content, _extractPattern);
		} catch (IOException e) {
			// A failed download is not cached, so the next call tries again.
			return null;
		}
	}

	public String getSiteContent(String siteUrl) throws IOException {
		URL myUrl = new URL(siteUrl);
		HttpURLConnection conn = (HttpURLConnection) myUrl.openConnection();
		try {
			conn.setRequestMethod("GET");
			conn.connect();
			InputStream in = conn.getInputStream();
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			String line;
			StringBuilder sb = new StringBuilder();
			// readLine strips the line breaks, so adjacent lines are joined with nothing between
			// them.
			while ((line = br.readLine()) != null)
				sb.append(line);
			br.close();
			return sb.toString();
		} finally {
			// Closes the stream too when the download fails partway.
			conn.disconnect();
		}
	}

	public static ArrayList<Article> getArticles(String siteContent,
			String extractPattern) throws IOException {
		Document doc;
		doc = Jsoup.parse(siteContent);

		Elements links = doc.select(extractPattern);
		ArrayList<Article> my = new ArrayList<Article>();
		Iterator<Element> it = links.iterator();
		while (it.hasNext()) {
			Article artic = new Article();
			Element elm = it.next();
			artic.Title = elm.text();
			// The href is taken as written, so relative links stay relative.
			artic.Link = elm.attr("href");
			my.add(artic);
		}
		return my;
	}
}
