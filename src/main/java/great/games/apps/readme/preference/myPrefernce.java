/*
 * Builds the settings list from the prefs resource and hands the changes on each time the screen
 * is paused.
 */
package great.games.apps.readme.preference;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import great.games.apps.readme.CustomWebView;
import great.games.apps.readme.R;
import great.games.apps.readme.pager.TabsViewPagerFragmentActivity;

/**
 * The settings screen. Changes take effect when the user leaves it.
 */
public class myPrefernce extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.layout.prefs);
	}

	@Override
	protected void onPause() {
		// A pause comes as the user leaves, before the screen below resumes, so the changes are in
		// place when that screen shows again.
		CustomWebView.setCheckChanges(this);
		TabsViewPagerFragmentActivity.setCheckChanges();
		super.onPause();
	}
}
