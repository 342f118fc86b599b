/*
 * Reads active institutes from the BTEB_INSTITUTE table into Institute objects through one lazily
 * created shared instance. Each method opens a readable database from DatabaseConnectionFactory,
 * maps the code, name and entry date of each row and closes the database in finally. Query errors
 * are swallowed, so callers receive an empty or partly filled result instead of an exception.
 */
package com.taltarex.btebinfo.services;

import android.database.Cursor;
import android.database.sqlite.SQLiteAbortException;
import android.database.sqlite.SQLiteDatabase;

import com.taltarex.btebinfo.database.DatabaseConnectionFactory;
import com.taltarex.btebinfo.models.Institute;

import java.util.ArrayList;

public class InstituteService {
	protected static InstituteService singleton = null;
	protected InstituteService() {

	}

	/**
	 * Creates the instance on the first call and returns that cached object afterwards.
	 */
	public static InstituteService getInstituteService() {
		if (singleton != null) {
			return singleton;
		}
		try {
			singleton = new InstituteService();
			return singleton;
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}
	
	public ArrayList<Institute> getAllInstitute() {
		ArrayList<Institute> instituteList = new ArrayList<Institute>();
		SQLiteDatabase db = DatabaseConnectionFactory.getReadableDatabase();

		try {
			Cursor c = db
					.rawQuery(
							"SELECT * FROM BTEB_INSTITUTE WHERE ACTIVE == 1",
							null);

			int itemCount = c.getCount();
			c.moveToFirst();
			// A cursor with zero rows skips the loop, leaving the list empty.
			for (int i = 0; i < itemCount; i++) {
				Institute institute = new Institute();
				institute.setInstituteCode(c.getString(c
						.getColumnIndex("INSTITUTE_CODE")));
				institute.setInstituteName(c.getString(c
						.getColumnIndex("INSTITUTE_NAME")));
				institute.setEntryDate(c.getString(c
						.getColumnIndex("ENTRY_DATE")));
				instituteList.add(institute);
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

		return instituteList;

	}
	
	/**
	 * Always returns an Institute. If no active row has this code, every field stays null. If
	 * several rows match, the last one's values overwrite the earlier ones.
	 */
	public Institute getInstituteByCode(String instCode) {
		Institute institute = new Institute();
		SQLiteDatabase db = DatabaseConnectionFactory.getReadableDatabase();

		try {
			Cursor c = db
					.rawQuery(
							"SELECT * FROM BTEB_INSTITUTE WHERE ACTIVE == 1 AND INSTITUTE_CODE = ?",
							new String[] { instCode });
			int itemCount = c.getCount();
			c.moveToFirst();
			for (int i = 0; i < itemCount; i++) {
				institute.setInstituteCode(c.getString(c
						.getColumnIndex("INSTITUTE_CODE")));
				institute.setInstituteName(c.getString(c
						.getColumnIndex("INSTITUTE_NAME")));
				institute.setEntryDate(c.getString(c
						.getColumnIndex("ENTRY_DATE")));
				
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

		return institute;

	}
}
