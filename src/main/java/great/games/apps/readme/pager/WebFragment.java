package great.games.apps.readme.pager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.ads.AdView;
import com.google.ads.searchads.SearchAdRequest;

import great.games.apps.readme.CustomTextView;
import great.games.apps.readme.CustomWebView;
import great.games.apps.readme.Filters;
import great.games.apps.readme.HTMLContent;
import great.games.apps.readme.IFinishLoading;
import great.games.apps.readme.ILayoutChange;
import great.games.apps.readme.IURLChanged;
import great.games.apps.readme.LinearLayoutSpacial;
import great.games.apps.readme.R;
import great.games.apps.readme.TTSHelper;
import great.games.apps.readme.WikiURLs;
import great.games.apps.readme.preference.myPrefernce;

import java.util.ArrayList;

/**
 * main class for reading article
 * 
 */
public class WebFragment extends Fragment implements BaseFragment,
		IURLChanged, ILayoutChange, IFinishLoading {

	ToggleButton tBtn;

	WebView myWebView; // main browser
	/**
	 * Screen density, multiplied into the keyboard-height test in layoutChanged.
	 */
	float scale;
	EditText url; // current url

	HTMLContent html = new HTMLContent(); // content from html
	Filters filter = new Filters(); // filters for content
	TextView linksTV = null; // links to wiki

	CustomTextView customText = new CustomTextView(); // handle link click

	private TTSHelper TTShelp = null; // reference to tts help

	AdView ad = null; // ad view

	/**
	 * Filtered text of the last downloaded article, reused when speech resumes instead of
	 * downloading again.
	 */
	String oldInfo = ""; // old react info

	String oldUrl = ""; // url of the last read article

	/**
	 * set tts helper
	 */
	public void setTTS(TTSHelper _TTShelp) {
		TTShelp = _TTShelp;
		// Registers this fragment so finish() unchecks the toggle when the helper reports it is
		// done.
		TTShelp.setFinish(this);
	}

	/**
	 * set current view
	 * 
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		setHasOptionsMenu(true);

		View thisView = getView();

		scale = getActivity().getResources().getDisplayMetrics().density;

		LinearLayoutSpacial mainLayout = (LinearLayoutSpacial) thisView
				.findViewById(R.id.mainLayout);

		// define layout change event for up view doing down in case of keyboard
		// show
		mainLayout.setOnLayoutChange(this);

		ad = (AdView) thisView.findViewById(R.id.adView);

		// options button
		ImageButton moreOptions = (ImageButton) thisView
				.findViewById(R.id.options);

		moreOptions.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent_options = new Intent(getActivity(),
						myPrefernce.class);

				startActivity(intent_options);
			}

		});

		ProgressBar mProgressBar = (ProgressBar) thisView
				.findViewById(R.id.progressBar1);

		// hide progress bar

		mProgressBar.setVisibility(View.GONE);

		linksTV = (TextView) thisView.findViewById(R.id.Link);
		linksTV.setVisibility(View.GONE);

		myWebView = (WebView) thisView.findViewById(R.id.webView1);

		// set custom text with link
		customText.setTextAndWebView(linksTV, myWebView);
		url = ((EditText) thisView.findViewById(R.id.editText1));

		// setting web view with basic configuration
		CustomWebView.setWebView(myWebView, mProgressBar, url, this);

		// Article downloads send the same user agent string as the WebView.
		html.setUserAgent(myWebView.getSettings().getUserAgentString());

		// set url of current address to be at start with articles
		url.setText(myWebView.getUrl());

		// setting the url in the address on Enter press
		url.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				boolean res = false;
				// Only ACTION_DOWN is handled, so one Enter press loads the page once, not again
				// on key up.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (keyCode) {
					case KeyEvent.KEYCODE_ENTER: {

						// The field shows the address with its added scheme, so it matches what is
						// loaded.
						url.setText(fixUrl(url.getText().toString()));
						myWebView.loadUrl(url
								.getText().toString());

						InputMethodManager imm = (InputMethodManager) getActivity()
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(
								url.getWindowToken(), 0);
						res = true;
						break;
					}
					}
				}

				return res;
			}
		});

		// toggle button for react playing or switch to stop react
		tBtn = (ToggleButton) thisView.findViewById(R.id.toggleButton1);

		tBtn.setOnClickListener(new View.OnClickListener() {

			// info of article

			String info = "";

			@Override
			public void onClick(View v) {

				// chnage status of state
				boolean on = ((ToggleButton) v).isChecked();

				// Runs when the download ends. It stores the text and address for a later resume,
				// then starts speaking.
				class FinishDownload implements IFinishLoading {

					@Override
					public void finish(String result) {

						// A null result leaves oldInfo and oldUrl unchanged and speaks nothing.
						if (result != null) {
							info = filter
									.getArticleFromContextWithoutBrackets(result);

							// The address is read when the download finishes, not when it was
							// requested.
							oldUrl = url.getText().toString();
							oldInfo = info;
							wikiHandle(info);

							speakWords(info);
						}

					}

				}

				FinishDownload finishDown = new FinishDownload();

				if (on) {
					// start react
					try {

						// An empty helper starts a fresh download. Otherwise the stored text is
						// handed back to resume.
						if (TTShelp.isEmpty()) {
							// if not loaded
							/**
							 * download content from url
							 */
							html.getURLContentThread(getActivity(), url
									.getText().toString(), finishDown);

							/*
							 * notifiy if cant find tts in input such as french
							 */
							if (TTShelp.getLang() != null) {
								Toast.makeText(
										getActivity(),
										"Lang is:" + TTShelp.getLang(),
										Toast.LENGTH_SHORT).show();
							}
						} else {

							info = oldInfo;
							resume(info);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					// if not cancel
					stop(true);
				}
			}
		});

		// prev article or act get back
		ImageButton ib_back = (ImageButton) thisView.findViewById(R.id.back);
		ib_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back steps within the text first and uses browser history only when the helper
				// returns false.
				if (!TTShelp.prev(1))
					goBack();
			}
		});

		// move to next article or forward
		ImageButton ib_forward = (ImageButton) thisView
				.findViewById(R.id.forward);
		ib_forward.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Forward likewise tries the text first, then browser history.
				if (!TTShelp.next(1))
					goForward();
			}
		});

	}

	/**
	 * create view for web fragment basic tihng
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.main, container, false);
	}

	/**
	 * start reading article
	 * 
	 * @param speech
	 */
	private void speakWords(String speech) {

		// Null or empty text shows a toast and unchecks the toggle. The activity check covers a
		// download that finishes after the fragment is detached.
		if (speech != null && speech.length() != 0) {
			TTShelp.speak(speech);

		}

		else {
			if (getActivity() != null) {
				Toast.makeText(getActivity(), "No article was found",
						Toast.LENGTH_SHORT).show();
				tBtn.setChecked(false);
			}
		}

	}

	private void resume(String speech) {

		if (speech != null && speech.length() != 0) {
			TTShelp.resume(speech);
		}

		else {
			Toast.makeText(getActivity(), "No article was found",
					Toast.LENGTH_SHORT).show();
			tBtn.setChecked(false);
		}

	}

	/**
	 * stop tts, if for resume later false , mean next article being loaded and
	 * sotp reacting,
	 * 
	 * @param forResumeLater
	 */
	private void stop(boolean forResumeLater) {
		// The pending download is cancelled before speech stops.
		html.cancelURLContentThread(getActivity());
		TTShelp.stop(forResumeLater);

		/**
		 * in case finish by himself
		 */
		tBtn.setChecked(false);
	}

	/**
	 * prepare link to wiki
	 * 
	 * @param info
	 */
	private void wikiHandle(String info) {
		try {
			// Get Wikia article URL.
			ArrayList<String> urls = WikiURLs.getURLsWikiArticles(info);

			// show url
			if (urls.size() > 0) {
				linksTV.setVisibility(View.VISIBLE);
				// Only the first URL is shown; the rest are ignored.
				customText.add(urls.get(0), urls.get(0));
			}

			// finish
			customText.finish();
		} catch (Exception e) {
		}
	}

	private String fixUrl(String url) {
		if (!(url.startsWith("http://") || url.startsWith("https://"))) {
			url = "http://" + url;
		}
		return url;
	}

	@Override
	public void onDestroy() {

		// TTShelp stays null if setTTS was never called.
		if (TTShelp != null)
			TTShelp.onDestory();

		// free cache
		if (myWebView != null) {
			// true also removes cached files on disk, not only memory.
			myWebView.clearCache(true);
		}

		super.onDestroy();
	}

	/*
	 * step ahead
	 * 
	 * @return
	 */
	public boolean goForward() {
		boolean res = false;
		if (myWebView.canGoForward()) {
			myWebView.goForward();

			res = true;
		}

		return res;
	}

	/*
	 * step back
	 */
	public boolean goBack() {
		boolean res = false;
		if (myWebView.canGoBack()) {
			myWebView.goBack();

			res = true;
		}
		return res;
	}

	/**
	 * url changed, stop react
	 */
	@Override
	public void UrlChanged() {

		// Ad failures are ignored so that stop and hiding the links still run. The address text is
		// used as the search query.
		try {
			SearchAdRequest request = new SearchAdRequest();
			request.setQuery(url.getText().toString());
			ad.loadAd(request);
		} catch (Exception e) {

		}

		// false: a new page was opened, so the old reading position is not kept.
		stop(false);
		linksTV.setVisibility(View.GONE);

	}

	/**
	 * listener for return key to previous later
	 * 
	 * @param keyCode
	 * @param event
	 * @return
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false when there is no history to go back to.
		if (keyCode == KeyEvent.KEYCODE_BACK)

			return goBack();

		return false;
	}

	/**
	 * show dialog for confirmation quitting application
	 * 
	 * @param keyCode
	 * @param event
	 */
	@SuppressWarnings("unused")
	private void quitting(int keyCode, KeyEvent event) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage("Are you sure you want to exit?").setPositiveButton(
				"Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						getActivity().finish();
					}
				}).setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});

		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.layout.menu, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_quit:
			getActivity().finish();
			break;
		case R.id.menu_options:
			Intent intent_options = new Intent(getActivity(), myPrefernce.class);

			startActivity(intent_options);
			break;

		case R.id.menu_reset:
			TTShelp.reset();
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;

	}

	@Override
	public void layoutChanged(int l, int t, int r, int b) {
		/**
		 * reduce height for readability
		 */
		final View v = getView().findViewById(
				R.id.smallLayout);

		// Hides the top bar and ad when little height is left, e.g. while the keyboard is shown.
		// Example: a 600 px layout with a 520 px view leaves 80; at density 2.0 that gives 160 <
		// 200, so both are hidden.
		if (((b - t) - v.getHeight()) * (scale) < 200) {

			// Posted so visibility changes run after the current layout pass, not inside it.
			v.post(new Runnable() {
				public void run() {
					v.setVisibility(View.GONE);

					if (ad != null) {
						ad.setVisibility(View.GONE);
					}
				}
			});

		} else {

			v.post(new Runnable() {
				public void run() {
					v.setVisibility(View.VISIBLE);

					if (ad != null) {
						ad.setVisibility(View.VISIBLE);
					}
				}
			});

		}

	}

	@Override
	public void finish(String result) {

		// Posted so the toggle is changed on the UI thread, whichever thread calls finish.
		if (tBtn != null)
			tBtn.post(new Runnable() {
				public void run() {
					tBtn.setChecked(false);
				}
			});

	}

}
