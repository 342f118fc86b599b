/*
 * Base for the Robolectric tests. Before each test it makes sure the local backend server is
 * listening, rebuilds the app database from empty and clears the GlobalVariable state, so no test
 * sees another's data. The helpers drive screens the way a user does and wait for background work
 * by running the main looper in a polling loop; assertOpens and awaitToast both build on await.
 * syncFromServer fills the database through the real sync screen, so tests that need stored
 * institutes, notices or students call it first.
 */
package com.taltarex.btebinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.taltarex.btebinfo.activity.LandingActivity;
import com.taltarex.btebinfo.activity.SyncActivity;
import com.taltarex.btebinfo.database.DatabaseConnectionFactory;
import com.taltarex.btebinfo.models.Institute;
import com.taltarex.btebinfo.models.Notice;
import com.taltarex.btebinfo.models.User;

import java.io.File;
import java.net.BindException;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Starts the server stand-in, gives each test a fresh database and drives screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

	protected Context context;

	@Before
	public void resetApp() throws Exception {
		// A BindException means an earlier test in this JVM already started the server on its
		// port, so that server is left running and reused.
		try {
			backend.BackendServer.main(new String[0]);
		} catch (BindException alreadyRunning) {
		}
		context = RuntimeEnvironment.getApplication();
		// The database is dropped before it is created, so each test starts from an empty schema.
		dropDatabase();
		DatabaseConnectionFactory.createDatabase(context);
		// These globals carry state between screens, so each is reset to keep one test's role,
		// user, institute or notice out of the next.
		GlobalVariable.currentIntent = "";
		GlobalVariable.currentUser = new User();
		GlobalVariable.currentInstitute = new Institute();
		GlobalVariable.currentNotice = new Notice();
	}

	/**
	 * Closes the helper before deleting its file, then clears the factory's static helper so it no
	 * longer points at the deleted database; a null helper means nothing was created and nothing
	 * is done.
	 */
	protected static void dropDatabase() {
		Object helper = DatabaseConnectionFactory.myDatabaseHelper;
		if (helper != null) {
			((SQLiteOpenHelper) helper).close();
			SQLiteDatabase.deleteDatabase(new File(((SQLiteOpenHelper) helper).getDatabaseName()));
			DatabaseConnectionFactory.myDatabaseHelper = null;
		}
	}

	/** Runs the main looper until done holds, while background tasks work. */
	protected static void await(BooleanSupplier done) throws InterruptedException {
		// Twenty seconds covers round trips to the local server; past that the assertion fails
		// with "timed out" instead of hanging.
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// idle runs what is queued on the paused main looper, where results posted back from
			// background threads arrive; the short sleep gives those threads time to post.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** Waits for the activity to start another one, and checks which. */
	protected static Intent assertOpens(Activity from, Class<? extends Activity> screen) throws InterruptedException {
		// peek waits without taking the intent; getNextStartedActivity then removes it, so a later
		// assertOpens on the same activity sees only what starts afterwards.
		await(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	protected void dropNetwork() {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, Network.isNetworkAvailable returns false, which the offline
		// tests depend on.
		shadowOf(connectivity).setActiveNetworkInfo(null);
	}

	protected static String awaitToast() throws InterruptedException {
		// Returns the latest toast's text as soon as any toast exists; it does not wait for a
		// newer one.
		await(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Runs a sync from the sync screen's button, as a user does. */
	protected static void syncFromServer() throws InterruptedException {
		SyncActivity sync = Robolectric.buildActivity(SyncActivity.class).setup().get();
		sync.findViewById(R.id.sync_button).performClick();
		// The sync counts as finished when the sync screen opens LandingActivity.
		assertOpens(sync, LandingActivity.class);
	}

	protected static int count(String table) {
		SQLiteDatabase db = DatabaseConnectionFactory.getReadableDatabase();
		try {
			return (int) DatabaseUtils.queryNumEntries(db, table);
		} finally {
			// closeDatabase sits in finally so the connection is released even if the count
			// throws.
			DatabaseConnectionFactory.closeDatabase();
		}
	}
}
