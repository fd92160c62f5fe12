/*
 * Callback for reporting whether speech playback or loading is in progress.
 */
package great.games.apps.readme.pager;

public interface IRecommandedState {
    public void speaking(boolean speaking);

    public void loading(boolean loading);
}
