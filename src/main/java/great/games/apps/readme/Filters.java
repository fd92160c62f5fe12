package great.games.apps.readme;

import de.l3s.boilerpipe.BoilerpipeProcessingException;
import de.l3s.boilerpipe.extractors.ArticleExtractor;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Filters {
	
	/**
	 * This function returns only the text of the article,
	 * leaving out anything else on the page, such as ads and labels
	 * @param rawData the HTML of the page
	 * @return the text of the article, or an empty string if extraction fails
	 */
	public String getArticleFromContext(String rawData)
	{
		String text = "";
		
		// If extraction fails the result stays "", so callers get an empty string instead of an
		// exception.
		try{ text = ArticleExtractor.INSTANCE.getText(rawData);}catch(BoilerpipeProcessingException e){e.printStackTrace();}
		
		return text;

	}
	
	public String getArticleFromContextWithoutBrackets(String rawData){
		
		return cleanTextOfBrackets(getArticleFromContext(rawData));
		
	}
	
	public ArrayList<String> importentTopics(String passage){
		
		
		ArrayList<String> list = new ArrayList<String>();
	
		// Matches runs of two or more capitalised words, each followed by spaces. For example, "in
		// New York City now" yields "New York City ".
		Pattern twoOrMoreWordsPattern =
				Pattern.compile("([A-Z][a-z]+ +){2,}");
		Matcher twoOrMoreWordsMatcher = twoOrMoreWordsPattern.matcher(passage);
		
		while (twoOrMoreWordsMatcher.find()) {
			
			// groupCount is 1 here, so only group(0) is added: the whole run, including its
			// trailing space.
			for(int i = 0 ; i < twoOrMoreWordsMatcher.groupCount(); i ++){
				list.add(twoOrMoreWordsMatcher.group(i)); 
			}
		}
		return list;
	}

	public String cleanTextOfBrackets(String TextToClean){
		
		String textWithoutBrackets = "";

		if(!TextToClean.equals("")){
			
			// Removes bracketed spans that contain no '[' (so "a[1] b" becomes "a b"), then turns
			// hyphens into spaces. Empty input returns "".
			textWithoutBrackets = TextToClean.replaceAll("\\[[^\\[]*\\]","").replace("-", " ");
		}
		return textWithoutBrackets;
	}
}
