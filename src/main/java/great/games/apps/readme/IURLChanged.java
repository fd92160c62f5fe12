package great.games.apps.readme;

/*Notified when the url have been changed*/
public interface IURLChanged {

	/**
	 * Takes no arguments, so implementers must read the new address themselves.
	 */
	public void UrlChanged();
	
}
