/*
 * Builds an HTML anchor from the title and url and parses it with Html.fromHtml into a styled
 * link.
 */
package great.games.apps.readme;

import android.text.Html;
import android.text.Spanned;
import android.webkit.WebView;

public class HTMLHelper {

	public Spanned from(String title, String url, WebView web) {

		String text = "<a href=\"" + url + "\">" + title + "</a>";

		return Html.fromHtml(text);
	}

}
