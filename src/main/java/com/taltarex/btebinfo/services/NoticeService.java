/*
 * Loads every active notice from the BTEB_NOTICE table into Notice objects holding the title, text
 * and entry date. getNoticeService returns one lazily created shared instance. getAllNotice opens
 * a readable database, copies each row and closes the database in finally.
 */
package com.taltarex.btebinfo.services;

import android.database.Cursor;
import android.database.sqlite.SQLiteAbortException;
import android.database.sqlite.SQLiteDatabase;

import com.taltarex.btebinfo.database.DatabaseConnectionFactory;
import com.taltarex.btebinfo.models.Notice;

import java.util.ArrayList;

public class NoticeService {
	protected static NoticeService singleton = null;

	protected NoticeService() {

	}

	public static NoticeService getNoticeService() {
		if (singleton != null) {
			return singleton;
		}
		try {
			singleton = new NoticeService();
			return singleton;
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Any query or mapping error is swallowed, and the list is returned with whatever rows were
	 * added before the failure, possibly none.
	 */
	public ArrayList<Notice> getAllNotice() {
		ArrayList<Notice> noticeList = new ArrayList<Notice>();
		SQLiteDatabase db = DatabaseConnectionFactory.getReadableDatabase();

		try {
			Cursor c = db
					.rawQuery(
							"SELECT * FROM BTEB_NOTICE A WHERE A.ACTIVE == 1",
							null);

			int itemCount = c.getCount();
			c.moveToFirst();
			// The loop runs once per row counted by the cursor, advancing one row each pass.
			for (int i = 0; i < itemCount; i++) {
				Notice notice = new Notice();
				notice.setNoticeTitle(c.getString(c.getColumnIndex("NOTICE_TITLE")));
				notice.setNotice(c.getString(c.getColumnIndex("NOTICE")));
				notice.setEntryDate(c.getString(c.getColumnIndex("ENTRY_DATE")));
				
				noticeList.add(notice);

				c.moveToNext();
			}

			c.close();

		} catch (Exception ex) {
			
		} finally {
			try {
				if (db != null) {
					db.close();
					db = null;
				}
			} catch (SQLiteAbortException ex) {
				ex.printStackTrace();
			}
		}

		return noticeList;

	}
}
