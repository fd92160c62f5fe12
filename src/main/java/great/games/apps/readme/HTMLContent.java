package great.games.apps.readme;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HTMLContent {
	
	/**
	 * Text that comes just before the charset name in a meta tag.
	 */
	static String content =  "meta http-equiv=\"Content-Type\" content=\"text/html; charset=";
	private String userAgent = null;
	AsyncHttpClient client = new AsyncHttpClient();
	/**
	 * A one-element array so that the anonymous handler can write it. It is true between onStart
	 * and onFinish of the most recent request.
	 */
	boolean[] busy = new boolean[1];
	
	public void setUserAgent (String userAgentParm)
	{
		userAgent = userAgentParm;
	}
	
	/*Check if still continues to download any resources*/
	public boolean stillDownload ()
	{
		return busy[0];
	}
	
	/*Cancel asynchronous downloads, works for fininsing the app*/
	public void cancelURLContentThread (Context context)
	{
		client.cancelRequests(context, true);
	}
	
	/*Use aynchronous client to grt URL*/
	public void getURLContentThread (Context context, String url, final IFinishLoading finish)
	{
		// The header goes on the shared client, so it also applies to every later request.
		if (userAgent != null)
			client.addHeader("User-Agent", userAgent);
		
		client.get(context, url, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(String content)
			{
				// Success passes the page body. Failure passes null, so implementers must handle
				// null.
				if (finish != null) finish.finish(content);
			}
			
			@Override
		    public void onFailure(Throwable error, String content){
				if (finish != null) finish.finish(null);
		    }
			
			@Override
			public void onStart(){
				busy[0] = true;
				super.onStart();
			}
			
			@Override
			public void onFinish(){
				busy[0] = false;
				super.onFinish();
			}
		});
	}
	
	/*Get the content from HTML page*/
	public String getURLContent(String url)
	{
		String page = "";
		// The charset the response's header gave, if any; the body was decoded with it.
		final String[] sentCharset = new String[1];
		DefaultHttpClient httpClient = new DefaultHttpClient();
		
		try{
            HttpGet httpGet = new HttpGet(url);
            
            if (userAgent != null)
            	httpGet.addHeader("User-Agent", userAgent);
            
            ResponseHandler<String> resHandler = new BasicResponseHandler() {
            	@Override
            	public String handleEntity(HttpEntity entity) throws IOException {
            		sentCharset[0] = EntityUtils.getContentCharSet(entity);
            		return super.handleEntity(entity);
            	}
            };
            
            page = httpClient.execute(httpGet, resHandler);
            
            // If the page declares a charset and the header gave none, the body is decoded again.
            // The charset is the text after the marker up to the next quote: charset=utf-8" gives
            // "utf-8".
            int pos = page.indexOf(content);
            
            if (pos > -1 && sentCharset[0] == null)
            {
            	try {
	            	String find = page.substring(pos + content.length());
	            	pos = find.indexOf("\"");
	            	String Charset = find.substring(0, pos);
					// ISO-8859-1 maps each char to one byte, which gives back the raw bytes when
					// the body was decoded as ISO-8859-1.
					byte[] bytes = page.getBytes("ISO-8859-1");
					page = new String(bytes, Charset);
            	}catch (Exception e)
            	{
            		// An unknown charset or a missing closing quote leaves the page as it was
            		// first decoded.
            		e.printStackTrace();
            	}
            }
                           
        }catch(ClientProtocolException e) {
        	
        	e.printStackTrace();
        	// Any failure returns "", never null.
        	return "";
        	
        } catch(IOException e) {
        	
        	e.printStackTrace();
        	return "";
          
        } catch (Exception e) {
        	
        	e.printStackTrace();
        	return "";
          
        } finally {
        	httpClient.getConnectionManager().shutdown();
        }
		
		return page;
		
	}


}
