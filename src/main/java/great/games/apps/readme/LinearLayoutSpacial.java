/*
 * A LinearLayout that, after laying out its children, passes its new bounds to the listener set
 * with setOnLayoutChange, but only when the layout actually changed and a listener is present.
 */
package great.games.apps.readme;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class LinearLayoutSpacial extends LinearLayout {


	public LinearLayoutSpacial(Context context) {
		super(context);
	}

	public LinearLayoutSpacial(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressLint("NewApi")
	public LinearLayoutSpacial(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	private ILayoutChange lc;
	
	public void setOnLayoutChange (ILayoutChange lc)
	{
		this.lc = lc;
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		// The base class runs first so the children are placed before the listener is told.
		super.onLayout(changed, l, t, r, b);

		if (changed && lc != null)
		{
			lc.layoutChanged (l, t, r, b);
		}
	}
}
