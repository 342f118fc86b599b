/*
 * Logs in as each role through the landing screen's role button, which sets the role, then fills
 * in and submits a fresh LoginActivity. A success opens InstituteDetailsActivity with the server's
 * reply in GlobalVariable.currentNotice; a refusal, a missing network or an empty field shows a
 * toast and opens nothing.
 */
package com.taltarex.btebinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.taltarex.btebinfo.activity.InstituteDetailsActivity;
import com.taltarex.btebinfo.activity.LandingActivity;
import com.taltarex.btebinfo.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Login for each role, from the landing screen's role button. */
public class LoginTest extends AppTestSupport {

	/**
	 * Package-private so RegistrationTest can reuse it; the landing click sets the role in
	 * GlobalVariable.currentIntent before the login screen is built.
	 */
	static LoginActivity submitLogin(int roleButton, String email, String password) throws Exception {
		LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
		landing.findViewById(roleButton).performClick();
		assertOpens(landing, LoginActivity.class);
		// The started intent is not launched, so a new LoginActivity is built directly.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.user_name_edit_text)).setText(email);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		login.findViewById(R.id.imageView_button_saveOrUpdate).performClick();
		return login;
	}

	@Test
	public void eachRoleLoginShowsItsReply() throws Exception {
		LoginActivity login = submitLogin(R.id.student_button, "rahim@example.com", "rahim123");
		assertOpens(login, InstituteDetailsActivity.class);
		assertEquals("Rahim Uddin, roll 1001, Dhaka Polytechnic Institute: first semester GPA 3.75.",
				GlobalVariable.currentNotice.getNotice());

		login = submitLogin(R.id.teacher_button, "karim@example.com", "karim123");
		assertOpens(login, InstituteDetailsActivity.class);
		assertEquals("Karim Hossain, Computer Technology, Dhaka Polytechnic Institute.",
				GlobalVariable.currentNotice.getNotice());

		login = submitLogin(R.id.stuff_button, "salma@example.com", "salma123");
		assertOpens(login, InstituteDetailsActivity.class);
		assertEquals("Salma Begum, accounts office, Chittagong Polytechnic Institute.",
				GlobalVariable.currentNotice.getNotice());
	}

	@Test
	public void aLoginWithoutNetworkAfterASuccessfulOneOpensNothing() throws Exception {
		LoginActivity login = submitLogin(R.id.student_button, "rahim@example.com", "rahim123");
		assertOpens(login, InstituteDetailsActivity.class);
		// The first success was taken off the queue by assertOpens, so a null next activity below
		// means the offline click started nothing.
		dropNetwork();
		login.findViewById(R.id.imageView_button_saveOrUpdate).performClick();
		assertEquals(context.getString(R.string.errorMsg_no_network_connection), awaitToast());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void wrongPasswordGetsTheFailureToast() throws Exception {
		LoginActivity login = submitLogin(R.id.student_button, "rahim@example.com", "wrong");
		// A wrong password brings back the server's "Invalid" reply as a toast.
		assertEquals("Invalid", awaitToast());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void emptyEmailOrPasswordIsRefusedBeforeAnyPost() throws Exception {
		LoginActivity login = submitLogin(R.id.student_button, "", "rahim123");
		assertEquals(context.getString(R.string.login_email_validation_msg), awaitToast());
		login = submitLogin(R.id.student_button, "rahim@example.com", "");
		// The empty-password toast is read without waiting, so it must appear during the click
		// itself.
		assertEquals(context.getString(R.string.login_password_validation_msg),
				ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());
	}
}
