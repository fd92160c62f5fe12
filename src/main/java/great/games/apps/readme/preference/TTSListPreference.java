/*
 * Lists the languages of a shared TTS helper as a preference and applies the chosen one when the
 * dialog closes. The static helper has to be set through setTTSHelp before the preference is
 * constructed, or no entries are built. Entries and values are both locale display names, so the
 * chosen text is matched back to a Locale by name.
 */
package great.games.apps.readme.preference;

import android.content.Context;
import android.preference.ListPreference;
import android.provider.Settings;
import android.util.AttributeSet;
import android.widget.Toast;

import great.games.apps.readme.TTSHelper;

import java.util.List;
import java.util.Locale;

/**
 * list that show list of support language of tts engine
 * 
 */
public class TTSListPreference extends ListPreference {

	/**
	 * Shared by all instances and read at construction and when the dialog closes.
	 */
	private static TTSHelper TTSHelp = null;

	private List<Locale> list = null;

	/**
	 * update tts help
	 */
	public static void setTTSHelp(TTSHelper _TTSHelp) {
		TTSHelp = _TTSHelp;
	}

	public TTSListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);

		if (TTSHelp != null) {
			list = TTSHelp.getLocaleList();

			CharSequence[] arr = new String[list.size()];

			for (int i = 0; i < arr.length; i++) {
				arr[i] = list.get(i).getDisplayName();
			}

			setEntries(arr);

			setEntryValues(arr);
		}

	}

	public TTSListPreference(Context context) {
		super(context);
	}

	/**
	 * @return whether the system tts "use defaults" setting is on
	 */
	private boolean getUseDefault() {
		boolean res = false;
		try {
			// Reading the system secure setting; any failure leaves the result false.
			int x = Settings.Secure.getInt(getContext().getContentResolver(),
					"tts_use_defaults");

			if (x == 1)
				res = true;
			else
				res = false;

		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}

		return res;
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);

		if (positiveResult) {
			if (TTSHelp != null) {

				// Each locale whose display name equals the chosen entry is passed to setLanguage
				// in list order.
				for (Locale loc : list) {
					System.out.println(getEntry());
					if (loc.getDisplayName().equals(getEntry()))
						TTSHelp.setLanguage(loc);
				}

				// toast
				if (getUseDefault()) {
					if (getContext() != null) {
						Toast.makeText(
								getContext(),
								"Your Android Definition not allowed change language uncheck \"always  use my definition\" in Text To Speech Definition",
								Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}
}
