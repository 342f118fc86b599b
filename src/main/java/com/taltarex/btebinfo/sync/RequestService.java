/*
 * Sends blocking HTTP POST requests to the sync server on the calling thread and returns the
 * response body as text. sendRequest first checks connectivity and server reachability through
 * Network. It then prefixes relative URLs with Configure.SYNC_HOST_URL. Parameters go out as a
 * UTF-8 form body, or, when a multipart map is given, each value is written to a temporary file
 * and sent as a file part instead. No network, an empty URL or any caught failure all yield an
 * empty string rather than an exception.
 */
package com.taltarex.btebinfo.sync;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

/**
 * This class is to make synchronous http call with http post method, then
 * return the result.
 * 
 * 
 */
public class RequestService {

	/**
	 * Providing Http Post synchronous network operation with UTF-8 encoding.
	 * 
	 * @param url
	 *            WebService URL
	 * @param param
	 *            Parameters to be send via http post
	 */
	public static String sendRequest(Context context, String url, Map<Object, Object> param) {
		// Passes a null multipart map, so only the form-encoded parameters are sent.
		return sendRequest(context, url, param, null);
	}

	/*
	 * Request urls not containing Configure.SYNC_HOST_URL get it as prefix.
	 */
	public static String sendRequest(Context context, String url, Map<Object, Object> param,
			Map<Object, Object> multipartRequest) {
		InputStream is = null;
		// Starting from "" means every skipped branch or swallowed exception returns an empty
		// string to the caller.
		String result = "";
		if (Network.isNetworkAvailable(context)
				&& Network.isServerReachable(Configure.SYNC_HOST_URL)) {
			if (null != url && !url.equals("")) {
				// This is a substring test: with host H, the url "/rows" becomes H + "/rows",
				// while a url already containing H is sent unchanged.
				if (!url.contains(Configure.SYNC_HOST_URL)) {
					url = Configure.SYNC_HOST_URL + url;
				}

				HttpPost httppost = new HttpPost(url);

				List<NameValuePair> params = new ArrayList<NameValuePair>();
				if (param != null) {
					for (Iterator entries = param.entrySet().iterator(); entries
							.hasNext();) {
						Map.Entry entry = (Map.Entry) entries.next();
						// Concatenating with "" turns null keys or values into the text "null" and
						// any other object into its toString form.
						params.add(new BasicNameValuePair(entry.getKey() + "",
								entry.getValue() + ""));

					}
				}
				try {
					UrlEncodedFormEntity httpEntity1 = new UrlEncodedFormEntity(
							params, HTTP.UTF_8);

					httppost.setEntity(httpEntity1);
					// A multipart entity replaces the form entity set just above, so param is not
					// sent when multipartRequest is non-null.
					if (multipartRequest != null) {
						MultipartEntity mEntity = new MultipartEntity();
						for (Iterator entries = multipartRequest.entrySet()
								.iterator(); entries.hasNext();) {
							Map.Entry entry = (Map.Entry) entries.next();

							// Each value gets its own temp file named from the current time. The
							// key is cast to String, so a non-String key throws a
							// ClassCastException that is caught below.
							File mFile = File.createTempFile(
									System.currentTimeMillis() + "", ".tmp");
							BufferedWriter writer = new BufferedWriter(
									new FileWriter(mFile));
							writer.write(entry.getValue() + "");
							writer.close();
							mEntity.addPart((String) entry.getKey(),
									new FileBody(mFile));
						}
						httppost.setEntity(mEntity);
					}
					HttpClient httpclient = new DefaultHttpClient();
					// Execute HTTP Post Request
					HttpResponse response = httpclient.execute(httppost);
					HttpEntity entity = response.getEntity();
					is = entity.getContent();
					result = convertInputStreamToString(is);

					// Shutdown comes only after the body has been read, because reading needs the
					// connection to stay open.
					httpclient.getConnectionManager().shutdown();

				} catch (Exception e) {
					// Only the message is printed; the caller still receives whatever result held,
					// normally "".
					System.out.println(e.getMessage());
				}
			}
		}
		return result;

	}

	/**
	 * Decodes the stream as UTF-8 and ends every line with "\n", so "a\r\nb" becomes "a\nb\n". A
	 * null stream returns null, and the stream is closed even if reading fails.
	 */
	public static String convertInputStreamToString(InputStream inputStream)
			throws IOException {
		String result = null;
		if (inputStream != null) {
			BufferedReader bufferedReader = null;
			StringBuilder stringBuilder = new StringBuilder();
			String inputLine = "";
			try {
				bufferedReader = new BufferedReader(new InputStreamReader(
						inputStream, "UTF-8"));

				while ((inputLine = bufferedReader.readLine()) != null) {
					stringBuilder.append(inputLine).append("\n");
				}
			} finally {
				inputStream.close();
			}
			result = stringBuilder.toString();
		}
		return result;
	}

}
