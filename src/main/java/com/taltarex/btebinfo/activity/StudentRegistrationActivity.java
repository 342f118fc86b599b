/*
 * Registers a student for the institute in GlobalVariable.currentInstitute. On create it shows
 * that institute's name in a locked field and, if students are already stored locally, makes the
 * first one GlobalVariable.currentStudent. Tapping save builds a Student from the form, makes it
 * the current student and starts RegistrationTask. The task shows a spinner and posts through
 * StudentClient off the UI thread. The post listener writes a tracking number into regCode;
 * onPostExecute then either shows an error or saves the current student locally and reports the
 * outcome.
 */
package com.taltarex.btebinfo.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.taltarex.btebinfo.GlobalVariable;
import com.taltarex.btebinfo.R;
import com.taltarex.btebinfo.http.services.StudentClient;
import com.taltarex.btebinfo.models.Student;
import com.taltarex.btebinfo.services.StudentService;
import com.taltarex.btebinfo.sync.Network;

import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

public class StudentRegistrationActivity extends Activity implements View.OnClickListener {

	EditText nameEditText, addressEditText;
	/**
	 * Emptied on each save tap and the only value onPostExecute checks for success: the post
	 * listener overwrites it with a tracking number or resets it to empty.
	 */
	String regCode = "";
	/**
	 * A new dialog is created on each save tap, before the task starts, because onPreExecute
	 * configures and shows whichever instance is held here.
	 */
	ProgressDialog progressDialog;
	EditText instituteEditText;
	EditText rollNoEditText;
	private Menu menu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.student_registration_layout);
		getActionBar().setTitle(R.string.student_reg_layout_title);
		initComponent();

		// Only the first stored student is used; with an empty store GlobalVariable.currentStudent
		// keeps its previous value.
		ArrayList<Student> registration = StudentService.getStudentService().getAllStudent();
		if (registration.size() > 0) {
			GlobalVariable.currentStudent = registration.get(0);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.menu = menu;
		getMenuInflater().inflate(R.menu.main, this.menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_about:
			Intent intentAboutActivity = new Intent(getApplicationContext(), AboutActivity.class);
			// FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing AboutActivity
			// instead of stacking a second copy.
			intentAboutActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentAboutActivity);
			break;
		case R.id.action_settings:
			Intent intentSyncronizationActivity = new Intent(getApplicationContext(), SyncActivity.class);
			intentSyncronizationActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentSyncronizationActivity);
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		// True marks the two handled items as consumed; every other id goes to the superclass.
		return true;
	}

	private void initComponent() {
		View submitRegistration = findViewById(R.id.imageView_button_saveOrUpdate);
		submitRegistration.setOnClickListener(this);
		nameEditText = (EditText) findViewById(R.id.name);
		addressEditText = (EditText) findViewById(R.id.adress);
		rollNoEditText = (EditText) findViewById(R.id.student_roll);
		instituteEditText = (EditText) findViewById(R.id.institute_name);
		// GlobalVariable.currentInstitute must be set before this screen opens. Disabling the
		// field keeps the institute fixed.
		instituteEditText.setText(GlobalVariable.currentInstitute.getInstituteName());
		instituteEditText.setEnabled(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_button_saveOrUpdate:
			Student student = new Student();
			// A random UUID gives each tap a distinct code, so two taps produce two different
			// students.
			student.setStudentCode(UUID.randomUUID().toString());
			student.setStudentRoll(rollNoEditText.getText().toString());
			student.setStudentName(nameEditText.getText().toString());
			student.setStudentAddress(addressEditText.getText().toString());
			// Date.toString stores the entry time as text in the device's default format and time
			// zone.
			student.setEntryDate(new Date().toString());
			student.setInstitute(GlobalVariable.currentInstitute);
			// This must happen before the task runs, because onPostExecute saves
			// GlobalVariable.currentStudent, not a local copy.
			GlobalVariable.currentStudent = student;
			regCode = "";
			progressDialog = new ProgressDialog(v.getContext(), AlertDialog.THEME_HOLO_DARK);
			new RegistrationTask().execute(null, null);
			break;
		default:
			break;
		}

	}

	private class RegistrationTask extends AsyncTask<Void, String, Void> {

		/**
		 * Assigned when no network is found or from the error of a failed post. In both cases
		 * regCode is empty, so this message is shown.
		 */
		String failureMessage;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progressDialog.setCancelable(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage(getString(R.string.message_task_registering));
			// On a spinner-style dialog, progress 1 of max 100 shows no bar.
			progressDialog.setProgress(1);
			progressDialog.setMax(100);
			progressDialog.show();
		}

		@Override
		protected void onProgressUpdate(String... values) {
			// Expects values[0] to be a decimal integer string and values[1] to be the message.
			// This task never calls publishProgress.
			progressDialog.setProgress(Integer.parseInt(values[0]));
			progressDialog.setMessage(values[1]);
		}

		@Override
		protected Void doInBackground(Void... params) {
			if (Network.isNetworkAvailable(getApplicationContext())) {
				StudentClient.post(getApplicationContext(), GlobalVariable.currentUser, new StudentClient.PostListener() {
					@Override
					public void onPostComplete(String trackingNo) {
						regCode = trackingNo;
					}

					@Override
					public void onPostFailed(String response) {
						regCode = "";
						failureMessage = response;
					}
				});
			} else {
				failureMessage = getString(R.string.errorMsg_no_network_connection);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// An empty regCode, whether never set or reset by onPostFailed, shows failureMessage.
			// Any other value leads to a local save.
			if ("".equalsIgnoreCase(regCode)) {
				Toast.makeText(getApplicationContext(), failureMessage, Toast.LENGTH_LONG).show();
			} else if (StudentService.getStudentService().saveStudent(GlobalVariable.currentStudent)) {
				Toast.makeText(getApplicationContext(), R.string.student_reg_sucess_msg, Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(getApplicationContext(), R.string.student_reg_fail_msg, Toast.LENGTH_LONG).show();
			}
		}
	}
}
