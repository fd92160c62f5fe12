/*
 * Callback that receives a view's new bounds after its layout changes.
 */
package great.games.apps.readme;

public interface ILayoutChange
{
	public void layoutChanged (int left, int top, int right, int bottom);
}
