/*
 * Registers a staff record (Stuff) for the institute in GlobalVariable.currentInstitute, following
 * the same flow as student registration but with no roll number. On create, the first locally
 * stored Stuff becomes GlobalVariable.currentStuff. Tapping save builds a new Stuff from the name
 * and address fields and makes it current. It then starts RegistrationTask, which posts that
 * record through StuffClient and keeps the returned tracking number in regCode. On the UI thread,
 * an empty regCode shows the error text; otherwise the record is saved through StuffService and a
 * result toast appears.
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
import com.taltarex.btebinfo.http.services.StuffClient;
import com.taltarex.btebinfo.models.Stuff;
import com.taltarex.btebinfo.services.StuffService;
import com.taltarex.btebinfo.sync.Network;

import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

public class StuffRegistrationActivity extends Activity implements View.OnClickListener {

	EditText nameEditText, addressEditText;
	/**
	 * This field is shared between the StuffClient listener, which writes it, and onPostExecute,
	 * which reads it. Empty means the registration did not succeed.
	 */
	String regCode = "";
	/**
	 * A new dialog is made per save tap; RegistrationTask uses whatever instance is stored here.
	 */
	ProgressDialog progressDialog;
	EditText instituteEditText;
	private Menu menu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.stuff_registration_layout);
		getActionBar().setTitle(R.string.stuff_reg_layout_title);
		initComponent();

		// When earlier registrations exist, only index 0 is taken. An empty list leaves
		// GlobalVariable.currentStuff unchanged.
		ArrayList<Stuff> registration = StuffService.getStuffService().getAllStuff();
		if (registration.size() > 0) {
			GlobalVariable.currentStuff = registration.get(0);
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
			// CLEAR_TOP reuses an AboutActivity already on the back stack by finishing the
			// activities above it.
			intentAboutActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentAboutActivity);
			break;
		case R.id.action_settings:
			Intent intentSyncronizationActivity = new Intent(getApplicationContext(), SyncActivity.class);
			intentSyncronizationActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentSyncronizationActivity);
			break;
		default:
			// Unhandled ids return the superclass result; the two handled ids fall through to
			// return true.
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
		// This needs GlobalVariable.currentInstitute to be non-null. The disabled field only shows
		// the institute; it is not read back.
		instituteEditText.setText(GlobalVariable.currentInstitute.getInstituteName());
		instituteEditText.setEnabled(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_button_saveOrUpdate:
			Stuff stuff = new Stuff();
			// Every tap generates a new random code, so repeated taps build separate records.
			stuff.setStuffCode(UUID.randomUUID().toString());
			stuff.setStuffName(nameEditText.getText().toString());
			stuff.setStuffAddress(addressEditText.getText().toString());
			// The entry date is kept as the text of Date.toString, in the default locale and time
			// zone.
			stuff.setEntryDate(new Date().toString());
			stuff.setInstitute(GlobalVariable.currentInstitute);
			// The record is stored globally before the task starts because both doInBackground and
			// onPostExecute read GlobalVariable.currentStuff.
			GlobalVariable.currentStuff = stuff;
			regCode = "";
			progressDialog = new ProgressDialog(v.getContext(), AlertDialog.THEME_HOLO_DARK);
			// The two null Void arguments are ignored by doInBackground.
			new RegistrationTask().execute(null, null);
			break;
		default:
			break;
		}

	}

	private class RegistrationTask extends AsyncTask<Void, String, Void> {

		/**
		 * Set in the no-network branch or from the error of a failed post.
		 */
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
			// The progress value is parsed from values[0], so it must be an integer string;
			// values[1] replaces the message.
			progressDialog.setProgress(Integer.parseInt(values[0]));
			progressDialog.setMessage(values[1]);
		}

		@Override
		protected Void doInBackground(Void... params) {
			if (Network.isNetworkAvailable(getApplicationContext())) {
				// The network check runs on the worker thread. The listener's callbacks set
				// regCode, which onPostExecute reads.
				StuffClient.post(getApplicationContext(), GlobalVariable.currentStuff, new StuffClient.PostListener() {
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
			// Any non-empty regCode counts as accepted by the server and leads to the local save.
			if ("".equalsIgnoreCase(regCode)) {
				Toast.makeText(getApplicationContext(), failureMessage, Toast.LENGTH_LONG).show();
			} else if (StuffService.getStuffService().saveStuff(GlobalVariable.currentStuff)) {
				Toast.makeText(getApplicationContext(), R.string.student_reg_sucess_msg, Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(getApplicationContext(), R.string.student_reg_fail_msg, Toast.LENGTH_LONG).show();
			}
		}
	}
}
