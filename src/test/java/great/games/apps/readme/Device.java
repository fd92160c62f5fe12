package great.games.apps.readme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.ViewFlipper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowTextToSpeech;

/**
 * What the device does and Robolectric leaves out (showing the window, playing the fades,
 * answering the TTS data check, reporting spoken lines), and the user's presses.
 */
public class Device {

	public static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Runs the main looper, in real time too, until the condition holds (10 s at most). */
	public static void until(BooleanSupplier condition) {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			idle(10);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		assertTrue(condition.getAsBoolean());
	}

	/** The activity launched and shown, with its TTS engine started. */
	public static <T extends Activity> T launch(Class<T> type) {
		T activity = Robolectric.buildActivity(type).setup().get();
		startTts(activity);
		show(activity);
		return activity;
	}

	/** Types into the field and presses Enter on it. */
	public static void enter(EditText field, String text) {
		field.setText(text);
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
	}

	public static ShadowTextToSpeech tts() {
		return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
	}

	/**
	 * The app's listener of spoken lines. The shadow engine would report every line done at once;
	 * here the tests report each line as the engine finishes it.
	 */
	public static UtteranceProgressListener speechDone;

	/** Answers the TTS data check as a device with voice data does, and lets the engine start. */
	public static ShadowTextToSpeech startTts(Activity activity) {
		Intent check = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.getAction());
		shadowOf(activity).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
		return initTts();
	}

	/** The engine that the check's result created reports itself ready. */
	public static ShadowTextToSpeech initTts() {
		ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
		speechDone = tts.getUtteranceProgressListener();
		ShadowTextToSpeech.getLastTextToSpeechInstance().setOnUtteranceProgressListener(null);
		return tts;
	}

	public static void pressBack(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** Shows the activity's window and plays each fade of its flipper until the flipping stops. */
	public static void show(Activity activity) {
		ViewFlipper flipper = activity.findViewById(R.id.flipper);
		flipper.dispatchWindowVisibilityChanged(View.VISIBLE);
		int shown = flipper.getDisplayedChild();
		for (int i = 0; i < 100 && flipper.isFlipping(); i++) {
			idle(100);
			if (flipper.getDisplayedChild() != shown) {
				shown = flipper.getDisplayedChild();
				Animation in = flipper.getInAnimation();
				in.initialize(1, 1, 1, 1);
				in.setStartTime(SystemClock.uptimeMillis());
				in.getTransformation(in.getStartTime() + in.getDuration() + 1, new Transformation());
			}
		}
		idle(100);
	}
}
