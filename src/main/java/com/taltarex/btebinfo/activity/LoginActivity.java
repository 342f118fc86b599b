/*
 * Collects an email and password, checks that neither is empty, and sends them in a background
 * RegistrationTask through StudentClient. The entered values become a User in
 * GlobalVariable.currentUser, which the task posts, and the StudentClient callbacks put the reply
 * text into noticeStr. onPostExecute then shows a toast for an empty reply. Otherwise it wraps the
 * reply in a new Notice, makes that GlobalVariable.currentNotice, and opens
 * InstituteDetailsActivity to display it. On creation the first stored student, if there is one,
 * becomes GlobalVariable.currentStudent.
 */
package com.taltarex.btebinfo.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.taltarex.btebinfo.GlobalVariable;
import com.taltarex.btebinfo.R;
import com.taltarex.btebinfo.http.services.StudentClient;
import com.taltarex.btebinfo.models.Notice;
import com.taltarex.btebinfo.models.Student;
import com.taltarex.btebinfo.models.User;
import com.taltarex.btebinfo.services.StudentService;
import com.taltarex.btebinfo.sync.Network;

import java.util.ArrayList;

public class LoginActivity extends Activity implements View.OnClickListener {

	EditText emailEditText;
	EditText passwordEditText;

	/**
	 * This field is shared between the StudentClient callbacks and onPostExecute. It is emptied
	 * before each submission, and empty counts as a failed reply.
	 */
	String noticeStr = "";
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		getActionBar().setTitle(R.string.student_reg_layout_title);
		initComponent();
		ArrayList<Student> registration = StudentService.getStudentService()
				.getAllStudent();
		// Only the first stored entry is used. With an empty list, currentStudent keeps whatever
		// value it already had.
		if (registration.size() > 0) {
			GlobalVariable.currentStudent = registration.get(0);
		}
	}

	private void initComponent() {
		final View button = findViewById(R.id.imageView_button_saveOrUpdate);
		button.setOnClickListener(this);
		emailEditText = (EditText) findViewById(R.id.user_name_edit_text);
		passwordEditText = (EditText) findViewById(R.id.login_password);
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.imageView_button_saveOrUpdate: {
			User userReg = new User();
			String emailStr = emailEditText.getText().toString();
			String passwordStr = passwordEditText.getText().toString();
			// The check rejects only the empty string. Whitespace such as a single space passes
			// validation and is sent as entered.
			if (emailStr == null || "".equalsIgnoreCase(emailStr)) {
				Toast.makeText(getApplicationContext(),
						getString(R.string.login_email_validation_msg),
						Toast.LENGTH_LONG).show();
			} else if (passwordStr == null
					|| "".equalsIgnoreCase(passwordStr)) {
				Toast.makeText(getApplicationContext(),
						getString(R.string.login_password_validation_msg),
						Toast.LENGTH_LONG).show();
			} else {
				userReg.setEmail(emailEditText.getText().toString());
				userReg.setPassword(passwordEditText.getText().toString());
				// The user must be stored globally before the task starts, because doInBackground
				// posts GlobalVariable.currentUser rather than a local variable.
				GlobalVariable.currentUser = userReg;
				noticeStr = "";
				// A fresh dialog is built per submission, because onPreExecute configures and
				// shows whatever dialog this field holds.
				progressDialog = new ProgressDialog(view.getContext(),
						ProgressDialog.THEME_HOLO_DARK);
				new RegistrationTask().execute(null, null);
			}
			break;
		}
		default:
			break;
		}
	}

	private class RegistrationTask extends AsyncTask<Void, String, Void> {

		/**
		 * This is assigned in the no-network branch or from the error of a failed post, and the
		 * toast in onPostExecute shows it.
		 */
		String failureMessage;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.setCancelable(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog
					.setMessage(getString(R.string.message_task_registering));
			progressDialog.setProgress(1);
			progressDialog.setMax(100);
			progressDialog.show();
		}

		@Override
		protected void onProgressUpdate(String... values) {
			// values[0] must be an integer string and values[1] the message. A non-numeric first
			// value makes parseInt throw.
			progressDialog.setProgress(Integer.parseInt(values[0]));
			progressDialog.setMessage(values[1]);
		}

		@Override
		protected Void doInBackground(Void... voids) {

			final Context ctx = getApplicationContext();
			// Without a connection StudentClient is not called, and only failureMessage is set.
			if (!Network.isNetworkAvailable(ctx)) {
				failureMessage = getString(R.string.errorMsg_no_network_connection);
			} else {
				// We have a network connection.
				StudentClient.post(getApplicationContext(),
						GlobalVariable.currentUser,
						new StudentClient.PostListener() {
							@Override
							public void onPostComplete(String notice) {
								// Whatever text the server returns is kept as-is, to be shown
								// later as the notice body.
								noticeStr = notice;
							}

							@Override
							public void onPostFailed(String err) {
								// Setting the field to empty routes onPostExecute to the failure
								// toast.
								noticeStr = "";
								failureMessage = err;
							}
						});
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			// Any non-empty reply counts as success. A new Notice replaces the shared one, so the
			// details screen shows this reply rather than a notice fetched earlier for an
			// institute.
			if ("".equalsIgnoreCase(noticeStr)) {
				Toast.makeText(getApplicationContext(), failureMessage,
						Toast.LENGTH_LONG).show();
			} else {
				Notice noticeObj = new Notice();
				noticeObj.setNotice(noticeStr);
				GlobalVariable.currentNotice = noticeObj;
				Intent intent = new Intent(getApplicationContext(),
						InstituteDetailsActivity.class);
				startActivity(intent);
			}
		}
	}
}
