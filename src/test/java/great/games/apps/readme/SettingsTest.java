/*
 * Reaches the settings through the tabbed activity's options button and checks when each change
 * arrives: the language at once and at the next launch, JavaScript and full screen only when the
 * settings pause. The other tests launch with default or written preferences and check the web
 * view and the window flags.
 */
package great.games.apps.readme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;

import great.games.apps.readme.pager.TabsViewPagerFragmentActivity;
import great.games.apps.readme.preference.myPrefernce;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

/** The settings screen, reached from the app, and what its keys change. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	static final Locale FRENCH = Locale.FRANCE;

	/**
	 * Clicks every row whose adapter item equals the given object: a Preference in the settings
	 * list, a display name in the language dialog; with no match nothing is clicked.
	 */
	static void tapItem(ListView list, Object item) {
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++)
			if (adapter.getItem(i).equals(item))
				list.performItemClick(null, i, adapter.getItemId(i));
	}

	static boolean windowFlag(Activity activity, int flag) {
		return (activity.getWindow().getAttributes().flags & flag) != 0;
	}

	@Test
	public void changesTakeEffectOnReturnAndTheLanguageAtOnceAndAtTheNextStart() {
		// The engine has a French voice of its own variant, so plain French (France) is offered.
		ShadowTextToSpeech.addLanguageAvailability(new Locale("fr", "FR", "voice"));
		Activity main = Device.launch(TabsViewPagerFragmentActivity.class);
		main.findViewById(R.id.options).performClick();
		// The settings are built from the very intent the options button started.
		ActivityController<myPrefernce> controller = Robolectric
				.buildActivity(myPrefernce.class, shadowOf(main).getNextStartedActivity()).setup();
		PreferenceActivity settings = controller.get();
		Device.idle(100);

		// Each tap flips its setting: JavaScript from on to off, full screen from off to on.
		tapItem(settings.getListView(), settings.findPreference("javascript"));
		tapItem(settings.getListView(), settings.findPreference("fullscr"));
		Preference lang = settings.findPreference("lang");
		tapItem(settings.getListView(), lang);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		tapItem(dialog.getListView(), FRENCH.getDisplayName());
		// The list posts its dismissal to the dialog's window, which Robolectric never runs.
		dialog.dismiss();
		Device.idle(100);
		// The chosen language reaches the running engine before any pause.
		assertEquals(FRENCH, Device.tts().getCurrentLanguage());

		WebView web = main.findViewById(R.id.webView1);
		// Until the settings pause, the web view keeps JavaScript on; the pause applies the change
		// and sets the window full screen.
		assertTrue(web.getSettings().getJavaScriptEnabled());
		controller.pause();
		assertFalse(web.getSettings().getJavaScriptEnabled());
		assertTrue(windowFlag(main, WindowManager.LayoutParams.FLAG_FULLSCREEN));

		// A fresh launch makes a new engine, which starts in the saved language.
		Device.launch(TabsViewPagerFragmentActivity.class);
		assertEquals(FRENCH, Device.tts().getCurrentLanguage());
	}

	@Test
	public void byDefaultEveryFeatureIsOnAndNothingIsCleared() {
		Activity main = Device.launch(TabsViewPagerFragmentActivity.class);
		WebView web = main.findViewById(R.id.webView1);
		WebSettings settings = web.getSettings();
		// Without saved preferences, overview mode, JavaScript, images and form data are all on,
		// and the screen is kept awake.
		assertTrue(settings.getLoadWithOverviewMode() && settings.getJavaScriptEnabled()
				&& settings.getLoadsImagesAutomatically() && settings.getSaveFormData());
		assertFalse(shadowOf(web).wasClearCacheCalled() || shadowOf(web).wasClearHistoryCalled()
				|| shadowOf(web).wasClearFormDataCalled());
		assertTrue(windowFlag(main, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
		assertFalse(windowFlag(main, WindowManager.LayoutParams.FLAG_FULLSCREEN));
	}

	@Test
	public void theHomePageAndClearingOptionsApplyAtStart() {
		// The preferences are written through a plain activity before the app starts, so the
		// launch reads them.
		PreferenceManager.getDefaultSharedPreferences(Robolectric.setupActivity(Activity.class)).edit()
				.putString("homepage", "http://localhost/home").putBoolean("cleancache", true)
				.putBoolean("cleanhistory", true).putBoolean("cleanform", true)
				.putBoolean("notsleep", false).commit();
		Activity main = Device.launch(TabsViewPagerFragmentActivity.class);
		WebView web = main.findViewById(R.id.webView1);
		// The home page is loaded at start, each clearing option clears its part of the web view,
		// and notsleep off lets the screen sleep.
		assertEquals("http://localhost/home", shadowOf(web).getLastLoadedUrl());
		assertTrue(shadowOf(web).wasClearCacheCalled() && shadowOf(web).wasClearHistoryCalled()
				&& shadowOf(web).wasClearFormDataCalled());
		assertFalse(windowFlag(main, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
	}
}
