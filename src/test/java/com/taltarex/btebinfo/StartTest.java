/*
 * Checks the app's first launch and a relaunch. From no database, MainActivity must create all
 * eight tables, leave them empty and open the splash, which hands over to HomeActivity after its
 * delay and finishes itself. A relaunch after a sync must keep the synced institute rows on disk.
 */
package com.taltarex.btebinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.DatabaseUtils;
import android.os.Looper;

import com.taltarex.btebinfo.activity.HomeActivity;
import com.taltarex.btebinfo.activity.SplashScreenActivity;
import com.taltarex.btebinfo.database.DatabaseConnectionFactory;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The app's start: MainActivity, the launcher, makes the database and goes through the splash. */
public class StartTest extends AppTestSupport {

	@Test
	public void startMakesEveryTableAndReachesHomeThroughTheSplash() throws Exception {
		// The database is removed first, so any table counted below can only have been created by
		// MainActivity's start.
		dropDatabase();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertOpens(main, SplashScreenActivity.class);
		for (String table : new String[] { "BTEB_INSTITUTE", "BTEB_STUDENT", "BTEB_TEACHER", "BTEB_STUFF",
				"BTEB_COURSE", "BTEB_NOTICE", "BTEB_RESULT", "APPLICATION_CONFIGURATION" }) {
			assertEquals(table, 0, count(table));
		}

		ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
		// Advances the main looper's clock by three seconds and runs every delayed task due by
		// then, so the splash's hand-off must be scheduled within that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertOpens(splash.get(), HomeActivity.class);
		// The splash must finish itself, or it would stay on the back stack behind HomeActivity.
		assertTrue(splash.get().isFinishing());
	}

	@Test
	public void secondStartKeepsTheStoredRows() throws Exception {
		syncFromServer();
		int institutes = count("BTEB_INSTITUTE");
		assertTrue(institutes > 0);
		// Closing the connection makes the relaunch open the database again instead of reusing the
		// one already open.
		DatabaseConnectionFactory.closeDatabase();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertOpens(main, SplashScreenActivity.class);
		assertEquals(institutes, count("BTEB_INSTITUTE"));
		// A freshly opened connection must see the same count, showing the rows were written to
		// the database file and not just held by an open connection.
		assertEquals(institutes, DatabaseUtils.queryNumEntries(DatabaseConnectionFactory.createDatabase(context), "BTEB_INSTITUTE"));
	}
}
