/*
 * Shows a four-button landing screen that routes the user by role. The student, teacher and stuff
 * buttons write a role string to GlobalVariable.currentIntent and open LoginActivity. The
 * institute button opens InstituteListActivity when institutes are stored locally, and
 * SyncActivity when none are. The options menu opens AboutActivity or SyncActivity. GetNoticeTask
 * follows the same spinner, network check, NoticeClient post and result handling as the institute
 * list screen, sharing noticeInfo and progressDialog with it through this activity.
 */
package com.taltarex.btebinfo.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.taltarex.btebinfo.GlobalVariable;
import com.taltarex.btebinfo.R;
import com.taltarex.btebinfo.http.services.NoticeClient;
import com.taltarex.btebinfo.models.Institute;
import com.taltarex.btebinfo.models.Student;
import com.taltarex.btebinfo.services.InstituteService;
import com.taltarex.btebinfo.services.StudentService;
import com.taltarex.btebinfo.sync.Network;

import java.util.ArrayList;

public class LandingActivity extends Activity implements View.OnClickListener {

	Button studentButton;
	Button teacherButton;
	Button instituteButton;
	Button stuffButton;
	ProgressDialog progressDialog;
	private Menu menu;

	/**
	 * This field is shared between the NoticeClient callbacks and onPostExecute. Empty means no
	 * notice.
	 */
	String noticeInfo = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_activity2_layout);
		getActionBar().setTitle(R.string.home_layout_title);
		studentButton = (Button) findViewById(R.id.student_button);
		studentButton.setOnClickListener(this);
		teacherButton = (Button) findViewById(R.id.teacher_button);
		teacherButton.setOnClickListener(this);
		instituteButton = (Button) findViewById(R.id.institute_button);
		instituteButton.setOnClickListener(this);
		stuffButton = (Button) findViewById(R.id.stuff_button);
		// All four buttons use this activity as their listener, and onClick tells them apart by
		// view id.
		stuffButton.setOnClickListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.menu = menu;
		MenuInflater mi = this.getMenuInflater();
		mi.inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retVal;
		switch (item.getItemId()) {
		case R.id.action_about:
			Intent showAbout = new Intent(getApplicationContext(),
					AboutActivity.class);
			showAbout.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(showAbout);
			retVal = true;
			break;
		case R.id.action_settings:
			Intent intent = new Intent(getApplicationContext(),
					SyncActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			retVal = true;
			break;
		default:
			retVal = super.onOptionsItemSelected(item);
			break;
		}
		return retVal;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.student_button: {
			ArrayList<Student> registration;
			registration = StudentService.getStudentService().getAllStudent();
			// The role values are the literal strings Student, Teacher and Stuff.
			// GlobalVariable.currentIntent keeps the last one chosen until another button
			// overwrites it.
			GlobalVariable.currentIntent = "Student";
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			break;}
		case R.id.teacher_button: {
			GlobalVariable.currentIntent = "Teacher";
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			break;}
		case R.id.institute_button: {
			Intent intent;
			ArrayList<Institute> instituteList = InstituteService.getInstituteService().getAllInstitute();
			// For example, with zero stored institutes the button leads to SyncActivity, and with
			// any positive count to InstituteListActivity.
			if (instituteList.size() > 0) {
				intent = new Intent(this, InstituteListActivity.class);
			} else {
				intent = new Intent(this, SyncActivity.class);
			}
			startActivity(intent);
			break;
			}
		case R.id.stuff_button: {
			GlobalVariable.currentIntent = "Stuff";
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			break;}
		// Clicks from views with any other id are ignored.
		default:
			break;
		}
	}

	private class GetNoticeTask extends AsyncTask<Void, String, Void> {

		/**
		 * This is assigned only when no network is available, and the failure toast displays it.
		 */
		String failureMessage;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog cannot be dismissed by the user, so it stays until onPostExecute
			// dismisses it.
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
			// values[0] must parse as an integer and values[1] supplies the message. A non-numeric
			// first value throws NumberFormatException.
			progressDialog.setProgress(Integer.parseInt(values[0]));
			progressDialog.setMessage(values[1]);
		}

		@Override
		protected Void doInBackground(Void... voids) {

			final Context ctx = getApplicationContext();
			// Without a connection no request is sent, and only failureMessage is set.
			if (!Network.isNetworkAvailable(ctx)) {
				failureMessage = getString(R.string.errorMsg_no_network_connection);
			} else {
				// We have a network connection.
				NoticeClient.post(getApplicationContext(),
						GlobalVariable.currentNotice,
						new NoticeClient.PostListener() {
							@Override
							public void onPostComplete(String notice) {
								// The reply is stored in the activity field that onPostExecute
								// reads back on the UI thread.
								noticeInfo = notice;
							}

							@Override
							public void onPostFailed(String err) {
								// Resetting to empty makes onPostExecute show the toast instead of
								// opening the details screen.
								noticeInfo = "";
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

			// Only an empty string counts as failure here. Unlike the institute list screen, a
			// literal null reply is stored and shown as the notice.
			if ("".equalsIgnoreCase(noticeInfo)) {
				Toast.makeText(getApplicationContext(), failureMessage,
						Toast.LENGTH_LONG).show();
			} else {
				// The reply is written into the existing shared notice, so
				// GlobalVariable.currentNotice must already be non-null here.
				GlobalVariable.currentNotice.setNotice(noticeInfo);
				Intent intent = new Intent(getApplicationContext(),
						InstituteDetailsActivity.class);
				startActivity(intent);
			}
		}
	}
}
