/*
 * Shows the about text of about_layout, opened from the about item of the options menu.
 */
package com.taltarex.btebinfo.activity;

import android.app.Activity;
import android.os.Bundle;

import com.taltarex.btebinfo.R;

public class AboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_layout);
		getActionBar().setTitle(R.string.about_layout_title);
	}
}
