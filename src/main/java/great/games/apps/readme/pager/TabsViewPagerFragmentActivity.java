/*
 * Hosts a two-tab ViewPager, with a web tab and a recommended list sharing one TTSHelper, behind
 * an OpeningView shown in a ViewFlipper. It applies the full-screen and keep-screen-on preferences
 * and keeps the chosen tab across recreation. Once the opening view has stopped, key presses go to
 * the visible tab, and a Back that the tab does not handle replays the opening view.
 */
package great.games.apps.readme.pager;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ViewFlipper;

import great.games.apps.readme.OpeningView;
import great.games.apps.readme.R;
import great.games.apps.readme.TTSHelper;

public class TabsViewPagerFragmentActivity extends FragmentActivity {
	/**
	 * Static handle to the last created instance, so setCheckChanges works without one; it stays
	 * null until onCreate.
	 */
	private static Activity mainAcitivity = null;
	private PagerAdapter mPagerAdapter;
	private ViewPager mViewPager;
	OpeningView ov = new OpeningView();
	
	TTSHelper TTShelp = new TTSHelper(this);
	public static void setCheckChanges()
	{
		if(mainAcitivity != null)
		{
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(mainAcitivity);
			// fullscr defaults to off and notsleep to on, so with no saved preferences the status
			// bar shows and the screen stays awake.
			if (prefs.getBoolean("fullscr", false)) {				
				mainAcitivity.getWindow().setFlags(
		                WindowManager.LayoutParams.FLAG_FULLSCREEN,
		                WindowManager.LayoutParams.FLAG_FULLSCREEN);
			} else
						mainAcitivity.getWindow()
								.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			if (prefs.getBoolean("notsleep", true)) {
				mainAcitivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);				
			}
			else 
				mainAcitivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		// Set first, because setCheckChanges does nothing while the handle is null.
		mainAcitivity = this;
		setCheckChanges();
		TTShelp.setAllowResume(true);
		TTShelp.onCreate();
		// Must come before setContentView, or the window feature request throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.main_pager);
		ov.create((ViewFlipper) findViewById(R.id.flipper),2000);		
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		mViewPager = (ViewPager)super.findViewById(R.id.viewpager);
		mPagerAdapter = new PagerAdapter(super.getSupportFragmentManager(),mViewPager);
		WebFragment webFragment = new WebFragment();		
		webFragment.setTTS(TTShelp);		
		RecommendedFragmentList recommendedFragment = new RecommendedFragmentList();		
		recommendedFragment.setTTS(TTShelp);
		mPagerAdapter.addTab(webFragment, "1", "Web");
		mPagerAdapter.addTab(recommendedFragment, "2", "Recommended");
		// Keeps every tab alive off screen, so neither fragment is destroyed while the other is
		// shown.
		mViewPager.setOffscreenPageLimit(mPagerAdapter.getCount());
		if(savedInstanceState != null)
		{
			// Restores the tab index that onSaveInstanceState stored under the tab key.
			mViewPager.setCurrentItem(savedInstanceState.getInt("tab", 0));
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt("tab", mViewPager.getCurrentItem());		
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){		
		// Results go only to the speech helper; super is not called.
		TTShelp.onActivityResult(requestCode, resultCode);		
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean handled = false;
		// While the opening view is running, keys bypass the fragments.
		if (ov.isStopped()) {
			if (mPagerAdapter != null && mViewPager != null) {
				Fragment frag = mPagerAdapter.getItem(mViewPager
						.getCurrentItem());
				if (frag != null && frag instanceof BaseFragment) {
					BaseFragment bf = (BaseFragment) frag;
					handled = bf.onKeyDown(keyCode, event);
				}
			}
		}
		if (handled)
			return true;
		else if (ov.isStopped() && keyCode == KeyEvent.KEYCODE_BACK) {			
			ov.create((ViewFlipper) super.findViewById(R.id.flipper), 2000);
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}
}
