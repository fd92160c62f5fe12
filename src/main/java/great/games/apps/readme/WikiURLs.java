package great.games.apps.readme;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

//WikiURLs extracts from a passage the titles that should be links to Wikipedia articles
public class WikiURLs
{
	public static ArrayList<String> getURLsWikiArticles(String passage)
	{
		// Drops punctuation after lowercase letters so a title stays matchable, e.g. "Red River,
		// then" becomes "Red River then".
		passage = passage.replaceAll("([a-z]+)[?:!.,;]*", "$1");
		System.out.println(passage);
	    // trying to find sequences of 2 or more words that begin with capital letter
        Pattern twoOrMoreWordsPattern = Pattern.compile("([A-Z][a-z]+ +){2,}");
        
        // Each word needs a trailing space, so one is added for a title at the very end.
        Matcher twoOrMoreWordsMatcher = twoOrMoreWordsPattern.matcher(passage + " ");
        ArrayList<String> list = new ArrayList<String>();
        
        
        // every sequence of two or more capitalised words becomes a Wikipedia link
        while (twoOrMoreWordsMatcher.find())
        {
            // With one group, groupCount() is 1, so only group(0), the whole match, is used.
            for (int i=0; i<twoOrMoreWordsMatcher.groupCount(); i++){
                
            String temp = "http://en.wikipedia.org/wiki/" + twoOrMoreWordsMatcher.group(i).replace(' ', '_');
                // The final space in the temp string is deleted in the next line
                temp = temp.substring(0,temp.length()-1);
                
                list.add(temp);
            }
        }
        return list;
	}
	
	public static void main(String[] args)
	{
		String NewspaperArticle = "Barack Obama, born in Hawai, " +
				"studied at Harvard University law " +
				"in the where he met Michelle Robinson, " +
				"his future wife.";
		
        String[] WikiArticlesURLs = getURLsWikiArticles(NewspaperArticle).toArray(new String[0]);
        //printing the found URLs
        System.out.println("The URLs are:");
        System.out.println(WikiArticlesURLs[0]);
        System.out.println(WikiArticlesURLs[1]);
        System.out.println(WikiArticlesURLs[2]);
	}
}
