/*
 * Lists the stored institutes in an indexable, fast-scrolling list and fetches a notice for the
 * one the user taps. The tap stores the institute and a Notice request keyed by its institute code
 * in GlobalVariable, then runs GetNoticeTask. The task shows a spinner, posts the request through
 * NoticeClient off the UI thread, and in onPostExecute either shows a toast or writes the reply
 * into the shared notice and opens InstituteDetailsActivity. The listener, the task and the
 * NoticeClient callbacks share the fields noticeInfo and progressDialog.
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
import android.widget.AdapterView;
import android.widget.Toast;

import com.taltarex.btebinfo.GlobalVariable;
import com.taltarex.btebinfo.R;
import com.taltarex.btebinfo.adapter.InstituteAdapter;
import com.taltarex.btebinfo.http.services.NoticeClient;
import com.taltarex.btebinfo.models.Institute;
import com.taltarex.btebinfo.models.Notice;
import com.taltarex.btebinfo.services.InstituteService;
import com.taltarex.btebinfo.sync.Network;
import com.taltarex.btebinfo.widget.IndexableListView;

import java.util.ArrayList;

public class InstituteListActivity extends Activity {

	private IndexableListView lv;
	private InstituteAdapter adapter;
	private Menu menu;
	/**
	 * Holds the notice text delivered by a NoticeClient callback for the last tap. Each tap empties
	 * it first, and onPostExecute treats an empty value as no notice.
	 */
	String noticeInfo = "";
	/**
	 * A new dialog is built on each tap before the task starts, because onPreExecute configures
	 * and shows whatever dialog this field holds at that moment.
	 */
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.institute_list_layout);
		getActionBar().setTitle(R.string.institute_list_layout_title);
		lv = (IndexableListView) findViewById(R.id.list);
		ArrayList<Institute> instituteList = InstituteService
				.getInstituteService().getAllInstitute();

		lv.setAdapter(adapter);
		lv.setTextFilterEnabled(true);
		lv.setFastScrollEnabled(true);

		// The list content and order are exactly what getAllInstitute returns from
		// InstituteService.
		adapter = new InstituteAdapter(this, R.id.list, instituteList);
		lv.setAdapter(adapter);
		lv.setTextFilterEnabled(true);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Institute instituteInformation = (Institute) lv
						.getItemAtPosition(position);
				// Both globals must be set before the task runs. doInBackground posts
				// GlobalVariable.currentNotice, and onPostExecute writes the reply into that same
				// object for InstituteDetailsActivity to read.
				GlobalVariable.currentInstitute = instituteInformation;
				Notice noticeReq = new Notice();
				// The request carries only the tapped institute's code as the notice code.
				noticeReq.setNoticeCode(instituteInformation.getInstituteCode());
				GlobalVariable.currentNotice = noticeReq;
				noticeInfo = "";
				progressDialog = new ProgressDialog(lv.getContext(),
						ProgressDialog.THEME_HOLO_DARK);
				// execute is called on the UI thread. onPreExecute runs there at once, and
				// doInBackground runs on a worker thread.
				new GetNoticeTask().execute(null, null);
			}
		});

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

	private class GetNoticeTask extends AsyncTask<Void, String, Void> {

		/**
		 * This is assigned in the no-network branch or from the error of a failed post, and the
		 * failure toast shows it.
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
			// values[0] must be an integer string and values[1] the message text. A non-numeric
			// first value makes parseInt throw NumberFormatException.
			progressDialog.setProgress(Integer.parseInt(values[0]));
			progressDialog.setMessage(values[1]);
		}

		@Override
		protected Void doInBackground(Void... voids) {

			final Context ctx = getApplicationContext();
			// Without a connection no request is sent, and only failureMessage changes.
			if (!Network.isNetworkAvailable(ctx)) {
				failureMessage = getString(R.string.errorMsg_no_network_connection);
			} else {
				// We have a network connection.
				NoticeClient.post(getApplicationContext(),
						GlobalVariable.currentNotice,
						new NoticeClient.PostListener() {
							@Override
							public void onPostComplete(String notice) {
								// The reply goes into the activity field rather than a local, so
								// that onPostExecute, which runs later on the UI thread, can read
								// it.
								noticeInfo = notice;
								System.out.println("Notice: " + noticeInfo);
							}

							@Override
							public void onPostFailed(String err) {
								System.out.println("Failed to get Notice");
								// Clearing the field sends onPostExecute down the toast branch.
								noticeInfo = "";
								failureMessage = err;
							}

						});
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Dismissing only a showing dialog avoids acting on one that is already closed.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			// An empty reply and the literal text null, in any case, both count as no notice. For
			// example, a reply of NULL shows the toast, while any other text is stored and opens
			// the details screen.
			if ("".equalsIgnoreCase(noticeInfo) || "null".equalsIgnoreCase(noticeInfo)) {
				Toast.makeText(getApplicationContext(), failureMessage,
						Toast.LENGTH_LONG).show();
			} else {
				GlobalVariable.currentNotice.setNotice(noticeInfo);
				Intent intent = new Intent(getApplicationContext(),
						InstituteDetailsActivity.class);
				startActivity(intent);
			}
		}
	}
}
