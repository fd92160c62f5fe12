/*
 * Offers the same recommended rows as a list: each of three buttons sits in its own inflated row,
 * shown by a ListView through StableArrayAdapter. All work happens on touch-down: every button is
 * disabled and marked Loading, then RecomendedLogic either loads the next level or starts, resumes
 * or stops speech. The logic's loading and speaking callbacks refresh the rows. Failures show one
 * reused toast, which is cancelled when the fragment pauses.
 */
package great.games.apps.readme.pager;

import android.content.Context;
import android.graphics.LightingColorFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import great.games.apps.readme.R;
import great.games.apps.readme.TTSHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecommendedFragmentList extends Fragment implements BaseFragment,IRecommandedState
{
	ListView listview;
	RecomendedLogic logic = new RecomendedLogic();
	/**
	 * Row views in display order; each one's position becomes its stable id in the adapter.
	 */
	final ArrayList<ViewGroup> layout = new ArrayList<ViewGroup>();
	final ArrayList<Button> btns = new ArrayList<Button>();
	View[] speakView= new View[1];
	View[] pauseView= new View[1];
	Toast msg_unable_download = null;
		
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {		
		super.onActivityCreated(savedInstanceState);
		logic.setRecommandedStates(this);
		logic.init();
		listview = (ListView) getView().findViewById(R.id.listview);
		layout.add(createButton());
		layout.add(createButton());
		// Three rows, one for each top-level entry that logic.init builds.
		layout.add(createButton());
		
		StableArrayAdapter adapter = new StableArrayAdapter(getActivity(),android.R.layout.simple_list_item_1,layout);
		listview.setAdapter(adapter);
		// Lets the focusable buttons inside rows take focus instead of the rows themselves.
		listview.setItemsCanFocus(true);
		updateButtons();
		
		makeListenersB();
		// Row clicks do nothing; the buttons handle all input.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View v,
					int position, long id) {
			}

		});

	}
	
	private ViewGroup createButton()
	{
		ViewGroup layout = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.button_list, null, false);
		Button btn = (Button) layout.findViewById(R.id.buttonlist);	
		
		btns.add(btn);		
		btn.getBackground().setColorFilter(new LightingColorFilter(255,255));
		
		return layout;
	}
	
	private void updateButtons()
	{
		int i = 0;
		// Redraws the rows so new text appears; the title and tag index counts only non-null
		// buttons.
		listview.invalidateViews();
		for(Button b:btns)
		{
			if (b != null) {
				b.setEnabled(true);
				b.setText(logic.getTitle(i));
				b.setTag(i);
				i++;
			}
		}
	}
	
	private void makeListenersB()
	{
		for(Button b: btns)
		{
			b.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction() == MotionEvent.ACTION_DOWN)
					{
						updateButtons();
						// Every button is disabled, the pressed one included, and the action runs
						// on press rather than on release.
						for(Button b:btns)
							b.setEnabled(false);
						if(v instanceof Button)
							((Button)v).setText("Loading...");
						// updateButtons has just reset the tag, so it is the row index.
						int num = (Integer)v.getTag();					
						// Below the source's last level the row opens another list; at the last
						// level it is an article.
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
								// Second press on the playing row: stop with resume kept, so the
								// next press resumes the cached text.
								updateButtons();
								logic.stop(true);
								speakView[0] = null;
								pauseView[0] = v;
							}
						}
						
						// Returning false leaves the button's own touch handling running.
						return false;
					}
					return false;
				}
			});
		}
	}
	
	@Override
	public void onPause() {
		// Cancels the reused toast so it does not stay on screen after the fragment leaves.
		if(msg_unable_download != null)
			msg_unable_download.cancel();
		super.onPause();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	return inflater.inflate(R.layout.recommended_list, container, false);
	}
	
	public void setTTS(TTSHelper TTShelp)
	{
		logic.setTTS(TTShelp);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean handled = false;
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
	
	private void showUnableToDownload()
	{
		if(msg_unable_download == null)
			msg_unable_download = Toast.makeText(getActivity(), 
					"Unable to download", Toast.LENGTH_SHORT);
		// Cancel before show, so repeated failures restart the one toast instead of queuing more.
		msg_unable_download.cancel();
		msg_unable_download.show();
		
	}

	@Override
	public void loading(boolean succses) {
		if(!succses)
		{
			showUnableToDownload();
			// Undoes the level advance that load made before the failed download.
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
			showUnableToDownload();
	}
	
	private void WriteToButton(String text)
	{
		  if(speakView[0] != null &&speakView[0] instanceof Button)
			  ((Button)speakView[0]).setText(text);
	}
	
	private class StableArrayAdapter extends ArrayAdapter<ViewGroup> {

        HashMap<ViewGroup, Integer> mIdMap = new HashMap<ViewGroup, Integer>();

        public StableArrayAdapter(Context context, int textViewResourceId,
        		List<ViewGroup> objects) {
            super(context, textViewResourceId, objects);
            for (int i = 0; i < objects.size(); ++i) {
                // Each row view is keyed to its position at construction; getItemId reads this
                // map.
                mIdMap.put(objects.get(i), i);
            }
        }

        @Override
		public View getView(int positon, View v, ViewGroup parent) {
        	// Ignores the recycled view and returns the stored row itself, so each position always
        	// shows the same view object and the resource id passed to super plays no part in
        	// layout.
        	return getItem(positon);
		}

        @Override
        public long getItemId(int position) {
            ViewGroup item = getItem(position);
            return mIdMap.get(item);
        }

        @Override
        public boolean hasStableIds() {
            // Ids come from the fixed map, so they hold for the adapter's lifetime.
            return true;
        }

    }
}
