/*
 * Plain holder for one scraped link: its text, subject and target.
 */
package great.games.apps.readme.helper;

public class Article {
	public String Title;
	public String Subject;
	public String Link;

}
