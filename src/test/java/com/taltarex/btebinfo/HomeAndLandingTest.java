/*
 * Checks the routing of HomeActivity and LandingActivity. Their buttons open SyncActivity while
 * the fresh database has no institutes and move on once syncFromServer has stored some; the role
 * buttons record the role in GlobalVariable.currentIntent before opening login; the options menu
 * opens settings and about.
 */
package com.taltarex.btebinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.taltarex.btebinfo.activity.AboutActivity;
import com.taltarex.btebinfo.activity.HomeActivity;
import com.taltarex.btebinfo.activity.InstituteListActivity;
import com.taltarex.btebinfo.activity.LandingActivity;
import com.taltarex.btebinfo.activity.LoginActivity;
import com.taltarex.btebinfo.activity.SyncActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The home and landing screens route by what is stored, by role and by menu; about shows its text. */
public class HomeAndLandingTest extends AppTestSupport {

	@Test
	public void homeButtonOpensSyncUntilInstitutesAreStoredThenLanding() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// The database is still empty here, so the button sends the user to sync first.
		home.findViewById(R.id.imageView_button_saveOrUpdate).performClick();
		assertOpens(home, SyncActivity.class);

		syncFromServer();
		home.findViewById(R.id.imageView_button_saveOrUpdate).performClick();
		assertOpens(home, LandingActivity.class);

		// The settings item opens sync whatever is stored.
		shadowOf(home).clickMenuItem(R.id.action_settings);
		assertOpens(home, SyncActivity.class);
	}

	@Test
	public void roleButtonsSetTheRoleAndOpenLogin() throws Exception {
		LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
		int[] buttons = { R.id.student_button, R.id.teacher_button, R.id.stuff_button };
		// Role strings in the same order as the buttons, spelled as the app stores them.
		String[] roles = { "Student", "Teacher", "Stuff" };
		for (int i = 0; i < buttons.length; i++) {
			landing.findViewById(buttons[i]).performClick();
			// assertOpens takes each started intent off the queue, so each click is checked on its
			// own.
			assertOpens(landing, LoginActivity.class);
			assertEquals(roles[i], GlobalVariable.currentIntent);
		}
	}

	@Test
	public void instituteButtonOpensSyncUntilInstitutesAreStoredThenTheList() throws Exception {
		LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
		landing.findViewById(R.id.institute_button).performClick();
		assertOpens(landing, SyncActivity.class);

		syncFromServer();
		landing.findViewById(R.id.institute_button).performClick();
		assertOpens(landing, InstituteListActivity.class);
	}

	@Test
	public void menuOpensAboutAndSettings() throws Exception {
		Activity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
		shadowOf(landing).clickMenuItem(R.id.action_settings);
		assertOpens(landing, SyncActivity.class);
		shadowOf(landing).clickMenuItem(R.id.action_about);
		assertOpens(landing, AboutActivity.class);

		// Robolectric records started intents without launching them, so the about screen is built
		// directly to check its text and title.
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals(context.getString(R.string.about_aboutus_text),
				((TextView) about.findViewById(R.id.about_textView)).getText().toString());
		assertEquals(context.getString(R.string.about_layout_title), about.getActionBar().getTitle());
	}
}
