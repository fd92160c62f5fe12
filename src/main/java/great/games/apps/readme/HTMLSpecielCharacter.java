package great.games.apps.readme;

import org.jsoup.parser.Parser;

/**
 * HTML special characters. HTML40.unescape turns the HTML 4 entities of a text back into the
 * characters they stand for; the decoding itself is jsoup's.
 */
public class HTMLSpecielCharacter {

	public static final HTMLSpecielCharacter HTML40 = new HTMLSpecielCharacter();

	public String unescape(String text) {
		return Parser.unescapeEntities(text, false);
	}
}
