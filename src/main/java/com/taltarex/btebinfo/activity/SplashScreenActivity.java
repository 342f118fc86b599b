/*
 * Shows the splash image for a short pause after the database is made, then opens HomeActivity
 * and finishes.
 */
package com.taltarex.btebinfo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.taltarex.btebinfo.R;

public class SplashScreenActivity extends Activity {

	private static final int SPLASH_TIME_OUT = 2000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_screen_activity);
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				startActivity(new Intent(SplashScreenActivity.this, HomeActivity.class));
				finish();
			}
		}, SPLASH_TIME_OUT);
	}
}
