/*
 * Sets up one shared WebView for browsing. It stores the view in a static field, applies settings
 * read from preferences, attaches a client given the progress bar, address field and change
 * listener, and loads the saved home page. setCheckChanges reads that static field, so setWebView
 * must run first; later calls reapply the settings to the stored view. The touch listener stops
 * the parent from taking over gestures that begin in the page and gives the view focus on touch.
 */
package great.games.apps.readme;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ProgressBar;

public class CustomWebView {
	
	/*WebView for user navigation*/
	private static WebView webView = null;
	
	/*Set the web view to load on home screen*/
	public static void setWebView(WebView myWebView, ProgressBar pb, EditText url, IURLChanged changer)
	{
		// Must be set before setCheckChanges runs, because that method works on this field rather
		// than on the parameter.
		webView = myWebView;
		
		setCheckChanges(myWebView.getContext());
		
		myWebView.setWebViewClient(new myViewClient(pb, url, changer));
		/* Set a browser Type */
		myWebView.setWebChromeClient(new WebChromeClient());
		/*Load the defined home page*/
		myWebView.loadUrl(PreferenceManager.getDefaultSharedPreferences(myWebView.getContext()).getString("homepage","http://www.google.com"));
		myWebView.requestFocus(View.FOCUS_DOWN);
		
		myWebView.setOnTouchListener(new View.OnTouchListener(){

		    int x_scroll_last = -1;
		    int y_scroll_last = -1;

		    float x_mov_last = -1;
		    float y_mov_last = -1;


		    @Override
		    public boolean onTouch(View v, MotionEvent event) {

		        switch (event.getAction()) {

		        case MotionEvent.ACTION_DOWN:

		        	if (v.getParent() != null) {
		        		v.getParent().requestDisallowInterceptTouchEvent(true);
		        	}
		        	// falls through to take the focus as well

		        case MotionEvent.ACTION_UP:
		            // A press also reaches this check from its own case. When focus is taken here
		            // the event is consumed; otherwise the method returns false so the WebView
		            // handles the event as usual.
		            if (!v.hasFocus()) {
		                v.requestFocus();
		                return true;
		            }
		            break;
		        }
		        return false;
		    }
		});
	}
	
	
	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	/*Call this function everytime you want to chck if user made and changes to settings*/
	public static void setCheckChanges(Context con)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(con);
		WebSettings webSettings = webView.getSettings();
		
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setUseWideViewPort(true);
		
		webSettings.setLoadWithOverviewMode(prefs.getBoolean("mangepages", true));
		webSettings.setJavaScriptEnabled(prefs.getBoolean("javascript", true));
		webSettings.setLoadsImagesAutomatically(prefs.getBoolean("imageload", true));
		webSettings.setSaveFormData(prefs.getBoolean("form", true));
		webSettings.setSavePassword(prefs.getBoolean("password", true));
		
		// The clearing options are off by default and run on every call for as long as their
		// preference stays set.
		if (prefs.getBoolean("cleancache", false)) webView.clearCache(true);
		if (prefs.getBoolean("cleanhistory", false)) webView.clearHistory();
		if (prefs.getBoolean("cleanform", false)) webView.clearFormData();
		
		
	}

}
