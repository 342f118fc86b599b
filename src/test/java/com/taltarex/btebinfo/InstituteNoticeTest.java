/*
 * Works on the institute list after a full sync. Tapping a row records the current institute and
 * fetches its notice from the server, opening InstituteDetailsActivity on success and showing a
 * toast otherwise. InstituteAdapter's filter matches name prefixes and publishes its results
 * later, so they are awaited, and its alphabet sections map letters to list positions.
 */
package com.taltarex.btebinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.taltarex.btebinfo.activity.AboutActivity;
import com.taltarex.btebinfo.activity.InstituteDetailsActivity;
import com.taltarex.btebinfo.activity.InstituteListActivity;
import com.taltarex.btebinfo.activity.SyncActivity;
import com.taltarex.btebinfo.adapter.InstituteAdapter;
import com.taltarex.btebinfo.models.Institute;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The institute list: its filter and index, and the notice a tap fetches. */
public class InstituteNoticeTest extends AppTestSupport {

	private InstituteListActivity list;
	private ListView listView;

	@Before
	public void openTheList() throws Exception {
		syncFromServer();
		list = Robolectric.buildActivity(InstituteListActivity.class).setup().get();
		listView = list.findViewById(R.id.list);
	}

	/**
	 * Clicks the row whose institute has the given code; a code not in the list clicks nothing.
	 */
	private void tap(String instituteCode) {
		for (int i = 0; i < listView.getCount(); i++) {
			if (((Institute) listView.getItemAtPosition(i)).getInstituteCode().equals(instituteCode)) {
				listView.performItemClick(null, i, listView.getItemIdAtPosition(i));
			}
		}
	}

	@Test
	public void tapShowsThatInstitutesNotice() throws Exception {
		// The sync stores four institutes, all shown before any filter.
		assertEquals(4, listView.getCount());
		tap("DPI");
		assertOpens(list, InstituteDetailsActivity.class);
		// The tap records the chosen institute in GlobalVariable.currentInstitute before the
		// details screen opens.
		assertEquals("Dhaka Polytechnic Institute", GlobalVariable.currentInstitute.getInstituteName());

		// Built directly because the started intent is not launched; it shows the notice text
		// fetched for DPI.
		InstituteDetailsActivity details = Robolectric.buildActivity(InstituteDetailsActivity.class).setup().get();
		assertEquals("Admission for the 2015 session opens on 1 March.",
				((TextView) details.findViewById(R.id.job_details_textView)).getText().toString());
		shadowOf(details).clickMenuItem(R.id.action_about);
		assertOpens(details, AboutActivity.class);
		shadowOf(details).clickMenuItem(R.id.action_settings);
		assertOpens(details, SyncActivity.class);
	}

	@Test
	public void instituteWithoutNoticeGetsTheFailureToast() throws Exception {
		// The server has no notice for KPI and sends a failure, so a toast shows "Invalid" and no
		// screen opens.
		tap("KPI");
		assertEquals("Invalid", awaitToast());
		assertNull(shadowOf(list).getNextStartedActivity());
	}

	@Test
	public void withoutNetworkATapGetsTheNetworkToastNotTheLastNotice() throws Exception {
		tap("DPI");
		assertOpens(list, InstituteDetailsActivity.class);
		// Offline after a successful tap, the next tap gets the network toast and opens nothing,
		// so DPI's notice is not shown again in place of CPI's.
		dropNetwork();
		tap("CPI");
		assertEquals(context.getString(R.string.errorMsg_no_network_connection), awaitToast());
		assertNull(shadowOf(list).getNextStartedActivity());
	}

	@Test
	public void filterMatchesNamePrefixesAndEmptiesTheListOnNoMatch() throws Exception {
		InstituteAdapter adapter = (InstituteAdapter) listView.getAdapter();
		// "ch" matches the name of one institute only, so the count is awaited until it drops to
		// 1.
		adapter.getFilter().filter("ch");
		await(() -> adapter.getCount() == 1);
		assertEquals("CPI", adapter.getItem(0).getInstituteCode());

		// Starts at -1 so the wait lasts until the filter's listener reports its match count, here
		// 0.
		int[] matches = { -1 };
		adapter.getFilter().filter("zz", count -> matches[0] = count);
		await(() -> matches[0] == 0);
		assertEquals(0, adapter.getCount());

		adapter.resetData();
		assertEquals(4, adapter.getCount());
	}

	@Test
	public void sectionsIndexTheFirstLetterFallingBackToAnEarlierOne() throws Exception {
		InstituteAdapter adapter = (InstituteAdapter) listView.getAdapter();
		String sections = String.join("", (String[]) adapter.getSections());
		// One "#" section followed by A to Z, 27 in all.
		assertEquals("#ABCDEFGHIJKLMNOPQRSTUVWXYZ", sections);
		// K points at the first institute whose name starts with K; no name starts with J, so its
		// section falls back to an earlier letter's position, which holds DPI.
		assertEquals("KPI", adapter.getItem(adapter.getPositionForSection(sections.indexOf('K'))).getInstituteCode());
		assertEquals("DPI", adapter.getItem(adapter.getPositionForSection(sections.indexOf('J'))).getInstituteCode());
		assertEquals(0, adapter.getPositionForSection(0));

		ArrayList<Institute> stored = new ArrayList<Institute>();
		// Two of these names start with R, so filtering on "r" leaves two rows.
		for (String name : new String[] { "Rajshahi", "Sylhet", "Rangpur", "Feni" }) {
			Institute institute = new Institute();
			institute.setInstituteName(name);
			stored.add(institute);
		}
		InstituteAdapter filtered = new InstituteAdapter(list, R.id.list, stored);
		filtered.getFilter().filter("r");
		await(() -> filtered.getCount() == 2);
		// Section positions follow the filtered list: with no S name left, S falls back to the R
		// entries and lands on the first of them.
		assertEquals("Rajshahi", filtered.getItem(filtered.getPositionForSection(sections.indexOf('S'))).getInstituteName());
	}
}
