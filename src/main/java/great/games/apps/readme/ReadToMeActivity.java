package great.games.apps.readme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import great.games.apps.readme.preference.myPrefernce;

import java.util.ArrayList;

//all the functions of this class are devoted to handling of the GUI system of our App.			 
public class ReadToMeActivity extends Activity implements IURLChanged
{
	// a WebView for handling HTML pages
	WebView myWebView;
	ToggleButton tBtn;
	EditText url;
	TTSHelper TTShelp = new TTSHelper(this);
	HTMLContent html = new HTMLContent();
	Filters filter = new Filters();
	TextView linksTV = null;
	OpeningView ov = new OpeningView();
	CustomTextView customText = new CustomTextView();
	
	//for holding the last read article and its url
	String oldInfo = "";
	String oldUrl = "";

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// set the view to have no title.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// keep the app in portrait mode
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		
		//initialize all components of the program
		setContentView(R.layout.main3);
		// The ViewFlipper is handed to OpeningView with the value 2000.
		ov.create((ViewFlipper) findViewById(R.id.flipper), 2000);
		// The hardware volume keys adjust the music stream, which text-to-speech plays on by
		// default.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);		
		// With resume allowed, TTShelp.isEmpty() reports whether stored speech exists. The toggle
		// uses this to choose between a new fetch and a resume.
		TTShelp.setAllowResume(true);
		ProgressBar mProgressBar = ((ProgressBar) findViewById(R.id.progressBar1));
		mProgressBar.setVisibility(View.GONE);
		linksTV = (TextView) findViewById(R.id.Link);
		linksTV.setVisibility(View.GONE);
		//set webview with necessary components to handle HTML
		myWebView = (WebView) findViewById(R.id.webView1);
		customText.setTextAndWebView(linksTV, myWebView);
		url = (EditText) findViewById(R.id.editText1);
		CustomWebView.setWebView(myWebView, mProgressBar, url, this);
		// Pages fetched for reading send the same user agent string as the WebView.
		html.setUserAgent(myWebView.getSettings().getUserAgentString());
		
		//for allowing simple handling of url's
		url.setText(myWebView.getUrl());
		url.setOnKeyListener(new View.OnKeyListener()
		{
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				// Only the key-down of Enter acts, so one press loads the page once. Returning
				// true keeps the Enter out of the text field.
				if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER))
				{
					url.setText(fixUrl(url.getText().toString()));
					myWebView.loadUrl(url.getText().toString());
					InputMethodManager imm = (InputMethodManager)getSystemService(
						      Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(url.getWindowToken(), 0);
					return true;
				}
				return false;
			}
		});
		
		// This starts the TTS data check. The engine is created only when the check's result
		// reaches onActivityResult.
		TTShelp.onCreate();
		tBtn = (ToggleButton) findViewById(R.id.toggleButton1);
		
		//for handling pause and resume when the toggle button is clicked
		tBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				boolean on = ((ToggleButton) v).isChecked();
				if (on)
				{
					try
					{
						String info;
						// Nothing is stored for resuming, so the page at the current address is
						// fetched and filtered. The text and address are kept for later resumes.
						if (TTShelp.isEmpty())
						{
							//cleaning the html page from potential problems
							info = filter.getArticleFromContextWithoutBrackets(html.getURLContent(url.getText().toString()));
							oldUrl = url.getText().toString();
							oldInfo = info;
							wikiHandle(info);
							speakWords(info);
						}
						else
						{
							// Stored speech exists, so reading continues from the saved line,
							// using the text remembered at the first fetch.
							info = oldInfo;
							resume(info);
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				else
					stop(true);
			}
		});



		ImageButton ib_back = (ImageButton) findViewById(R.id.back);
		ib_back.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				goBack();
			}
		});
		
		ImageButton ib_forward = (ImageButton) findViewById(R.id.forward);
		ib_forward.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				goForward();
			}
		});

	}
	
	//speak method
	private void speakWords(String speech)
	{
		 // Empty text has nothing to read, so the toggle is unchecked to match.
		 if(speech == null || speech.length() == 0)
		 {
			Toast.makeText(this, "No article was found", Toast.LENGTH_SHORT).show();
			tBtn.setChecked(false);
		 }
		 else
			 TTShelp.speak(speech);
	}

	//resume method
	private void resume(String speech)
	{
		 if(speech == null || speech.length() == 0)
		 {
			Toast.makeText(this, "No article was found", Toast.LENGTH_SHORT).show();
			tBtn.setChecked(false);
		 }
		 else
			 TTShelp.resume(speech);
	}


	//stop method
	private void stop(boolean forResumeLater)
	 {
		 // setChecked does not trigger the click listener, so unchecking here starts no new
		 // reading.
		 TTShelp.stop(forResumeLater);
		 tBtn.setChecked(false);
	 }

	@Override
	//return the result of successfully installed data
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// TTSHelper ignores results whose request code is not its own.
		TTShelp.onActivityResult(requestCode,resultCode);
	}
	
	//handle with wikipedia's URL
	private void wikiHandle(String info)
	{
		try
		{
			ArrayList<String> urls = WikiURLs.getURLsWikiArticles(info);
			// Only the first title found becomes a link. finish runs even when none was found.
			if (urls.size() > 0)
			{
				linksTV.setVisibility(TextView.VISIBLE);
				customText.add(urls.get(0), urls.get(0));
			}
			customText.finish();
		}
		catch (Exception e)
		{
		}
	}
	
	//fixing http url problem
	private String fixUrl(String url)
	{
		if (!url.startsWith("http://") && !url.startsWith("https://"))
			url = "http://" + url;
		return url;
	}

	//stop speech and close it
	protected void onDestroy()
	{
		TTShelp.onDestory();
		super.onDestroy();
	}

	
	//implement webview history's move by one action forward
	public boolean goForward()
	{
		if (myWebView.canGoForward())
		{		
			myWebView.goForward();
			return true;
		}
		return false;
	}
	
	//implement webview history's move by one action backward
	public boolean goBack()
	{
		if (myWebView.canGoBack())
		{
			myWebView.goBack();
			return true;
		}
		return false;
	}
	
	//if back key was pressed we wish to move with the history's webview
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back walks the WebView history first. It falls through to the default action, leaving
		// the screen, only when there is no history.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && goBack())
			return true;
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		  MenuInflater inflater = getMenuInflater();
		  inflater.inflate(R.layout.menu, menu);
		  return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ans = true;
		switch (item.getItemId()) {
		case R.id.menu_quit:
			finish();
			break;
		case R.id.menu_options:
			Intent intent_options = new Intent(getApplicationContext(), myPrefernce.class);
			startActivity(intent_options);
			break;
		
			case R.id.menu_reset: 
				// Clearing the stored speech makes the next toggle fetch the page again instead of
				// resuming.
				TTShelp.reset();
				break;
		default:
			ans = super.onOptionsItemSelected(item);
		}
		return ans;
	}

	@Override
	public void UrlChanged()
	{
		// A new page invalidates the stored text and position, so the next toggle fetches afresh.
		// The old link is hidden.
		stop(false);
		linksTV.setVisibility(TextView.GONE);
	}
}
