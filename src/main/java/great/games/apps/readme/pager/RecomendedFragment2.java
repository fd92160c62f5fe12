/*
 * Shows three fixed buttons from the layout and drives them through a RecomendedLogic, for which
 * it is also the IRecommandedState callback. A press on a row either loads the next level of
 * entries or, at the deepest level, starts or stops speech of that row's article. The logic
 * reports back through loading and speaking, and both rebuild every button from the logic's
 * titles. setTTS must be called before any button is used, because load, talk and stop all reach
 * the speech helper.
 */
package great.games.apps.readme.pager;

import android.graphics.LightingColorFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import great.games.apps.readme.R;
import great.games.apps.readme.TTSHelper;

import java.util.ArrayList;

public class RecomendedFragment2 extends Fragment implements BaseFragment,IRecommandedState
{
	RecomendedLogic logic = new RecomendedLogic();
	final ArrayList<Button> btns = new ArrayList<Button>();
	/**
	 * Single-slot holders: speakView keeps the button being read aloud and pauseView the one just
	 * stopped, so a second press on the same row can be told from a new request.
	 */
	View[] speakView= new View[1];
	View[] pauseView= new View[1];
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {		
		super.onActivityCreated(savedInstanceState);
		logic.setRecommandedStates(this);
		logic.init();
		View thisView = getView();
		Button btn1 = (Button) thisView.findViewById(R.id.buttonRow1);
		// As a color, 255 is 0x0000FF, so the filter zeroes red and green and adds full blue,
		// tinting the background blue.
		btn1.getBackground().setColorFilter(new LightingColorFilter(255,255));
		Button btn2 = (Button) thisView.findViewById(R.id.buttonRow2);
		btn2.getBackground().setColorFilter(new LightingColorFilter(255,255));
		Button btn3 = (Button) thisView.findViewById(R.id.buttonRow3);
		btn3.getBackground().setColorFilter(new LightingColorFilter(255,255));
		btns.add(btn1);
		btns.add(btn2);
		btns.add(btn3);		
		// Each button's tag is set to its row index 0..2 here; the click listener reads that tag.
		updateButtons();
		makeListenersB();
	}
	
	
	private void makeListenersB()
	{
		for(Button b: btns)
		{
			b.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// On press, all buttons are reset, every other one is disabled and the pressed
					// one shows Loading; returning false lets the click still fire on release.
					if(event.getAction() == MotionEvent.ACTION_DOWN)
					{
						updateButtons();
						for(Button b:btns)
							if (v != b)
							b.setEnabled(false);
						if(v instanceof Button)
							((Button)v).setText("Loading...");
						return false;
					}
					return false;
				}
			});
			b.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int num = (Integer)v.getTag();					
					// Below the source's last level the row opens another list; at the last level
					// it is an article to read.
					if(logic.getCurrentDept() < logic.getMaxDept(num))
						logic.load(getActivity(),num);
					else{
						if(speakView[0] != v)
						{
							speakView[0] = v;
							pauseView[0]=null;
							logic.talk(getActivity(),num);
						}
						else
						{
							// Pressing the row that is playing stops it with resume kept, so the
							// next press on it resumes the cached text.
							updateButtons();
							logic.stop(true);
							speakView[0] = null;
							pauseView[0] = v;
						}
					}
				}
			});
		}
	}
	
	private void updateButtons()
	{
		int i = 0;
		for(Button b:btns)
		{
			b.setEnabled(true);
			b.setText(logic.getTitle(i));
			b.setTag(i);
			i++;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	return inflater.inflate(R.layout.recomended, container, false);
	}
	
	public void setTTS(TTSHelper TTShelp)
	{
		logic.setTTS(TTShelp);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean handled = false;
		// previous() is false at the top level, so Back then goes unhandled to the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) &&logic.previous()) {
			logic.stop(false, getActivity());			
			speakView[0] = null;
			if (btns != null) {
				
				updateButtons();	
				handled = true;
			}
		}
		return handled;
	}

	@Override
	public void loading(boolean succses) {
		if(!succses)
		{
			Toast.makeText(getActivity(), 
					"Unable to download", Toast.LENGTH_SHORT).show();
			// The logic moved down a level before downloading, so a failed load steps back up.
			logic.previous();
		}
		updateButtons();		
	}

	@Override
	public void speaking(boolean succses) {
		updateButtons();
		if(succses)
			WriteToButton("Playing...\n Press to stop");
		else
			Toast.makeText(getActivity(), 
							"Unable to download", Toast.LENGTH_SHORT).show();	
	}
	
	private void WriteToButton(String text)
	{
		  if(speakView[0] != null &&speakView[0] instanceof Button)
			  ((Button)speakView[0]).setText(text);
	}
}
