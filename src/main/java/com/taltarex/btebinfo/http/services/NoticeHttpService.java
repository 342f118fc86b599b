package com.taltarex.btebinfo.http.services;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.taltarex.btebinfo.models.Notice;
import com.taltarex.btebinfo.sync.Network;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Class helps to call HTTP post service for a notice to server
 * 
 */

public class NoticeHttpService {

	private NoticeClient.PostListener listener = null;
	private Notice notice = null;
	private Context context = null;
	/** Sends the request and reports the result to the listener. */
	protected void execute(PostParams...postNoticeParams) {
		// get the context and notice
		context = postNoticeParams[0].context;
		notice = postNoticeParams[0].notice;
		listener = postNoticeParams[0].listener;
		String responseString = new String();

		try {
			responseString = postData();
			if (responseString != null) {
				//No information found against the notice in the server 
				if (responseString.equals("Invalid")) {
					listener.onPostFailed("Invalid");
				} else {
					listener.onPostComplete(responseString);
				}
			} 
		} catch (Exception e) {
			listener.onPostFailed("Server Unreachable");
		}
	}
	
	/**
	 * @return the server response or "Invalid"
	 * @throws ClientProtocolException
	 * @throws IOException
	 * @throws PackageManager.NameNotFoundException
	 */
	private String postData() throws ClientProtocolException, IOException, PackageManager.NameNotFoundException {

		DefaultHttpClient httpClient = new DefaultHttpClient();

		// Post url refer to taltarex-services resource AndroidManifest.xml
		ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
				PackageManager.GET_META_DATA);
		Object url = ai.metaData.get("notice_reg_server_url");

		// check server reachable or not
		if (!Network.isServerReachable(url.toString())) {
			throw new DataTransmissionException("Server Unreachable");
		}

		String SERVER_URL_POST = url.toString() + "?r=btebNotice/Getnotice&NoticeCode="
				+ URLEncoder.encode(String.valueOf(notice.getNoticeCode()), "UTF-8");
		System.out.print(SERVER_URL_POST);
		HttpGet httpget = new HttpGet(SERVER_URL_POST);
		HttpResponse response = httpClient.execute(httpget);

		InputStream inputStream = response.getEntity().getContent();
		String responseString = getStringFromInputStream(inputStream);

		boolean checkValid = responseString.contains("Valid");
		boolean checkInvalid = responseString.contains("invalid");
		
		// if server response is invalid data
		if (response.getStatusLine().getStatusCode() == 200 && checkInvalid) {
			responseString = "Invalid";
			
			// if server is reachable or not
		} else if (response.getStatusLine().getStatusCode() != 200) {
			throw new DataTransmissionException("Server Unreachable");
		}
		return responseString;
	}
	static private String getStringFromInputStream(InputStream is) {
		BufferedReader br = null;
		StringBuilder sb = new StringBuilder();

		String line;
		try {
			br = new BufferedReader(new InputStreamReader(is));
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {

			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return sb.toString();

	}

	public static class PostParams {
		public Context context;
		public Notice notice;
		public NoticeClient.PostListener listener;

		public PostParams(Context context, Notice notice, NoticeClient.PostListener listener) {
			this.context = context;
			this.notice = notice;
			this.listener = listener;
		}
	}	
}
