/*
 * Turns a downloaded HTML page into parallel lists of titles and URLs. execute starts the download
 * through HTMLContent and reports to the given IFinishLoading. The caller then passes the page to
 * solve with a CSS selector in param[0], and jsoup applies it: each matched element's unescaped
 * text goes to titles and its href goes to urls. getSize, getTitle and getUrl read the lists
 * afterwards, so they reflect only the last solve.
 */
package great.games.apps.readme.helper;

import android.content.Context;

import great.games.apps.readme.HTMLContent;
import great.games.apps.readme.HTMLSpecielCharacter;
import great.games.apps.readme.IFinishLoading;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ScraperSolver implements ISolver {
    HTMLContent html = new HTMLContent();
    private ArrayList<String> titles = new ArrayList<String>();
    private ArrayList<String> urls = new ArrayList<String>();

    public void setParam(String siteContent, String extractPattern) {

        try {
            getArticles(siteContent, extractPattern);
        } catch (IOException e) {

            e.printStackTrace();
        }
    }

    private void clear() {
        titles.clear();
        urls.clear();
    }

    private void getArticles(String siteContent,
                             String extractPattern) throws IOException {
        clear();

        org.jsoup.nodes.Document doc;
        doc = Jsoup.parse(siteContent);

        Elements links = doc.select(extractPattern);
        Iterator<Element> it = links.iterator();

        Element elm;
        while (it.hasNext()) {
            elm = it.next();
            titles.add(HTMLSpecielCharacter.HTML40.unescape(elm.text()));
            // Titles and urls are always appended together, so index i in one list matches index i
            // in the other.
            urls.add(elm.attr("href"));
        }

    }

    @Override
    public int getSize() {
        return titles.size();
    }

    @Override
    public String getTitle(int i) {
        return titles.get(i);
    }

    @Override
    public String getUrl(int i) {
        return urls.get(i);
    }

    @Override
    public void solve(String result, String[] param) {
        clear();

        // With no parameters the lists stay empty after the clear, so getSize returns 0.
        if (param.length > 0)
            setParam(result, param[0]);

    }

    @Override
    public void execute(Context con, String url, IFinishLoading finishDown) {
        html.getURLContentThread(con, url, finishDown);

    }

}
