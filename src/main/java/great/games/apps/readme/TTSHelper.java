/*
 * Wraps the Android TextToSpeech engine for the host activity. onCreate starts a voice-data check,
 * the activity passes the result to onActivityResult, which builds the engine, and onInit then
 * attaches the progress listener and picks a language. With resume allowed, text is split on
 * newlines and each line is queued with its index as utterance id. The completion callback stores
 * that index in currPos, so stop(true) followed by resume restarts at the last finished line, and
 * next/prev jump by moving currPos. With resume off, the whole text is spoken as one flushed
 * utterance.
 */
package great.games.apps.readme;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.TextUtils;
import android.widget.Toast;

import great.games.apps.readme.preference.TTSListPreference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class TTSHelper implements TextToSpeech.OnInitListener {

	/**
	 * Used both to split the text into lines and as a separate utterance queued between lines.
	 */
	private final String seperator = "\n";

	private TextToSpeech myTTS;
	/**
	 * Request code for the data-check activity; onActivityResult ignores any other code.
	 */
	private int MY_DATA_CHECK_CODE = 0;
	private Activity context = null;
	private HashMap<String, String> params = new HashMap<String, String>();
	private int currPos = 0;
	private String currSpeech = "";
	private HashMap<Object, String> dataForInstance = new HashMap<Object, String>();
	private boolean allowResume = false;
	private boolean isSpeaking = false;
	/**
	 * Set by next/prev before resuming; while true, changePos leaves currPos alone. resumeBase
	 * clears it before queueing.
	 */
	private boolean dontChangePos = false;
	private IFinishLoading finishSpeak;
	/**
	 * Number of lines in the current queue, used by changePos to recognise the last line.
	 */
	private int WordsLength = 0;
	private HashMap<String, Locale> hm_lang = null;

	public TTSHelper(Activity context) {
		super();
		this.context = context;
	}

	public void onCreate() {
		// check for TTS data
		Intent checkTTSIntent = new Intent();
		checkTTSIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
		// The engine is not created until the activity forwards this result, so calls guarded by
		// myTTS null checks do nothing before then.
		context.startActivityForResult(checkTTSIntent, MY_DATA_CHECK_CODE);
	}

	public void onActivityResult(int requestCode, int resultCode) {
		if (requestCode == MY_DATA_CHECK_CODE) {
			if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
				// if data is installed, start up TTS
				myTTS = new TextToSpeech(context, this);
			} else {
				// data not installed, prompt to install it
				Intent installTTSIntent = new Intent();
				installTTSIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
				context.startActivity(installTTSIntent);
				// The engine is still created after prompting the install.
				myTTS = new TextToSpeech(context, this);
			}
		}
	}

	private void resumeBase(int pos) {
		if (myTTS != null) {
			isSpeaking = true;
			// Flushes the old queue before queueing again from pos, so a resume or jump does not
			// play lines twice.
			myTTS.stop();
			String[] words = currSpeech.split(seperator);
			WordsLength = words.length;
			dontChangePos = false;
			for (int i = pos; i < words.length; i++) {
				// Each line's id is its index. For "a\nb\nc" and pos 1, "b" is queued as "1" and
				// "c" as "2". Separator utterances get no id.
				params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, String.valueOf(i));
				myTTS.speak(words[i], TextToSpeech.QUEUE_ADD, params);
				myTTS.speak(seperator, TextToSpeech.QUEUE_ADD, null);
			}
		}
	}

	public void speakForResumeLater(String speech) {
		// resumeBase overwrites this id with a line index before any line is queued.
		params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "done");
		currPos = 0;
		currSpeech = speech;

		resumeBase(0);
	}

	public boolean next(int add) {
		boolean ans = false;
		int temp = currPos + add;
		// For a 5-line text with currPos 3, next(2) gives 5, which is not below 5, so nothing
		// happens.
		if (allowResume && isSpeaking && temp < (currSpeech.split(seperator)).length) {
			dontChangePos = true;
			currPos = temp;
			ans = true;
			resume();
		}
		return ans;
	}

	public boolean prev(int minus) {
		boolean ans = false;
		int temp = currPos - minus;
		if (allowResume && isSpeaking && temp >= 0) {
			dontChangePos = true;
			currPos = temp;
			ans = true;
			resume();
		}
		return ans;
	}

	public void resume() {
		resumeBase(currPos);
	}

	public void speakFlush(String speech) {
		isSpeaking = true;
		currPos = 0;
		if (myTTS != null) {
			// One utterance with no id, so no line position is tracked in this mode.
			myTTS.speak(speech, TextToSpeech.QUEUE_FLUSH, null);
		}
	}

	public void stop(boolean forResumeLater) {
		isSpeaking = false;
		// stop(true) keeps the text and position for a later resume; stop(false) forgets both.
		if (!forResumeLater) {
			currPos = 0;
			currSpeech = "";
		}
		if (myTTS != null) {
			myTTS.stop();
		}
	}

	public void onDestory() {
		currPos = 0;
		if (myTTS != null) {
			myTTS.stop();
			myTTS.shutdown();
		}
	}

	/**
	 * Non-numeric or null ids fall back to defaultNum.
	 */
	private int convertStringToInt(String strNum, int defaultNum) {
		int num = defaultNum;
		try {
			num = Integer.parseInt(strNum);
		} catch (Exception e) {}
		return num;
	}

	// tracks the position of the last spoken line and reports when the last one is done
	private void changePos(String utteranceId) {

		// Keeps a position just chosen by next/prev.
		if (!dontChangePos)
			currPos = convertStringToInt(utteranceId, 0);

		// After the last line, the finish listener gets its id and, unless a jump is pending, the
		// position returns to the start and the reading is no longer speaking.
		if ((WordsLength - 1) == currPos && finishSpeak != null) {
			finishSpeak.finish(utteranceId);
			if (!dontChangePos) {
				currPos = 0;
				isSpeaking = false;
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
	public void setTts() {
		if (myTTS != null) {
			// API 15 and later use the progress listener, older versions the completion listener;
			// both feed changePos.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
				myTTS.setOnUtteranceProgressListener(new UtteranceProgressListener() {
					@Override
					public void onDone(String utteranceId) {
						changePos(utteranceId);
					}

					@Override
					public void onError(String utteranceId) { }

					@Override
					public void onStart(String utteranceId) { }
				});
			} else {
				myTTS.setOnUtteranceCompletedListener(new TextToSpeech.OnUtteranceCompletedListener() {
					@Override
					public void onUtteranceCompleted(String utteranceId) {
						changePos(utteranceId);
					}
				});
			}
		}
	}

	@Override
	// setup TTS called
	public void onInit(int initStatus) {

		// check for successful instantiation
		if (initStatus == TextToSpeech.SUCCESS) {
			if (myTTS != null) {
				TTSListPreference.setTTSHelp(this);
				setTts();

				// check for language:
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
				Locale loc = null;
				// The saved "lang" value is a display name looked up in findLang. If it is absent
				// or unknown, US English is used when the engine supports it.
				String result = prefs.getString("lang", "");
				if (!result.equals(""))
					loc = findLang().get(result);
				if (loc != null)
					myTTS.setLanguage(loc);
				else if (myTTS.isLanguageAvailable(Locale.US) >= TextToSpeech.LANG_AVAILABLE) {
					myTTS.setLanguage(Locale.US);
				}

			}
		} else if (initStatus == TextToSpeech.ERROR) {
			Toast.makeText(context, "Sorry! Text To Speech failed...", Toast.LENGTH_LONG).show();
		}
	}

	public void reset() {
		currPos = 0;
		currSpeech = "";
	}

	public void speak(String speech) {
		if (allowResume) {
			speakForResumeLater(speech);
		} else {
			speakFlush(speech);
		}
	}

	public void resume(String speech) {
		if (allowResume) {
			if (!currSpeech.equals("") && (speech == null || speech.equals("") || speech.equals(currSpeech))) {
				resume();
			} else {
				speakForResumeLater(speech);
			}
		} else {
			speakFlush(speech);
		}
	}

	public void set(float pitch, float speechRate) {
		// Requires the engine to have been created by onActivityResult.
		myTTS.setPitch(pitch);
		myTTS.setSpeechRate(speechRate);
	}

	private HashMap<String, Locale> findLang() {
		// Caches display name to locale for locales the engine supports with country. The map is
		// rebuilt while empty and stays null until the engine exists.
		if ((hm_lang == null || hm_lang.size() < 1) && myTTS != null) {
			hm_lang = new HashMap<String, Locale>();
			Locale[] locales = Locale.getAvailableLocales();

			for (Locale locale : locales) {
				int res = myTTS.isLanguageAvailable(locale);
				if (res == TextToSpeech.LANG_COUNTRY_AVAILABLE) {
					hm_lang.put(locale.getDisplayName(), locale);
				}
			}
		}
		return hm_lang;
	}

	public List<Locale> getLocaleList() {

		return new ArrayList<Locale>(findLang().values());
	}

	public boolean isAllowResume() {
		return allowResume;
	}

	public void setAllowResume(boolean allowResume) {
		this.allowResume = allowResume;
	}

	public boolean isSpeaking() {
		return isSpeaking;
	}

	public boolean isEmpty() {
		// Reports empty whenever resume is off, so the activity fetches and speaks a fresh
		// article.
		if (!allowResume || currSpeech.equals(""))
			return true;
		return false;
	}

	public void setLanguage(Locale entry) {
		myTTS.setLanguage(entry);

	}
	
	public void setFinish(IFinishLoading iFinishLoading) {
		finishSpeak = iFinishLoading;
	}

	private Locale getDefaultLocale() {
		boolean res = false;
		String lang = "";
		String country = "";
		String var = "";

		try {
			// If the setting is missing, res stays false and no default locale is returned.
			int x = Settings.Secure.getInt(context.getContentResolver(), "tts_use_defaults");
			if (x == 1)
				res = true;
			else
				res = false;
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {}

		if (res) {
			try {
				lang = Settings.Secure.getString(context.getContentResolver(), "tts_default_lang");
				country = Settings.Secure.getString(context.getContentResolver(), "tts_default_country");
				var = Settings.Secure.getString(context.getContentResolver(), "tts_default_variant");
			} catch (Exception e) {}
		}

		// A locale is returned only when the system TTS defaults flag is 1 and both language and
		// country are set; an unset variant is none.
		if (res && !TextUtils.isEmpty(lang) && !TextUtils.isEmpty(country))
			return (new Locale(lang, country, var != null ? var : ""));

		return null;
	}

	public String getLang() {
		System.out.println(Settings.Secure.getString(context.getContentResolver(),
				"tts_default_rate"));

		String lang = null;
		Locale c = getDefaultLocale();
		if (myTTS != null)
			lang = myTTS.getLanguage().getDisplayName();
		if (c != null) {
			lang = c.getDisplayName();
		}

		return lang;
	}

}
