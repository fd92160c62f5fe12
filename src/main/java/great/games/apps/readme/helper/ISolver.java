/*
 * Source of title and URL pairs: execute fetches a page, solve fills entries from it, and getSize,
 * getTitle and getUrl read them.
 */
package great.games.apps.readme.helper;

import android.content.Context;

import great.games.apps.readme.IFinishLoading;

public interface ISolver {
    public void solve(String result, String[] param);

    public String getTitle(int i);

    public String getUrl(int i);

    public void execute(Context con, String url, IFinishLoading finishDown);

    public int getSize();
}
