package com.taltarex.btebinfo.sync;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Checks the device's network connection and whether a server answers.
 * 
 */
public class Network {

	private static final int TIMEOUT_MILLIS = 5000;

	/**
	 * @return true when the active network is connected
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
		return activeNetwork != null && activeNetwork.isConnected();
	}

	/**
	 * @return true when the url answers an HTTP request within the timeout
	 */
	public static boolean isServerReachable(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT_MILLIS);
			connection.setReadTimeout(TIMEOUT_MILLIS);
			connection.getResponseCode();
			connection.disconnect();
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
