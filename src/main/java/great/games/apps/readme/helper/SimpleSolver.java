/*
 * Serves a fixed list of entries taken from its parameters, not from a download.
 */
package great.games.apps.readme.helper;

import android.content.Context;

import great.games.apps.readme.IFinishLoading;

import java.util.ArrayList;

public class SimpleSolver implements ISolver {
    private ArrayList<String> titles = new ArrayList<String>();
    private ArrayList<String> urls = new ArrayList<String>();

    private void clear() {
        titles.clear();
        urls.clear();
    }

    @Override
    public void solve(String result, String[] param) {
        clear();
        // Parameters come as title and URL pairs, and an odd count leaves the lists empty. For
        // example, {"World", u1, "U.S.", u2} gives two entries.
        if (param.length % 2 != 0)
            return;
        for (int i = 0; i < param.length; i += 2) {
            titles.add(param[i]);
            urls.add(param[i + 1]);
        }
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
    public void execute(Context con, String url, IFinishLoading finishDown) {
        // Nothing is downloaded: the callback runs at once on the calling thread, and solve then
        // ignores the result string.
        finishDown.finish("try");
    }

    @Override
    public int getSize() {
        return titles.size();
    }

}
