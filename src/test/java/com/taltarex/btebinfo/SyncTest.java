/*
 * Checks the sync screen and what a sync leaves behind. A sync from the server must fill the local
 * tables with fixed row counts, set the server-to-client flag and reset the shown age to "just
 * now", and a repeated sync must add no rows. The XML parser must give a table with no Data
 * element no rows, the age text must choose singular or plural units, and without a network the
 * sync button only shows a toast.
 */
package com.taltarex.btebinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.widget.TextView;

import com.taltarex.btebinfo.activity.SyncActivity;
import com.taltarex.btebinfo.services.SyncService;
import com.taltarex.btebinfo.sync.XMLtoSQLStatementGenerator;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The sync screen: age of the last sync, the sync itself and its rules. */
public class SyncTest extends AppTestSupport {

	/**
	 * Builds a new SyncActivity on each call, so the text reflects whatever sync date is stored at
	 * that moment.
	 */
	private String shownAge() {
		SyncActivity sync = Robolectric.buildActivity(SyncActivity.class).setup().get();
		return ((TextView) sync.findViewById(R.id.sync_date)).getText().toString();
	}

	/**
	 * Stores the current time minus millis as the last sync date, then reads the age a new screen
	 * shows for it.
	 */
	private String ageAfter(long millis) {
		SyncService.getInstance().saveLastSyncDate("sync_date", String.valueOf(System.currentTimeMillis() - millis),
				"sync_config", "client_sync_config");
		return shownAge();
	}

	@Test
	public void syncFillsTheLocalTablesAndRecordsItsDate() throws Exception {
		// Before any sync no date is stored, so a fixed message appears instead of an age.
		assertEquals("Not synchronized yet", shownAge());
		syncFromServer();
		assertEquals(4, count("BTEB_INSTITUTE"));
		assertEquals(3, count("BTEB_NOTICE"));
		assertEquals(3, count("BTEB_COURSE"));
		assertEquals(2, count("BTEB_STUDENT"));
		assertEquals(3, count("BTEB_RESULT"));
		assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("SYNC_SERVER_TO_CLIENT", false));
		assertEquals("just now", shownAge());
	}

	@Test
	public void secondSyncAddsNoDuplicateRows() throws Exception {
		syncFromServer();
		syncFromServer();
		assertEquals(4, count("BTEB_INSTITUTE"));
		assertEquals(3, count("BTEB_RESULT"));
	}

	@Test
	public void aDatasetWithoutRowsGetsNoneOfThePreviousTable() throws Exception {
		// The second dataset has ColumnDetails but no Data element, and parseXML must still return
		// true.
		assertTrue(XMLtoSQLStatementGenerator.getXMLtoSQLStatementGenerator().parseXML("<Datasets>"
				+ "<Dataset id=\"BTEB_INSTITUTE\"><ColumnDetails><Column name=\"INSTITUTE_CODE\" type=\"TEXT\"/>"
				+ "</ColumnDetails><Data><Row>DPI</Row></Data></Dataset><Dataset id=\"BTEB_NOTICE\"><ColumnDetails>"
				+ "<Column name=\"NOTICE_CODE\" type=\"TEXT\"/></ColumnDetails></Dataset></Datasets>"));
		assertEquals(1, count("BTEB_INSTITUTE"));
		// Zero here means the DPI row parsed for the institute table was not written into the
		// notice table as well.
		assertEquals(0, count("BTEB_NOTICE"));
	}

	@Test
	public void ageReadsInSingularAndPluralUnits() {
		// The expected texts treat a year as 360 days and a month as 30 days. For 421 days plus an
		// hour, that gives 1 year, 61 days left, so 2 months and 1 day. The extra 10 seconds never
		// show.
		long second = 1000, minute = 60 * second, hour = 60 * minute, day = 24 * hour;
		assertEquals("2 hours 5 minutes ago", ageAfter(2 * hour + 5 * minute + 10 * second));
		// One minute must read as "minute", not "minutes".
		assertEquals("1 minute ago", ageAfter(minute + 10 * second));
		assertEquals("1 year 2 months 1 day 1 hour ago", ageAfter(360 * day + 60 * day + day + hour + 10 * second));
		assertEquals("3 years 1 month 4 days ago", ageAfter(3 * 360 * day + 34 * day + 10 * second));
	}

	@Test
	public void withoutNetworkTheButtonOnlyToasts() throws Exception {
		dropNetwork();
		SyncActivity sync = Robolectric.buildActivity(SyncActivity.class).setup().get();
		sync.findViewById(R.id.sync_button).performClick();
		assertEquals("Please connect to the network to sync data.", awaitToast());
		// No activity may be started, and the institute count of 0 shows that no sync ran either.
		assertNull(shadowOf(sync).getNextStartedActivity());
		assertEquals(0, count("BTEB_INSTITUTE"));
	}
}
