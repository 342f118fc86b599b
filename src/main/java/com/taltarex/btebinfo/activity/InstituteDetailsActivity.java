/*
 * Displays the text of GlobalVariable.currentNotice, which the screen that starts this activity
 * must set first. The activity also offers an options menu that opens AboutActivity or
 * SyncActivity.
 */
package com.taltarex.btebinfo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageButton;
import android.widget.TextView;

import com.taltarex.btebinfo.GlobalVariable;
import com.taltarex.btebinfo.R;

public class InstituteDetailsActivity extends Activity {

	ImageButton clickButton;
	TextView noticeTextView;
	private Menu menu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.institute_details_layout);
		getActionBar().setTitle(R.string.institute_detail_layout_title);
		noticeTextView = (TextView) this
				.findViewById(R.id.job_details_textView);
		// This is a precondition: GlobalVariable.currentNotice must be non-null before this
		// activity starts, or getNotice throws here and onCreate fails.
		noticeTextView.setText(GlobalVariable.currentNotice.getNotice());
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
			// Both menu targets use CLEAR_TOP, so an existing instance of About or Sync in the
			// task has everything above it finished.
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
			// Any item not matched above falls back to the default Activity handling and its
			// return value.
			retVal = super.onOptionsItemSelected(item);
			break;
		}
		return retVal;
	}
}
