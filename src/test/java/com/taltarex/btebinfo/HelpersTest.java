/*
 * Exercises the pieces the sync and screens rest on: SyncClient's listener against the backend
 * server and a closed port, CustomAdapter's hint item, date splitting and the string fallback in
 * Utilities, SQL type names, Configure's property store, SyncActivity's file copy, and
 * RequestService's multipart post checked against an in-process echo server.
 */
package com.taltarex.btebinfo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.taltarex.btebinfo.activity.SyncActivity;
import com.taltarex.btebinfo.adapter.CustomAdapter;
import com.taltarex.btebinfo.sync.Configure;
import com.taltarex.btebinfo.sync.RequestService;
import com.taltarex.btebinfo.sync.SQLTypeDetail;
import com.taltarex.btebinfo.sync.SyncClient;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Types;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

/** SyncClient, CustomAdapter and the helpers the sync rests on. */
public class HelpersTest extends AppTestSupport {

	/**
	 * Null means no callback has arrived yet; the test clears it between calls.
	 */
	private Object[] reply = new Object[1];

	/**
	 * Success stores the reply string and failure the Exception in the same slot, so the test
	 * tells them apart by type.
	 */
	private SyncClient.PostListener listener() {
		return new SyncClient.PostListener() {
			@Override
			public void onPostComplete(String result) {
				reply[0] = result;
			}

			@Override
			public void onPostFailed(Exception e) {
				reply[0] = e;
			}
		};
	}

	@Test
	public void syncClientHandsTheReplyOrTheFailureToItsListener() throws Exception {
		// The backend server answers this request with "invalid", which arrives through
		// onPostComplete as an ordinary reply, not as a failure.
		SyncClient.get("http://127.0.0.1:8089/", "42", listener());
		await(() -> reply[0] != null);
		assertEquals("invalid", reply[0]);

		reply[0] = null;
		// Nothing listens on port 1, so the connection fails and the exception reaches
		// onPostFailed.
		SyncClient.get("http://127.0.0.1:1/", "42", listener());
		await(() -> reply[0] != null);
		assertTrue(reply[0] instanceof Exception);
	}

	@Test
	public void customAdapterHidesTheLastItemAsTheHint() {
		LinearLayout parent = new LinearLayout(context);
		// Three items with the last one as hint: getCount reports 2, keeping "Select" out of the
		// list.
		CustomAdapter plain = new CustomAdapter(context, R.layout.spinner_style, Arrays.asList("Dhaka", "Khulna", "Select"), true);
		assertEquals(2, plain.getCount());
		View row = plain.getView(0, null, parent);
		assertEquals("Dhaka", ((TextView) row.findViewById(R.id.spinner_style_text)).getText().toString());
		assertEquals(View.GONE, row.findViewById(R.id.spinner_style_image).getVisibility());
		assertEquals(Gravity.CENTER, ((RelativeLayout) row.findViewById(R.id.spinner_layout)).getGravity());
		// The drop-down row at position 2 shows no text and carries "Select" as its hint.
		TextView hint = plain.getDropDownView(2, null, parent).findViewById(R.id.spinner_style_text);
		assertEquals("", hint.getText().toString());
		assertEquals("Select", hint.getHint().toString());

		CustomAdapter withIcons = new CustomAdapter(context, R.layout.spinner_style, Arrays.asList("Dhaka", "Select"),
				Collections.singletonList(android.R.drawable.ic_menu_search));
		ImageView icon = withIcons.getView(0, null, parent).findViewById(R.id.spinner_style_image);
		assertEquals(View.VISIBLE, icon.getVisibility());
		assertNotNull(icon.getDrawable());
	}

	@Test
	public void dateDifferenceSplitsIntoUnitsAndStringValueFallsBack() {
		// Built from 1 year, 2 months, 3 days, 4 hours, 5 minutes and 6 seconds with 12 months of
		// 30 days: 423 days, 10156 hours, 609365 minutes, so 36,561,906,000 ms; splitting it must
		// return the same units, so a year counts as 360 days.
		long millis = ((((1 * 12 + 2) * 30L + 3) * 24 + 4) * 60 + 5) * 60000 + 6000;
		assertArrayEquals(new long[] { 1, 2, 3, 4, 5, 6 },
				Utilities.getDateDifferenceInYMDHMS(new Date(1000), new Date(1000 + millis)));
		// Surrounding spaces are trimmed; an empty or null value gives the default.
		assertEquals("x", Utilities.getStringValue("  x ", "d"));
		assertEquals("d", Utilities.getStringValue("", "d"));
		assertEquals("d", Utilities.getStringValue(null, "d"));
	}

	@Test
	public void sqlTypesMapToTheirNames() {
		assertEquals("INTEGER", SQLTypeDetail.getSQLTypeString(Types.INTEGER));
		// Some JDBC types share a name: CLOB maps to VARCHAR and BIGINT to LONGTEXT, while a code
		// with no mapping gives null.
		assertEquals("VARCHAR", SQLTypeDetail.getSQLTypeString(Types.CLOB));
		assertEquals("LONGTEXT", SQLTypeDetail.getSQLTypeString(Types.BIGINT));
		assertNull(SQLTypeDetail.getSQLTypeString(1234));
	}

	@Test
	public void configureKeepsSetProperties() {
		Configure.set("DB", "taltaRex.db");
		assertEquals("taltaRex.db", Configure.get("DB"));
		assertEquals("taltaRex.db", Configure.getAll().get("DB"));
		assertNull(Configure.get("missing"));
	}

	@Test
	public void storeInputstreamToFileCopiesTheStreamOrReportsFailure() throws Exception {
		SyncActivity sync = Robolectric.buildActivity(SyncActivity.class).setup().get();
		byte[] data = "rules".getBytes(StandardCharsets.UTF_8);
		// The file is written at the root of external storage; a name inside a missing directory
		// returns false instead of throwing.
		assertTrue(sync.storeInputstreamToFile(new ByteArrayInputStream(data), "rules.txt"));
		assertArrayEquals(data, Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "rules.txt").toPath()));
		assertFalse(sync.storeInputstreamToFile(new ByteArrayInputStream(data), "missing/rules.txt"));
	}

	@Test
	public void sendRequestPostsAMultipartPartToTheSyncHost() throws Exception {
		// Port 0 lets the system pick a free port; the handler sends the request body back
		// unchanged so the test can read what was posted.
		HttpServer echo = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		echo.createContext("/", exchange -> {
			byte[] body = exchange.getRequestBody().readAllBytes();
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		echo.start();
		try {
			// sendRequest joins the path onto SYNC_HOST_URL, so pointing it at the echo server
			// captures the request.
			Configure.SYNC_HOST_URL = "http://127.0.0.1:" + echo.getAddress().getPort();
			Map<Object, Object> part = new LinkedHashMap<Object, Object>();
			part.put("upload", "rows");
			String body = RequestService.sendRequest(context, "/upload", new LinkedHashMap<Object, Object>(), part);
			// The echoed body must hold a part named upload whose value follows the blank line
			// that ends the part's headers.
			assertTrue(body, body.contains("name=\"upload\""));
			assertTrue(body, body.contains("\n\nrows\n"));
		} finally {
			// stop(0) in finally frees the port even when an assertion fails.
			echo.stop(0);
		}
	}
}
