package great.games.apps.readme;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewRootImpl;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ViewFlipper;

import java.time.Duration;

import org.robolectric.shadows.ShadowTextToSpeech;

/** What the device does and Robolectric leaves out: showing the window and playing animations. */
public class Device {

	public static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Answers the TTS data check as a device with voice data does, and lets the engine start. */
	public static ShadowTextToSpeech startTts(Activity activity) {
		Intent check = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.getAction());
		shadowOf(activity).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
		ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
		return tts;
	}

	public static void pressBack(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** Shows the activity's window and plays each fade of its flipper until the flipping stops. */
	public static void show(Activity activity) {
		((ViewRootImpl) activity.getWindow().getDecorView().getParent()).dispatchAppVisibility(true);
		ViewFlipper flipper = activity.findViewById(R.id.flipper);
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
