package com.taltarex.btebinfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;

import com.taltarex.btebinfo.activity.SplashScreenActivity;
import com.taltarex.btebinfo.database.DatabaseConnectionFactory;

/**
 * This is the first activity which can be seen when we run the application from the device.<br>
 * It initializes the database in a background task while showing a progress dialog,<br>
 * then opens the splash screen activity.
 * 
 */
public class MainActivity extends Activity {

	ProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		super.onCreate(savedInstanceState);
		progressDialog = new ProgressDialog(MainActivity.this, AlertDialog.THEME_HOLO_DARK);
		new SetupDatabaseTask().execute();
	}
	
	
//	This class is used to create the database before the splash screen is shown
		private class SetupDatabaseTask extends AsyncTask<Void, String, Void>{

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				progressDialog.setCancelable(false);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMessage(getString(R.string.message_task_initializing));
				progressDialog.show();
			}

			@Override
			protected void onProgressUpdate(String... values) {
				progressDialog.setProgress(Integer.parseInt(values[0]));
				progressDialog.setMessage(values[1]);
			}
			
			@Override
			protected Void doInBackground(Void... params) {
				
				publishProgress("100",getString(R.string.message_task_initializing));
				
				DatabaseConnectionFactory
				.createDatabase(getApplicationContext());//for creating database table
				DatabaseConnectionFactory.closeDatabase();
		        
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				
				if(progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				//now go to next activity
				Intent intent = new Intent(MainActivity.this,SplashScreenActivity.class);
				startActivity(intent);
				 finish();
			}
			
		}
}
