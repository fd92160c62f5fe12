/*
 * Builds styled text piece by piece, marking each linked title with a span that opens its address
 * inside a chosen WebView, then pushes the result to a TextView. setTextAndWebView must come
 * before add(title, url), because each span takes the WebView held at the moment it is added.
 * finish sets the text and empties the builder for the next batch.
 */
package great.games.apps.readme;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

public class CustomTextView {

	class CustomURLSpan extends URLSpan {

		private WebView webView = null;
		private boolean defaultWebView = false;

		public CustomURLSpan(String url) {
			super(url);
		}     

		public void setWebView (WebView wv) {
			webView = wv;
		}

		public void setDefault (boolean def) {	
			defaultWebView = def;
		}

		@Override	
		public void onClick(View widget) {

			// With no WebView and default off, a click does nothing; with default on, the base
			// URLSpan click handling runs instead.
			if (webView != null && !defaultWebView)
				webView.loadUrl(getURL());

			if (defaultWebView)
				super.onClick(widget);

		}            


	}

	private SpannableStringBuilder builder = null;
	private WebView web = null;
	private TextView textView = null;
	
	public CustomTextView () { 
		
		builder = new SpannableStringBuilder();
	}
	
	public void setTextAndWebView (TextView tv, WebView wv) {
		web = wv;
		textView = tv;
		
		try {
			if( tv.getMovementMethod() ==null || !(tv.getMovementMethod() instanceof LinkMovementMethod)) {
				tv.setMovementMethod(LinkMovementMethod.getInstance());
			}
		} catch (Exception e) {
			
		}
		
	}
	
	public void add (String text) {
		builder.append(text);
	}
	public void add (String title, String url) {
		int start = builder.length();
		builder.append(title);
		CustomURLSpan span = new CustomURLSpan(url);
		span.setWebView(web);
		builder.setSpan(span, start, start + title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}
	
	public void finish () {
		
		if (this.textView != null)
			this.textView.setText(builder);

		this.builder.clear();
	}
	
	
}
