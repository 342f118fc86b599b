/*
 * Shows how long ago the last server-to-client sync ran, and runs a new sync on demand. onCreate
 * reads the stored "sync_date" millisecond value through SyncService. It turns the gap to now into
 * a phrase with Utilities.getDateDifferenceInYMDHMS and prepareDateDifferenceInString. When a
 * network is available, the sync button starts SynchronizationTask. The task posts to
 * Configure.SYNC_SERVER_TO_CLIENT_URL, passes a non-empty XML reply to XMLtoSQLStatementGenerator,
 * records the new sync time and sets the SYNC_SERVER_TO_CLIENT preference. It then always opens
 * LandingActivity and finishes this screen.
 */
package com.taltarex.btebinfo.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.taltarex.btebinfo.ApplicationConstants;
import com.taltarex.btebinfo.R;
import com.taltarex.btebinfo.Utilities;
import com.taltarex.btebinfo.services.SyncService;
import com.taltarex.btebinfo.sync.Configure;
import com.taltarex.btebinfo.sync.Network;
import com.taltarex.btebinfo.sync.RequestService;
import com.taltarex.btebinfo.sync.XMLtoSQLStatementGenerator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class SyncActivity extends Activity {

	TextView textViewDate;
	ImageView syncButton;
	/**
	 * Stays null when no numeric sync date is stored; the null selects the not-done label.
	 */
	Long lastSyncDate;
	ProgressDialog progressDialog;
	TextView syncDateTextView;
	TextView syncStatusTextView;
	ImageView logicDownloadStatus, dbDownloadStatus, uploadStatus, dosageDownloadStatus;
	/**
	 * These are the default shared preferences. SynchronizationTask writes the
	 * SYNC_SERVER_TO_CLIENT flag here.
	 */
	SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_sync);
		getActionBar().setTitle(R.string.sync_layout_title);
		textViewDate = (TextView) findViewById(R.id.sync_date);
		syncButton = (ImageView) findViewById(R.id.sync_button);
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		prefs.getBoolean(ApplicationConstants.SHARED_PREF_SYNC_SERVER_TO_CLIENT, false);
		prefs.getBoolean(ApplicationConstants.SHARED_PREF_SYNC_CLIENT_TO_SERVER, false);
		prefs.getBoolean(ApplicationConstants.SHARED_PREF_DOWNLOAD_RULES_FRAMEWORK, false);
		prefs.getBoolean(ApplicationConstants.SHARED_PREF_STATUS, false);

		try {
			// The value is the epoch-millisecond string written by the task. A null or non-numeric
			// value makes Long.parseLong throw NumberFormatException, which leaves lastSyncDate
			// null.
			lastSyncDate = Long.parseLong(SyncService.getInstance().getLastSyncDateByConfigName(ApplicationConstants.APP_CONFIG_NAME_SYNC));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (lastSyncDate != null) {
			Date startDate = new Date(lastSyncDate);
			Date endDate = new Date();
			// prepareDateDifferenceInString reads this array by index: 0 is years through 4 is
			// minutes, and any later entries are ignored.
			long[] difference = Utilities.getDateDifferenceInYMDHMS(startDate, endDate);
			String dateDifferenceInString = prepareDateDifferenceInString(difference);
			syncDateTextView = (TextView) findViewById(R.id.sync_title_textview);
			textViewDate.setText(dateDifferenceInString);
		} else {
			textViewDate.setText(R.string.label_sync_not_done);
		}

		syncButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is created before the network check, so a tap without a network
				// leaves an unshown dialog behind.
				progressDialog = new ProgressDialog(v.getContext(), AlertDialog.THEME_HOLO_DARK);
				if (Network.isNetworkAvailable(getApplicationContext())) {
					new SynchronizationTask().execute(null, null);
				} else {

					Toast.makeText(getApplicationContext(), "Please connect to the network to sync data.",
							Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	private class SynchronizationTask extends AsyncTask<Void, String, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.setCancelable(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage(getString(R.string.message_task_synchronizing));
			// Unlike the registration screens, no progress or max is set here before showing the
			// spinner.
			progressDialog.show();
		}

		@Override
		protected void onProgressUpdate(String... values) {
			progressDialog.setProgress(Integer.parseInt(values[0]));
			progressDialog.setMessage(values[1]);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// This single update sets progress to 100 and re-posts the synchronizing message
			// through onProgressUpdate.
			publishProgress("100", getString(R.string.message_task_synchronizing));
			// Configure is initialised with the application context before its URL constant is
			// read on the next request.
			Configure.init(getApplicationContext());

			// A LinkedHashMap keeps post parameters in insertion order. Here there is only the "r"
			// route parameter.
			Map<Object, Object> postParams = new LinkedHashMap<Object, Object>();
			postParams.put("r", ApplicationConstants.APP_NAME_SYNC);
			String result = RequestService.sendRequest(getApplicationContext(), Configure.SYNC_SERVER_TO_CLIENT_URL,
					postParams);
			// An empty reply, or one that parseXML reports as failed, leaves both the sync date and
			// the preference flag unchanged, so the screen keeps the old age.
			if (!result.equals("")) {
				try {
					if (!XMLtoSQLStatementGenerator.getXMLtoSQLStatementGenerator().parseXML(result)) {
						return null;
					}
				} catch (SQLException e) {
					// A thrown SQLException is only logged. The sync date is still recorded below.
					e.printStackTrace();
				}
				// Current time in milliseconds, stored as a decimal string that onCreate parses
				// back with Long.parseLong.
				Long current = (new Date()).getTime();
				SyncService.getInstance().saveLastSyncDate(ApplicationConstants.APP_CONFIG_NAME_SYNC, current.toString(),
						ApplicationConstants.APP_CONFIG_COMPONENT_ID_SYNC, ApplicationConstants.APP_CONFIG_SUBSYSTEM_ID_SYNC);

				// commit writes synchronously, which is acceptable here because this runs on the
				// worker thread.
				prefs.edit().putBoolean(ApplicationConstants.SHARED_PREF_SYNC_SERVER_TO_CLIENT, true).commit();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// This runs whether or not the sync stored anything.
			Intent intentLandingPage = new Intent(SyncActivity.this, LandingActivity.class);
			startActivity(intentLandingPage);
			finish();
		}
	}

	/**
	 * Copies the stream in 1024-byte chunks until read returns -1 into fileName under external
	 * storage. FileOutputStream replaces any existing file. Returns true only if the whole copy
	 * finishes without an IOException. The finally block closes both streams, including the
	 * caller's input stream, so that stream cannot be reused after the call.
	 */
	public boolean storeInputstreamToFile(InputStream is, String fileName) {
		boolean result = false;
		OutputStream output = null;
		try {
			File path = Environment.getExternalStorageDirectory();
			File file = new File(path, fileName);
			output = new FileOutputStream(file);

			int read;
			byte[] bytes = new byte[1024];

			while ((read = is.read(bytes)) != -1) {
				output.write(bytes, 0, read);
			}
			result = true;
			Log.i(SyncService.class.getSimpleName(), file.toString() + " saved");
		} catch (IOException e) {
			result = false;
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * Joins the non-zero units from years to minutes, each with a singular or plural label, then
	 * adds the ago label. Seconds are never shown. For example, {0, 2, 1, 0, 5} gives "2 months 1
	 * day 5 minutes ago" in the label strings.
	 */
	private String prepareDateDifferenceInString(long[] difference) {
		String result = "";
		long years = difference[0];
		long months = difference[1];
		long days = difference[2];
		long hours = difference[3];
		long minutes = difference[4];

		if (years != 0) {
			result += years + " ";
			// Counts above 1 take the plural label; a count of exactly 1 takes the singular label.
			if (years > 1) {
				result += getString(R.string.label_years) + " ";
			} else {
				result += getString(R.string.label_year) + " ";
			}
		}

		if (months != 0) {
			result += months + " ";
			if (months > 1) {
				result += getString(R.string.label_months) + " ";
			} else {
				result += getString(R.string.label_month) + " ";
			}
		}

		if (days != 0) {
			result += days + " ";
			if (days > 1) {
				result += getString(R.string.label_days) + " ";
			} else {
				result += getString(R.string.label_day) + " ";
			}
		}

		if (hours != 0) {
			result += hours + " ";
			if (hours > 1) {
				result += getString(R.string.label_hours) + " ";
			} else {
				result += getString(R.string.label_hour) + " ";
			}
		}

		if (minutes != 0) {
			result += minutes + " ";
			if (minutes > 1) {
				result += getString(R.string.label_minutes) + " ";
			} else {
				result += getString(R.string.label_minute) + " ";
			}
		}
		// If every unit was zero, for example a gap under one minute, nothing was appended and the
		// just-now label is returned instead.
		if (result != "") {
			result += getString(R.string.label_ago);
		} else {
			result = getString(R.string.label_just_now);
		}
		return result;
	}
}
