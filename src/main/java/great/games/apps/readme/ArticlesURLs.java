/*
 * Pulls up to three headline-and-link pairs out of a page's HTML with regular expressions and
 * writes them into holder objects the caller supplies. getURLsOfArticles stores the first three
 * blocks that match a pattern chosen by depth. It then reads a headline and a link from each block
 * and strips the angle brackets the patterns leave on. main runs the extractor on a built-in
 * sample and prints what was filled.
 */
package great.games.apps.readme;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ArticlesURLs {

     private static final int MAX_DEPTH = 2; 
     private static final String NAME_OF_PAGE = "ny times";
     private static final String URL_OF_PAGE = "http://www.nytimes.com/";

     //return the maximum depth
     public int getMaxDep () {

         return MAX_DEPTH;

    }
     
     //return the name of the page
    public String getTitle () {
    	
    	return NAME_OF_PAGE;
    }
    
    //return the url for the page
    public String getUrl () {
    	
    	return URL_OF_PAGE;
    }
    

    /**
     * NyTimes must already hold three constructed entries, because only their fields are assigned.
     * Entries past the blocks the page has stay as they were.
     * Depth 0 matches list items; any other depth matches h3 blocks.
     */
    public  void getURLsOfArticles (int dep, String NewspaperPage, StructHeadlineandURL[] NyTimes) throws Exception{

        // Quotes are removed first so that an href value ends at the tag's closing bracket, and
        // the link pattern can stop there without a trailing quote.
        String s = NewspaperPage.replaceAll("\"","");
        Pattern pat = Pattern.compile("<h3>[\\s\\S]*?</h3>");
        // Holds at most three blocks; i counts how many were stored and bounds both later loops.
        String[] RegexCatches = new String[3];
         if (dep == 0) pat = Pattern.compile("<li id=[\\s\\S]*?</li>");
         Matcher matcher = pat.matcher(s);

         int i = 0;

         while(matcher.find()) {
             if (i<3){
                    RegexCatches[i%3] = matcher.group();
                    i++;
            }
            // Every match is printed, including those past the third, which are not stored.
            System.out.println(matcher.group());
         }

         /* Run the Regex Catches */
         for (int j = 0; j < i ; j++)
         {
            Pattern headline = Pattern.compile(">[\\s\\S]*?<");
            matcher = headline.matcher(RegexCatches[j]);

            int k = 0;

            // The headline is the second >...< run. In the sample's first block the first run is
            // the empty gap after <h3>, and the second is the anchor text, which becomes the
            // headline once its brackets are removed.
            while(matcher.find()) {
                if (k == 1)
                {
                    NyTimes[j].Headline= matcher.group();
                    k++;
                } else k++;
            }

            // The first "ht...>" run in the block is the link; later ones are headline text.
            Pattern link = Pattern.compile("ht[\\s\\S]*?>");
            matcher = link.matcher(RegexCatches[j]);

            if(matcher.find()) {
                    NyTimes[j].Url = matcher.group();
            }
         }

         for (int k = 0; k < i; k++)
         {
            // Both values still carry a bracket at each end from the patterns, so those brackets
            // are dropped here.
            NyTimes[k].Url = NyTimes[k].Url.replaceAll("[<>]","");
            NyTimes[k].Headline = NyTimes[k].Headline.replaceAll("[<>]","");

        }
    }



    /**
     * This is a non-static inner class, so each instance needs an enclosing ArticlesURLs, as
     * main's setup loop shows.
     */
    public class StructHeadlineandURL {
        public String Url = null;
        public String Headline = null;

    }


    public static void main(String[] args) {


        String NewspaperPage = "hgfhgfhf<h3><a href=\"http://www.nytimes.com/2013/03/26/world/middleeast/in-egypt-arrest-of-5-anti-islamist-figures-sought.html?ref=world\">Arrest "
                + "of Anti-Islamist Figures Is Ordered in Egypt</a></h3>  fdsfdsf vccxvcx"
                + "v<h3><a href=http://www.nytimes.com/2013/04/01/world/africa/kenya-sees-some-violence-after-vote-is-upheld.html?ref=world>Spurts of Violence Punctuate Calm After Kenyan Vote Is Upheld</a></h3> fdsfds"
                + "f bvcbvcvcxhjgjhj<h3><a href=http://www.nytimes.com/2013/04/01/world/hagel-facing-some-tough-decisions-at-pentagon.html?ref=w"
                + "orld>Hagel Warns of Big Squeeze at the Pentagon</a></h3>hgfhgfh";

        int i;
        StructHeadlineandURL[] NyTimes = new StructHeadlineandURL[3];
        /*Initialize articles*/
        for (i = 0; i < 3; i++)
            NyTimes[i] = new ArticlesURLs().new StructHeadlineandURL();

        ArticlesURLs ls = new ArticlesURLs();

        try {
            // Depth 1 selects the h3 pattern; the sample holds three h3 blocks, so all three
            // entries are filled.
            ls.getURLsOfArticles(1, NewspaperPage, NyTimes);
        }
        catch (Exception e) {

            e.printStackTrace();

        }

        for (i = 0; i < 3; i++)
        {
            System.out.println(NyTimes[i].Headline);
            System.out.println(NyTimes[i].Url);
        }

     }
};
