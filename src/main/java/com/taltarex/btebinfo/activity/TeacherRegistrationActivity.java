/*
 * Collects a teacher's name and address, pairs them with the institute already held in
 * GlobalVariable.currentInstitute, and sends the record to a server in a background task. onCreate
 * makes any locally stored teacher the current one. onClick builds a new Teacher with a random
 * UUID code, makes it GlobalVariable.currentTeacher and starts RegistrationTask. The task posts
 * that teacher when a network is available and records the returned tracking number in regCode;
 * afterwards it saves the teacher locally only when regCode is non-empty. regCode and the static
 * GlobalVariable fields are the state shared by the click handler, the task and the post listener.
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
import com.taltarex.btebinfo.http.services.TeacherClient;
import com.taltarex.btebinfo.models.Teacher;
import com.taltarex.btebinfo.services.TeacherService;
import com.taltarex.btebinfo.sync.Network;

import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

/**
 *  Teacher will be able to create online account by this activity.
 */

public class TeacherRegistrationActivity extends Activity implements View.OnClickListener {
	/**
	 * Created anew on every submit click, then configured, shown and dismissed by
	 * RegistrationTask.
	 */
	ProgressDialog progressDialog;
	private Menu menu;

	EditText nameEditText, addressEditText, instituteEditText;
    /**
     * Holds the tracking number from the server for the last save tap, which empties it first; an
     * empty string is what onPostExecute reads as "not registered".
     */
    String regCode="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacher_registration_layout);
		getActionBar().setTitle(R.string.teacher_reg_layout_title);

		initComponent();
		// Only the first stored teacher is used; with none stored the global keeps whatever it
		// held.
		ArrayList<Teacher> registration =TeacherService.getTeacherService().getAllTeacher();
		if(registration.size()>0)
			GlobalVariable.currentTeacher = registration.get(0);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.menu = menu;

		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_about:
				Intent intent = new Intent(getApplicationContext(),
						AboutActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;

			case R.id.action_settings:
				Intent intentSync = new Intent(getApplicationContext(),
						SyncActivity.class);
				intentSync.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intentSync);
				break;

			default:
				return super.onOptionsItemSelected(item);

		}
		return true;
	}

	private void initComponent() {
		View submitRegistration = findViewById(R.id.imageView_button_saveOrUpdate);
		submitRegistration.setOnClickListener(this);

		nameEditText = (EditText) findViewById(R.id.name);
		addressEditText = (EditText) findViewById(R.id.adress);
		instituteEditText = (EditText) findViewById(R.id.institute_name);
		// GlobalVariable.currentInstitute must be set before this activity starts; the field is
		// disabled because the institute is taken from the global, not from this text.
		instituteEditText.setText(GlobalVariable.currentInstitute.getInstituteName());
		instituteEditText.setEnabled(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imageView_button_saveOrUpdate:
				Teacher teacher = new Teacher();
				teacher.setTeacherCode(UUID.randomUUID().toString());
				teacher.setTeacherName(nameEditText.getText().toString());
				teacher.setTeacherAddress(addressEditText.getText().toString());
				// The entry date is stored as the text of Date.toString(), not as a timestamp.
				teacher.setEntryDate((new Date()).toString());
				teacher.setInstitute(GlobalVariable.currentInstitute);
				// Set before the task starts because doInBackground reads the teacher from this
				// global rather than from a task parameter.
				GlobalVariable.currentTeacher=teacher;
				regCode="";
				progressDialog = new ProgressDialog(v.getContext(),AlertDialog.THEME_HOLO_DARK);
				new RegistrationTask().execute(null, null);
				break;
		}

	}

	private class RegistrationTask extends AsyncTask<Void, String, Void> {
		String failureMessage;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.setCancelable(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage(getString(R.string.message_task_registering));
			progressDialog.setProgress(1);
			progressDialog.setMax(100);
			progressDialog.show();
		}

		@Override
		protected void onProgressUpdate(String... values) {
			// values[0] must parse as an integer percentage and values[1] carries the new message
			// text.
			progressDialog.setProgress(Integer.parseInt(values[0]));
			progressDialog.setMessage(values[1]);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The offline branch and a failed post set failureMessage, which is the text the
			// failure toast shows.
			if(Network.isNetworkAvailable(getApplicationContext())){
				TeacherClient.post(getApplicationContext(), GlobalVariable.currentTeacher, new TeacherClient.PostListener(){

					@Override
					public void onPostComplete(String trackingNo) {
						regCode=trackingNo;
					}

					@Override
					public void onPostFailed(String response) {
						regCode="";
						failureMessage = response;
					}
				});
			}else{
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
			
			// Example: a returned code such as "T123" takes the else branch and saves the teacher,
			// while "" shows the failure toast.
			if("".equalsIgnoreCase(regCode)){
				Toast.makeText(getApplicationContext(), failureMessage, Toast.LENGTH_LONG).show();
			}else{
				// The local save happens only after the server returned a code, so the stored
				// teacher keeps the UUID generated in onClick.
				if(TeacherService.getTeacherService().saveTeacher(GlobalVariable.currentTeacher))
					Toast.makeText(getApplicationContext(), R.string.student_reg_sucess_msg, Toast.LENGTH_LONG).show();
				else
					Toast.makeText(getApplicationContext(), R.string.student_reg_fail_msg, Toast.LENGTH_LONG).show();
			}
		}
	}

}
