/*
 * Starts a teacher request by packing the context, teacher and listener into PostParams and
 * passing them to the execute method of a new TeacherHttpService.
 */
package com.taltarex.btebinfo.http.services;

import android.content.Context;

import com.taltarex.btebinfo.models.Teacher;

/**
 * Helper Class for calling the backend teacher service
 * 
 */

public class TeacherClient {

	public static void post(Context context, Teacher teacher, PostListener listener) {
		TeacherHttpService postTeacherService = new TeacherHttpService();
		TeacherHttpService.PostParams parameters = new TeacherHttpService.PostParams(context, teacher, listener);
		postTeacherService.execute(parameters);
	}

	/**
	 * Callers subclass this to receive either the server response or a failure message.
	 */
	public static abstract class PostListener {
		public abstract void onPostComplete(String responseString);
		
		public abstract void onPostFailed(String errorResponseString);
	}
}
