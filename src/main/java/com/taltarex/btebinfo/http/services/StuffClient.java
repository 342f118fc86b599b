/*
 * Starts a stuff registration by packing the context, stuff and listener into PostParams for a new
 * StuffHttpService, whose execute sends the request on the caller's thread.
 */
package com.taltarex.btebinfo.http.services;

import android.content.Context;

import com.taltarex.btebinfo.models.Stuff;

/**
 * Helper Class for calling the backend stuff registration service
 * 
 */

public class StuffClient {

	public static void post(Context context, Stuff stuff, PostListener listener) {
		StuffHttpService postStuffService = new StuffHttpService();
		StuffHttpService.PostParams parameters = new StuffHttpService.PostParams(context, stuff, listener);
		postStuffService.execute(parameters);
	}

	/**
	 * Both callbacks fire before post returns, and onPostFailed receives "Invalid" or "Server
	 * Unreachable".
	 */
	public static abstract class PostListener {
		public abstract void onPostComplete(String responseString);
		
		public abstract void onPostFailed(String errorResponseString);
	}
}
