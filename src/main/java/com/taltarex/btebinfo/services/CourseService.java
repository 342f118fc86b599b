/*
 * Reads active courses from the local SQLite tables into Course objects, each carrying its
 * Institute. getCourseService hands out one lazily created instance. Each query method opens a
 * readable database from DatabaseConnectionFactory, left-joins BTEB_COURSE with BTEB_INSTITUTE on
 * INSTITUTE_CODE, maps the rows and closes the database in finally. Any exception during the query
 * or the mapping is swallowed, so callers get an empty or partly filled list, or a blank Course,
 * instead of an error.
 */
package com.taltarex.btebinfo.services;

import android.database.Cursor;
import android.database.sqlite.SQLiteAbortException;
import android.database.sqlite.SQLiteDatabase;

import com.taltarex.btebinfo.database.DatabaseConnectionFactory;
import com.taltarex.btebinfo.models.Course;
import com.taltarex.btebinfo.models.Institute;

import java.util.ArrayList;

public class CourseService {
	protected static CourseService singleton = null;
	protected CourseService() {

	}
	
	/**
	 * The first call creates and caches the instance, and later calls return that same object.
	 */
	public static CourseService getCourseService() {
		if (singleton != null) {
			return singleton;
		}
		try {
			singleton = new CourseService();
			return singleton;
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	public ArrayList<Course> getAllCourse() {
		ArrayList<Course> courseList = new ArrayList<Course>();
		SQLiteDatabase db = DatabaseConnectionFactory.getReadableDatabase();

		try {
			// Both tables have INSTITUTE_CODE and ENTRY_DATE, so the aliases give each one a
			// distinct name for getColumnIndex. Because of the LEFT JOIN, a course with no
			// matching institute is still returned, with a null INSTITUTE_NAME and
			// INSTITUTE_ENTRY_DATE. The ACTIVE filter applies only to courses.
			Cursor c = db
					.rawQuery(
							"SELECT *, A.INSTITUTE_CODE AS COURSE_INSTITUTE_CODE, A.ENTRY_DATE AS COURSE_ENTRY_DATE, B.ENTRY_DATE AS INSTITUTE_ENTRY_DATE "
							+ "FROM BTEB_COURSE A LEFT JOIN BTEB_INSTITUTE B ON A.INSTITUTE_CODE = B.INSTITUTE_CODE WHERE A.ACTIVE == 1",
							null);

			// The loop runs getCount times from the first row. With zero rows it never runs and
			// the list stays empty.
			int itemCount = c.getCount();
			c.moveToFirst();
			for (int i = 0; i < itemCount; i++) {
				Course course = new Course();
				course.setCouseCode(c.getString(c
						.getColumnIndex("COURSE_CODE")));
				course.setCourseName(c.getString(c
						.getColumnIndex("COURSE_NAME")));
				course.setDuration(c.getString(c
						.getColumnIndex("DURATION")));
				course.setSeatCapacity(c.getInt(c
						.getColumnIndex("SEAT_CAPACITY")));
				course.setEntryDate(c.getString(c
						.getColumnIndex("COURSE_ENTRY_DATE")));
				course.setSync(c.getInt(c.getColumnIndex("SYNC")));
				// A new Institute is built for each row, so two courses of the same institute hold
				// separate Institute objects.
				Institute institute = new Institute();
				institute.setInstituteCode(c.getString(c
						.getColumnIndex("COURSE_INSTITUTE_CODE")));
				institute.setInstituteName(c.getString(c
						.getColumnIndex("INSTITUTE_NAME")));
				institute.setEntryDate(c.getString(c
						.getColumnIndex("INSTITUTE_ENTRY_DATE")));
				course.setInistitute(institute);
				courseList.add(course);

				c.moveToNext();
			}

			c.close();

		} catch (Exception ex) {
			
		} finally {
			try {
				// The database is closed on every path, including after an exception was swallowed
				// above.
				if (db != null) {
					db.close();
					db = null;
				}
			} catch (SQLiteAbortException ex) {
				ex.printStackTrace();
			}
		}

		return courseList;

	}
	
	/**
	 * Uses the same mapping as getAllCourse, restricted to one institute. The code is bound
	 * through the ? placeholder rather than pasted into the SQL.
	 */
	public ArrayList<Course> getCourseByInstituteCode(String InstituteCode) {
		ArrayList<Course> courseList = new ArrayList<Course>();
		SQLiteDatabase db = DatabaseConnectionFactory.getReadableDatabase();

		try {
			Cursor c = db
					.rawQuery(
							"SELECT *, A.INSTITUTE_CODE AS COURSE_INSTITUTE_CODE, A.ENTRY_DATE AS COURSE_ENTRY_DATE, B.ENTRY_DATE AS INSTITUTE_ENTRY_DATE "
							+ "FROM BTEB_COURSE A LEFT JOIN BTEB_INSTITUTE B ON A.INSTITUTE_CODE = B.INSTITUTE_CODE WHERE A.ACTIVE == 1 AND A.INSTITUTE_CODE = ?",
							new String[] { InstituteCode });

			int itemCount = c.getCount();
			c.moveToFirst();
			for (int i = 0; i < itemCount; i++) {
				Course course = new Course();
				course.setCouseCode(c.getString(c
						.getColumnIndex("COURSE_CODE")));
				course.setCourseName(c.getString(c
						.getColumnIndex("COURSE_NAME")));
				course.setDuration(c.getString(c
						.getColumnIndex("DURATION")));
				course.setSeatCapacity(c.getInt(c
						.getColumnIndex("SEAT_CAPACITY")));
				course.setEntryDate(c.getString(c
						.getColumnIndex("COURSE_ENTRY_DATE")));
				course.setSync(c.getInt(c.getColumnIndex("SYNC")));
				Institute institute = new Institute();
				institute.setInstituteCode(c.getString(c
						.getColumnIndex("COURSE_INSTITUTE_CODE")));
				institute.setInstituteName(c.getString(c
						.getColumnIndex("INSTITUTE_NAME")));
				institute.setEntryDate(c.getString(c
						.getColumnIndex("INSTITUTE_ENTRY_DATE")));
				course.setInistitute(institute);
				courseList.add(course);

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

		return courseList;

	}
	
	/**
	 * Always returns a Course object. When no active course matches, its strings and Institute
	 * stay null and its ints stay 0. When several rows match, each pass overwrites the fields, so
	 * the last row wins.
	 */
	public Course getCourseByCouseCode(String CoursCode) {
		Course course = new Course();
		SQLiteDatabase db = DatabaseConnectionFactory.getReadableDatabase();

		try {
			Cursor c = db
					.rawQuery(
							"SELECT *, A.INSTITUTE_CODE AS COURSE_INSTITUTE_CODE, A.ENTRY_DATE AS COURSE_ENTRY_DATE, B.ENTRY_DATE AS INSTITUTE_ENTRY_DATE "
							+ "FROM BTEB_COURSE A LEFT JOIN BTEB_INSTITUTE B ON A.INSTITUTE_CODE = B.INSTITUTE_CODE WHERE A.ACTIVE == 1 AND A.COURSE_CODE = ?",
							new String[] { CoursCode });

			int itemCount = c.getCount();
			c.moveToFirst();
			for (int i = 0; i < itemCount; i++) {
				course.setCouseCode(c.getString(c
						.getColumnIndex("COURSE_CODE")));
				course.setCourseName(c.getString(c
						.getColumnIndex("COURSE_NAME")));
				course.setDuration(c.getString(c
						.getColumnIndex("DURATION")));
				course.setSeatCapacity(c.getInt(c
						.getColumnIndex("SEAT_CAPACITY")));
				course.setEntryDate(c.getString(c
						.getColumnIndex("COURSE_ENTRY_DATE")));
				course.setSync(c.getInt(c.getColumnIndex("SYNC")));
				Institute institute = new Institute();
				institute.setInstituteCode(c.getString(c
						.getColumnIndex("COURSE_INSTITUTE_CODE")));
				institute.setInstituteName(c.getString(c
						.getColumnIndex("INSTITUTE_NAME")));
				institute.setEntryDate(c.getString(c
						.getColumnIndex("INSTITUTE_ENTRY_DATE")));
				course.setInistitute(institute);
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

		return course;

	}
}
