/*
 * Starts a notice lookup by packing the context, notice and listener into PostParams for a new
 * NoticeHttpService, whose execute runs the request on the caller's thread.
 */
package com.taltarex.btebinfo.http.services;

import android.content.Context;

import com.taltarex.btebinfo.models.Notice;

/**
 * Helper Class for calling the backend notice service
 * 
 */

public class NoticeClient {

	public static void post(Context context, Notice notice, PostListener listener) {
		NoticeHttpService postNoticeService = new NoticeHttpService();
		NoticeHttpService.PostParams parameters = new NoticeHttpService.PostParams(context, notice, listener);
		postNoticeService.execute(parameters);
	}

	/**
	 * Callbacks fire before post returns, and onPostFailed receives "Invalid" or "Server
	 * Unreachable".
	 */
	public static abstract class PostListener {
		public abstract void onPostComplete(String responseString);
		
		public abstract void onPostFailed(String errorResponseString);
	}
}
