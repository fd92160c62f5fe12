package great.games.apps.readme;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ProgressBar;

/**
 * Keeps the address field and the progress bar in step with the WebView, and tells the screen
 * when a new page starts.
 */
public class myViewClient extends WebViewClient {

	private ProgressBar pb;
	private EditText url;
	private IURLChanged changer;

	public myViewClient(ProgressBar pb, EditText url, IURLChanged changer) {
		this.pb = pb;
		this.url = url;
		this.changer = changer;
	}

	@Override
	public void onPageStarted(WebView view, String address, Bitmap favicon) {
		pb.setVisibility(View.VISIBLE);
		url.setText(address);
		changer.UrlChanged();
		super.onPageStarted(view, address, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String address) {
		pb.setVisibility(View.GONE);
		super.onPageFinished(view, address);
	}
}
