/*
 * Checks TTSHelper's line-by-line reading against Robolectric's speech shadow. Each test starts
 * from a helper that allows resume, collects finished ids and has had a passing voice-data check,
 * and then takes the engine's shadow from Device.initTts. Completion is faked by passing a line's
 * index as a string to Device.speechDone. Results are compared against what the shadow recorded
 * after a given point.
 */
package great.games.apps.readme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentResolver;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

/** The line positions that reading, pausing, resuming and jumping rest on. */
@RunWith(RobolectricTestRunner.class)
public class TTSHelperTest {

	Activity activity;
	TTSHelper helper;
	ShadowTextToSpeech tts;
	/**
	 * Filled by the helper's finish callback with the id it reports, for example "1" when the
	 * second and last line of a two-line text is done.
	 */
	final List<String> finished = new ArrayList<String>();

	@Before
	public void start() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		helper = new TTSHelper(activity);
		helper.setAllowResume(true);
		helper.setFinish(finished::add);
		// Reports a passing voice-data check before the shadow is fetched on the next line.
		helper.onActivityResult(0, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS);
		tts = Device.initTts();
	}

	/** The lines spoken by the last call, separators left out. */
	List<String> lastSpoken(Runnable call) {
		// Taking the size first limits the result to entries the call adds: with 3 recorded and 4
		// added, subList(3, 7) is kept.
		int before = tts.getSpokenTextList().size();
		call.run();
		List<String> all = tts.getSpokenTextList();
		return all.subList(before, all.size()).stream().filter(s -> !s.equals("\n")).toList();
	}

	@Test
	public void jumpsStayWithinTheLinesAndOnlyWhileSpeaking() {
		assertEquals(Arrays.asList("a", "b", "c"), lastSpoken(() -> helper.speak("a\nb\nc")));
		Device.speechDone.onDone("1");
		assertEquals(Arrays.asList("c"), lastSpoken(() -> assertTrue(helper.next(1))));
		assertFalse(helper.next(1));
		assertFalse(helper.prev(3));
		assertEquals(Arrays.asList("a", "b", "c"), lastSpoken(() -> assertTrue(helper.prev(2))));

		// After a stop, jumps fail even to lines that exist.
		helper.stop(true);
		assertFalse(helper.next(1));
		assertFalse(helper.prev(0));
	}

	@Test
	public void resumeContinuesTheSameTextAndRestartsAnother() {
		helper.speak("a\nb\nc");
		Device.speechDone.onDone("1");
		helper.stop(true);
		// stop(true) keeps the lines and the position, so the helper is not empty.
		assertFalse(helper.isEmpty());
		assertEquals(Arrays.asList("b", "c"), lastSpoken(() -> helper.resume("a\nb\nc")));
		assertEquals(Arrays.asList("b", "c"), lastSpoken(() -> helper.resume("")));
		assertEquals(Arrays.asList("x", "y"), lastSpoken(() -> helper.resume("x\ny")));

		// stop(false) clears the stored lines, and so does reset.
		helper.stop(false);
		assertTrue(helper.isEmpty());
		helper.speak("a\nb");
		helper.reset();
		assertTrue(helper.isEmpty());
	}

	@Test
	public void theLastLineDoneFinishesAndRewinds() {
		helper.speak("a\nb");
		Device.speechDone.onDone("0");
		assertTrue(finished.isEmpty());
		Device.speechDone.onDone("1");
		assertEquals(Arrays.asList("1"), finished);
		assertFalse(helper.next(1));
		assertEquals(Arrays.asList("a", "b"), lastSpoken(() -> helper.resume("a\nb")));
	}

	@Test
	public void withoutResumeTheWholeTextIsSpokenAtOnce() {
		// Without resume, the text goes out as one utterance and nothing is kept for jumps.
		helper.setAllowResume(false);
		helper.speak("a\nb");
		assertEquals("a\nb", tts.getLastSpokenText());
		assertTrue(helper.isEmpty());
		assertFalse(helper.next(1));
	}

	@Test
	public void theSystemDefaultsNameTheLanguageOnlyWhenSet() {
		// This helper got no voice-data result. getLang therefore reads the secure settings, and
		// it names a locale only once both a language and a country are set. The display name
		// follows the default locale, for example "French (France)" in English.
		TTSHelper noEngine = new TTSHelper(activity);
		ContentResolver settings = activity.getContentResolver();
		Settings.Secure.putInt(settings, "tts_use_defaults", 1);
		Settings.Secure.putString(settings, "tts_default_lang", "fr");
		assertNull(noEngine.getLang());
		Settings.Secure.putString(settings, "tts_default_country", "FR");
		assertEquals(Locale.FRANCE.getDisplayName(), noEngine.getLang());
	}
}
