package com.taltarex.btebinfo.http.services;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.taltarex.btebinfo.GlobalVariable;
import com.taltarex.btebinfo.models.User;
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
 * Class helps to call HTTP post service for a student to server
 * 
 */

public class StudentHttpService {

	private StudentClient.PostListener listener = null;
	private User student = null;
	private Context context = null;
	/** Sends the request and reports the result to the listener. */
	protected void execute(PostParams...postStuParams) {
		// get the context and student
		context = postStuParams[0].context;
		student = postStuParams[0].student;
		listener = postStuParams[0].listener;
		String responseString = new String();

		try {
			responseString = postData();
			if (responseString != null) {
				
				//Invalid information against the username or password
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

		String SERVER_URL_POST = "";
		// If current intent is Student
		if ("Student".equalsIgnoreCase(GlobalVariable.currentIntent)){

			SERVER_URL_POST = url.toString()
					+ "?r=btebNotice/Getstudent&UserName="
					+ encode(student.getEmail())
					+ "&Password="
					+ encode(student.getPassword());
			
		// If current intent is Teacher
		}else if ("Teacher".equalsIgnoreCase(GlobalVariable.currentIntent)){
			
			SERVER_URL_POST = url.toString()
					+ "?r=btebNotice/Getteacher&UserName="
					+ encode(student.getEmail())
					+ "&Password="
					+ encode(student.getPassword());
			
		// If current intent is Stuff
		}else if ("Stuff".equalsIgnoreCase(GlobalVariable.currentIntent)){
			
			SERVER_URL_POST = url.toString()
					+ "?r=btebNotice/Getstuff&UserName="
					+ encode(student.getEmail())
					+ "&Password="
					+ encode(student.getPassword());
		}
		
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
		public User student;
		public StudentClient.PostListener listener;

		public PostParams(Context context, User student, StudentClient.PostListener listener) {
			this.context = context;
			this.student = student;
			this.listener = listener;
		}
	}	
}
