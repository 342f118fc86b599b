/*
 * Registers a student, a teacher and a staff member from their screens for the current institute,
 * set to DPI after a sync. Each save posts to the server; on success the person is stored locally
 * and SAVED is toasted, a refused post toasts the server's reply, and an offline save toasts the
 * network message, storing nothing in either case. The student screen is used after a student
 * login.
 */
package com.taltarex.btebinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.taltarex.btebinfo.activity.InstituteDetailsActivity;
import com.taltarex.btebinfo.activity.StudentRegistrationActivity;
import com.taltarex.btebinfo.activity.StuffRegistrationActivity;
import com.taltarex.btebinfo.activity.TeacherRegistrationActivity;
import com.taltarex.btebinfo.models.Institute;
import com.taltarex.btebinfo.models.Student;
import com.taltarex.btebinfo.services.InstituteService;
import com.taltarex.btebinfo.services.StudentService;
import com.taltarex.btebinfo.services.StuffService;
import com.taltarex.btebinfo.services.TeacherService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The registration screens, which the host starts by explicit intent for the current institute. */
public class RegistrationTest extends AppTestSupport {

	private static final String SAVED = "Registration saved.";

	@Before
	public void chooseAnInstitute() throws Exception {
		syncFromServer();
		// The registration screens show GlobalVariable.currentInstitute, so it is set before any
		// screen is built.
		GlobalVariable.currentInstitute = InstituteService.getInstituteService().getInstituteByCode("DPI");
	}

	/**
	 * Builds the screen, checks that it shows the current institute's name in a disabled field,
	 * and fills in name and address; the address field's id is adress as declared.
	 */
	private static <T extends Activity> T fillIn(Class<T> screen, String name, String address) {
		T activity = Robolectric.buildActivity(screen).setup().get();
		EditText institute = activity.findViewById(R.id.institute_name);
		assertEquals("Dhaka Polytechnic Institute", institute.getText().toString());
		assertFalse(institute.isEnabled());
		((EditText) activity.findViewById(R.id.name)).setText(name);
		((EditText) activity.findViewById(R.id.adress)).setText(address);
		return activity;
	}

	@Test
	public void studentRegistrationOfTheLoggedInStudentStoresTheStudent() throws Exception {
		assertOpens(LoginTest.submitLogin(R.id.student_button, "rahim@example.com", "rahim123"),
				InstituteDetailsActivity.class);
		StudentRegistrationActivity screen = fillIn(StudentRegistrationActivity.class, "Jamal Hasan", "Uttara");
		((EditText) screen.findViewById(R.id.student_roll)).setText("1002");
		screen.findViewById(R.id.imageView_button_saveOrUpdate).performClick();
		assertEquals(SAVED, awaitToast());

		// Looked up by the code in GlobalVariable.currentStudent; the saved row carries the typed
		// name and roll, with DPI as its institute.
		Student stored = StudentService.getStudentService().getStudentByStudentCode(GlobalVariable.currentStudent.getStudentCode());
		assertEquals("Jamal Hasan", stored.getStudentName());
		assertEquals("1002", stored.getStudentRoll());
		assertEquals("DPI", stored.getInstitute().getInstituteCode());
	}

	@Test
	public void teacherRegistrationStoresTheTeacher() throws Exception {
		fillIn(TeacherRegistrationActivity.class, "Abdul Karim", "Dhanmondi")
				.findViewById(R.id.imageView_button_saveOrUpdate).performClick();
		assertEquals(SAVED, awaitToast());
		// Only one teacher is stored after one registration, so the first teacher listed is the
		// one just saved.
		assertEquals("Abdul Karim", TeacherService.getTeacherService().getAllTeacher().get(0).getTeacherName());
	}

	@Test
	public void staffRegistrationStoresTheStaff() throws Exception {
		fillIn(StuffRegistrationActivity.class, "Salma Begum", "Motijheel")
				.findViewById(R.id.imageView_button_saveOrUpdate).performClick();
		assertEquals(SAVED, awaitToast());
		assertEquals("Salma Begum", StuffService.getStuffService().getAllStuff().get(0).getStuffName());
	}

	@Test
	public void aSecondSaveWithoutNetworkAfterASuccessfulOneStoresNothing() throws Exception {
		assertOpens(LoginTest.submitLogin(R.id.student_button, "rahim@example.com", "rahim123"),
				InstituteDetailsActivity.class);
		Activity[] screens = { fillIn(StudentRegistrationActivity.class, "Jamal Hasan", "Uttara"),
				fillIn(TeacherRegistrationActivity.class, "Abdul Karim", "Dhanmondi"),
				fillIn(StuffRegistrationActivity.class, "Salma Begum", "Motijheel") };
		for (int i = 0; i < screens.length; i++) {
			screens[i].findViewById(R.id.imageView_button_saveOrUpdate).performClick();
			// Toasts accumulate, so each wait is on the running count: 1, 2 and 3 for the online
			// saves.
			int shown = i + 1;
			await(() -> ShadowToast.shownToastCount() == shown);
			assertEquals(SAVED, ShadowToast.getTextOfLatestToast());
		}
		dropNetwork();
		for (int i = 0; i < screens.length; i++) {
			screens[i].findViewById(R.id.imageView_button_saveOrUpdate).performClick();
			// The count continues at 4, 5 and 6 after the three earlier toasts.
			int shown = screens.length + i + 1;
			await(() -> ShadowToast.shownToastCount() == shown);
			assertEquals(context.getString(R.string.errorMsg_no_network_connection), ShadowToast.getTextOfLatestToast());
		}
		// Two synced students plus one registered make 3, with one teacher and one staff member,
		// so the offline clicks added nothing.
		assertEquals(3, StudentService.getStudentService().getAllStudent().size());
		assertEquals(1, TeacherService.getTeacherService().getAllTeacher().size());
		assertEquals(1, StuffService.getStuffService().getAllStuff().size());
	}

	@Test
	public void refusedRegistrationShowsTheFailureTextAndStoresNothing() throws Exception {
		// A code the server does not know, paired with DPI's name so fillIn's name check still
		// passes.
		Institute unknown = new Institute();
		unknown.setInstituteCode("XYZ");
		unknown.setInstituteName("Dhaka Polytechnic Institute");
		GlobalVariable.currentInstitute = unknown;
		fillIn(TeacherRegistrationActivity.class, "Abdul Karim", "Dhanmondi")
				.findViewById(R.id.imageView_button_saveOrUpdate).performClick();
		// The server refuses, its "Invalid" reply is toasted, and no teacher is stored.
		assertEquals("Invalid", awaitToast());
		assertTrue(TeacherService.getTeacherService().getAllTeacher().isEmpty());
	}
}
