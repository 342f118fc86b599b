/*
 * Shows the start screen with one image button and an options menu. Pressing the button asks
 * InstituteService for the locally stored institutes and opens LandingActivity when at least one
 * exists, or SyncActivity when none do. The menu's settings item also opens SyncActivity.
 */
package com.taltarex.btebinfo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import com.taltarex.btebinfo.R;
import com.taltarex.btebinfo.models.Institute;
import com.taltarex.btebinfo.services.InstituteService;

import java.util.ArrayList;

public class HomeActivity extends Activity implements
		View.OnClickListener {

	ImageButton clickButton;
	private Menu menu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_activity);
		getActionBar().setTitle(R.string.home_layout_title);
		// The lookup has to follow setContentView, because only then does the inflated
		// home_activity layout hold the button. Before that, findViewById would return null.
		clickButton = (ImageButton) this.findViewById(R.id.imageView_button_saveOrUpdate);
		clickButton.setOnClickListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The inflated main menu supplies the action_settings id handled in onOptionsItemSelected.
		this.menu = menu;
		MenuInflater mi = this.getMenuInflater();
		mi.inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retVal;
		switch (item.getItemId()) {
		case R.id.action_settings:
			Intent intent = new Intent(getApplicationContext(),
					SyncActivity.class);
			// With FLAG_ACTIVITY_CLEAR_TOP, if SyncActivity is already in the task, the activities
			// above it are finished rather than a further copy being stacked on top.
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
		case R.id.imageView_button_saveOrUpdate: {
			Intent intent;
			ArrayList<Institute> instituteList = InstituteService.getInstituteService().getAllInstitute();
			// The list size alone picks the screen. With zero institutes the user goes to
			// SyncActivity, and with one or more to LandingActivity.
			if (instituteList.size() > 0) {
				intent = new Intent(this, LandingActivity.class);
			} else {
				intent = new Intent(this, SyncActivity.class);
			}
			startActivity(intent);
		}
		}
	}
}
