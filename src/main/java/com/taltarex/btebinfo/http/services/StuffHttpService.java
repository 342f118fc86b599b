/*
 * Registers a stuff record by sending its fields as the query of an HTTP GET, after a reachability
 * check, to the base URL in the app's manifest metadata "stuff_reg_server_url". execute copies the
 * PostParams into fields that postData then reads, so postData relies on execute running first.
 * The whole call is synchronous and reports through onPostFailed("Invalid"), onPostComplete(body)
 * or onPostFailed("Server Unreachable").
 */
package com.taltarex.btebinfo.http.services;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.taltarex.btebinfo.models.Stuff;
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
 * Class helps to call HTTP post service for a stuff to server
 * 
 */

public class StuffHttpService {

	/**
	 * These are set by execute and read by postData. StuffClient makes a new instance per call, so
	 * requests sent through it don't share these values.
	 */
	private StuffClient.PostListener listener = null;
	private Stuff stuff = null;
	private Context context = null;
	/** Sends the request and reports the result to the listener. */
	protected void execute(PostParams...postStuffParams) {
		// get the context and stuff
		context = postStuffParams[0].context;
		stuff = postStuffParams[0].stuff;
		listener = postStuffParams[0].listener;
		String responseString = new String();

		try {
			responseString = postData();
			if (responseString != null) {
				//Server rejected the registration data
				if (responseString.equals("Invalid")) {
					listener.onPostFailed("Invalid");
				} else {
					listener.onPostComplete(responseString);
				}
			}
		} catch (Exception e) {
			// Every exception ends here, including the unreachable and non-200 cases, a missing
			// metadata entry, I/O errors and one thrown inside onPostComplete.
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
		// If the metadata bundle or the key is missing, a NullPointerException is thrown here or
		// at toString below, and execute reports it as "Server Unreachable".
		Object url = ai.metaData.get("stuff_reg_server_url");

		// check server reachable or not
		if (!Network.isServerReachable(url.toString())) {
			throw new DataTransmissionException("Server Unreachable");
		}

		// Each value is URL-encoded. For code R1 and name "A B" the query starts ?RegCode=R1 and
		// carries Name=A+B, and a null field is sent as the text null.
		String SERVER_URL_POST = url.toString() + "?RegCode="
				+ encode(stuff.getStuffCode()) + "&InstituteCode="
				+ encode(stuff.getInstitute().getInstituteCode()) + "&Name="
				+ encode(stuff.getStuffName()) + "&Address="
				+ encode(stuff.getStuffAddress()) + "&RegDate="
				+ encode(stuff.getEntryDate());

		HttpGet httpget = new HttpGet(SERVER_URL_POST);
		HttpResponse response = httpClient.execute(httpget);

		InputStream inputStream = response.getEntity().getContent();
		String responseString = getStringFromInputStream(inputStream);

		boolean checkValid = responseString.contains("Valid");
		// The match is case-sensitive. With status 200, a body containing "invalid" becomes
		// "Invalid", while a body such as "Invalid code" is passed on as a success.
		boolean checkInvalid = responseString.contains("invalid");
		
		// if server response is invalid data
		if (response.getStatusLine().getStatusCode() == 200 && checkInvalid) {
			responseString = "Invalid";
			
			// if server is reachable or not
		} else if (response.getStatusLine().getStatusCode() != 200) {
			// Any status other than 200 fails, even when a body was read.
			throw new DataTransmissionException("Server Unreachable");
		}
		return responseString;
	}

	/** URL-encodes a query parameter value. */
	static private String encode(Object value) throws IOException {
		return URLEncoder.encode(String.valueOf(value), "UTF-8");
	}

	static private String getStringFromInputStream(InputStream is) {
		BufferedReader br = null;
		StringBuilder sb = new StringBuilder();

		String line;
		try {
			br = new BufferedReader(new InputStreamReader(is));
			// readLine drops line breaks, so a body "ok\nR1" comes back as "okR1". A read error is
			// printed, and the text read so far is returned.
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
		public Stuff stuff;
		public StuffClient.PostListener listener;

		public PostParams(Context context, Stuff stuff, StuffClient.PostListener listener) {
			this.context = context;
			this.stuff = stuff;
			this.listener = listener;
		}
	}	
}
