package great.games.apps.readme;

/**Interface to be notified upon getting webpage result*/
public interface IFinishLoading {
	
	/**
	 * content is the page body, or null when the download failed.
	 */
	public void finish (String content);
}
