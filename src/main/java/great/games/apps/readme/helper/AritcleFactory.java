/*
 * Keeps a registry of news sources keyed by title, each with a start URL and an ordered list of
 * ArticleSolver steps, one step per navigation depth. Callers register sources with addUnit, then
 * look up a source's URL, its step count and the solver for a given depth by the same title; an
 * unknown title makes these lookups throw a NullPointerException.
 */
package great.games.apps.readme.helper;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Set;

public class AritcleFactory {
    /**
     * Keyed by title, so calling addUnit again with a title already present replaces the earlier
     * unit.
     */
    Hashtable<String, Unit> htUnits = new Hashtable<String, Unit>();

    public String getTitle(int key) {
        Set<String> keys = htUnits.keySet();
        // The index follows the Hashtable's key iteration order, which comes from hashing and not
        // from the order of the addUnit calls. An index at or past the size gives an empty string.
        return key < keys.size() ? keys.toArray(new String[]{})[key] : "";
    }

    public void addUnit(String title, String url, ArticleSolver... scr) {
        Unit value = new Unit();
        value.setTitle(title);
        value.setUrl(url);
        for (int i = 0; i < scr.length; i++)
            value.addScarper(scr[i]);


        htUnits.put(title, value);
    }

    public int getMaxDept(String title) {
        return htUnits.get(title).getMaxDept();
    }

    public String getUrl(String title) {
        return htUnits.get(title).getUrl();
    }

    public ArticleSolver getArticleSolver(String title, int dep) {
        return htUnits.get(title).getArticleSolver(dep);
    }

    private class Unit {
        private String Title;
        private String url;
        private ArrayList<ArticleSolver> scrList = new ArrayList<ArticleSolver>();

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public int getMaxDept() {
            return scrList.size();
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void addScarper(ArticleSolver scr) {
            scrList.add(scr);
        }

        public ArticleSolver getArticleSolver(int dep) {
            // Past the last step it returns a solver whose ISolver and parameters are both null,
            // and it does not throw.
            return scrList.size() > dep ? scrList.get(dep) : new ArticleSolver(null, null);
        }

    }
}
