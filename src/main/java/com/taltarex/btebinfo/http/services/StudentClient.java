/*
 * Starts a login check by packing the context, user and listener into PostParams for a new
 * StudentHttpService. The request runs on the caller's thread, and the server path is chosen from
 * GlobalVariable.currentIntent.
 */
package com.taltarex.btebinfo.http.services;

import android.content.Context;

import com.taltarex.btebinfo.models.User;

/**
 * Helper Class for creating backend login services
 * 
 */

public class StudentClient {

	public static void post(Context context, User student, PostListener listener) {
		StudentHttpService postStudentService = new StudentHttpService();
		StudentHttpService.PostParams parameters = new StudentHttpService.PostParams(context, student, listener);
		postStudentService.execute(parameters);
	}

	/**
	 * Both callbacks fire before post returns.
	 */
	public static abstract class PostListener {
		public abstract void onPostComplete(String responseString);
		
		public abstract void onPostFailed(String errorResponseString);
	}
}
