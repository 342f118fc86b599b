/*
 * Reads active exam results from the local SQLite database and turns each joined row into a Result
 * that holds its Student, which in turn holds its Institute. Each query method opens a readable
 * database from DatabaseConnectionFactory, runs one three-table LEFT JOIN, walks the cursor to map
 * the rows, and closes the database in a finally block. A single shared instance comes from
 * getResultService. Callers get either an empty list or an empty Result when nothing matches or a
 * read fails, and never null.
 */
package com.taltarex.btebinfo.services;

import android.database.Cursor;
import android.database.sqlite.SQLiteAbortException;
import android.database.sqlite.SQLiteDatabase;

import com.taltarex.btebinfo.database.DatabaseConnectionFactory;
import com.taltarex.btebinfo.models.Institute;
import com.taltarex.btebinfo.models.Result;
import com.taltarex.btebinfo.models.Student;

import java.util.ArrayList;

public class ResultService {

	/**
	 * Shared instance, built lazily by getResultService; the protected constructor keeps other
	 * classes from creating their own outside the package or subclasses.
	 */
	protected static ResultService singleton;
	protected ResultService() { }

	/**
	 * Creates the instance on the first call and returns the same one afterwards; if construction
	 * throws, the field is reset so the caller receives null.
	 */
	public static ResultService getResultService() {
		try {
			if (singleton == null) {
                singleton = new ResultService();
			}
		} catch (Exception e) {
			e.printStackTrace();
			singleton = null;
		}
		return singleton;
	}

	public ArrayList<Result> getAllResult() {
		ArrayList<Result> resultList = new ArrayList<Result>();
		Result result;
		SQLiteDatabase db = DatabaseConnectionFactory.getReadableDatabase();
		try {
			// The aliases give separate names to STUDENT_CODE, INSTITUTE_CODE and ENTRY_DATE,
			// which occur in more than one joined table, so the bare names could not tell the
			// tables apart. The LEFT JOINs keep a result even when it has no matching student or
			// institute, and those fields then read as null.
			String query = "SELECT *, A.STUDENT_CODE AS RESULT_STUDENT_CODE, B.INSTITUTE_CODE AS STUDENT_INSTITUTE_CODE, "
						+"A.ENTRY_DATE AS RESULT_ENTRY_DATE, B.ENTRY_DATE AS STUDENT_ENTRY_DATE, C.ENTRY_DATE AS INSTITUTE_ENTRY_DATE FROM "
						+"BTEB_RESULT A LEFT JOIN "
						+"BTEB_STUDENT B ON A.STUDENT_CODE = B.STUDENT_CODE LEFT JOIN "
						+"BTEB_INSTITUTE C ON B.INSTITUTE_CODE = C.INSTITUTE_CODE WHERE A."
                        +"ACTIVE == 1";
			Cursor cursor = db.rawQuery(query, null);
			// The loop runs exactly getCount() times and moves forward one row after each pass, so
			// an empty cursor yields an empty list and no row is read twice.
			int rowCount = cursor.getCount();
			cursor.moveToFirst();    
			for(int count=0; count < rowCount; count++){
				result = new Result();
				result.setResultCode(cursor.getString(cursor.getColumnIndex("RESULT_CODE")));
				result.setResultTitle(cursor.getString(cursor.getColumnIndex("RESULT_TITLE")));
				result.setResult(cursor.getString(cursor.getColumnIndex("RESULT")));
				result.setEntryDate(cursor.getString(cursor.getColumnIndex("RESULT_ENTRY_DATE")));
				Student student = new Student();
				// The student code comes from the result table's alias, so it is filled even when
				// the join finds no student row.
				student.setStudentCode(cursor.getString(cursor.getColumnIndex("RESULT_STUDENT_CODE")));
				student.setStudentName(cursor.getString(cursor.getColumnIndex("STUDENT_NAME")));
				student.setStudentRoll(cursor.getString(cursor.getColumnIndex("STUDENT_ROLL")));
				student.setStudentAddress(cursor.getString(cursor.getColumnIndex("STUDENT_ADDRESS")));
				student.setEntryDate(cursor.getString(cursor.getColumnIndex("STUDENT_ENTRY_DATE")));
				Institute institute = new Institute();
				// Taken from the student row rather than the institute table, so it is null when
				// the result has no matching student.
				institute.setInstituteCode(cursor.getString(cursor.getColumnIndex("STUDENT_INSTITUTE_CODE")));
				institute.setInstituteName(cursor.getString(cursor.getColumnIndex("INSTITUTE_NAME")));
				institute.setEntryDate(cursor.getString(cursor.getColumnIndex("INSTITUTE_ENTRY_DATE")));
				student.setInstitute(institute);
				result.setStudent(student);
				resultList.add(result);
				cursor.moveToNext();
			}
			cursor.close();
		} catch (Exception e) {
		} finally {
			if (db != null)
				try {db.close();} catch (SQLiteAbortException ex) {ex.printStackTrace();}
		}
		return resultList;
	}
	
	public ArrayList<Result> getAllResultByStudentCode(String studentCode) {
		ArrayList<Result> resultList = new ArrayList<Result>();
		Result result;
		SQLiteDatabase db = DatabaseConnectionFactory.getReadableDatabase();
		try {
			String query = "SELECT *, A.STUDENT_CODE AS RESULT_STUDENT_CODE, B.INSTITUTE_CODE AS STUDENT_INSTITUTE_CODE, "
						+"A.ENTRY_DATE AS RESULT_ENTRY_DATE, B.ENTRY_DATE AS STUDENT_ENTRY_DATE, C.ENTRY_DATE AS INSTITUTE_ENTRY_DATE FROM "
						+"BTEB_RESULT A LEFT JOIN "
						+"BTEB_STUDENT B ON A.STUDENT_CODE = B.STUDENT_CODE LEFT JOIN "
						+"BTEB_INSTITUTE C ON B.INSTITUTE_CODE = C.INSTITUTE_CODE WHERE A."
                        +"ACTIVE == 1 AND A."
                        +"STUDENT_CODE = ?";
			// String.valueOf turns a null code into the text "null", so a null argument matches
			// only a stored code with that literal value.
			Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(studentCode)});
			int rowCount = cursor.getCount();
			cursor.moveToFirst();    
			for(int count=0; count < rowCount; count++){
				result = new Result();
				result.setResultCode(cursor.getString(cursor.getColumnIndex("RESULT_CODE")));
				result.setResultTitle(cursor.getString(cursor.getColumnIndex("RESULT_TITLE")));
				result.setResult(cursor.getString(cursor.getColumnIndex("RESULT")));
				result.setEntryDate(cursor.getString(cursor.getColumnIndex("RESULT_ENTRY_DATE")));
				Student student = new Student();
				student.setStudentCode(cursor.getString(cursor.getColumnIndex("RESULT_STUDENT_CODE")));
				student.setStudentName(cursor.getString(cursor.getColumnIndex("STUDENT_NAME")));
				student.setStudentRoll(cursor.getString(cursor.getColumnIndex("STUDENT_ROLL")));
				student.setStudentAddress(cursor.getString(cursor.getColumnIndex("STUDENT_ADDRESS")));
				student.setEntryDate(cursor.getString(cursor.getColumnIndex("STUDENT_ENTRY_DATE")));
				Institute institute = new Institute();
				institute.setInstituteCode(cursor.getString(cursor.getColumnIndex("STUDENT_INSTITUTE_CODE")));
				institute.setInstituteName(cursor.getString(cursor.getColumnIndex("INSTITUTE_NAME")));
				institute.setEntryDate(cursor.getString(cursor.getColumnIndex("INSTITUTE_ENTRY_DATE")));
				student.setInstitute(institute);
				result.setStudent(student);
				resultList.add(result);
				cursor.moveToNext();
			}
			cursor.close();
		} catch (Exception e) {
		} finally {
			if (db != null)
				try {db.close();} catch (SQLiteAbortException ex) {ex.printStackTrace();}
		}
		return resultList;
	}
	
	/**
	 * Returns a new Result even when no row matches, so callers get an object with unset fields
	 * instead of null.
	 */
	public Result getAllResultByResultCode(String resultCode) {
		Result result = new Result();
		SQLiteDatabase db = DatabaseConnectionFactory.getReadableDatabase();
		try {
			String query = "SELECT *, A.STUDENT_CODE AS RESULT_STUDENT_CODE, B.INSTITUTE_CODE AS STUDENT_INSTITUTE_CODE, "
						+"A.ENTRY_DATE AS RESULT_ENTRY_DATE, B.ENTRY_DATE AS STUDENT_ENTRY_DATE, C.ENTRY_DATE AS INSTITUTE_ENTRY_DATE FROM "
						+"BTEB_RESULT A LEFT JOIN "
						+"BTEB_STUDENT B ON A.STUDENT_CODE = B.STUDENT_CODE LEFT JOIN "
						+"BTEB_INSTITUTE C ON B.INSTITUTE_CODE = C.INSTITUTE_CODE WHERE A."
                        +"ACTIVE == 1 AND A."
                        +"RESULT_CODE = ?";
			Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(resultCode)});
			int rowCount = cursor.getCount();
			cursor.moveToFirst();    
			// Each matching row overwrites the same Result and attaches a fresh Student. If
			// several active rows share the code, the last one read wins.
			for(int count=0; count < rowCount; count++){
				result.setResultCode(cursor.getString(cursor.getColumnIndex("RESULT_CODE")));
				result.setResultTitle(cursor.getString(cursor.getColumnIndex("RESULT_TITLE")));
				result.setResult(cursor.getString(cursor.getColumnIndex("RESULT")));
				result.setEntryDate(cursor.getString(cursor.getColumnIndex("RESULT_ENTRY_DATE")));
				Student student = new Student();
				student.setStudentCode(cursor.getString(cursor.getColumnIndex("RESULT_STUDENT_CODE")));
				student.setStudentName(cursor.getString(cursor.getColumnIndex("STUDENT_NAME")));
				student.setStudentRoll(cursor.getString(cursor.getColumnIndex("STUDENT_ROLL")));
				student.setStudentAddress(cursor.getString(cursor.getColumnIndex("STUDENT_ADDRESS")));
				student.setEntryDate(cursor.getString(cursor.getColumnIndex("STUDENT_ENTRY_DATE")));
				Institute institute = new Institute();
				institute.setInstituteCode(cursor.getString(cursor.getColumnIndex("STUDENT_INSTITUTE_CODE")));
				institute.setInstituteName(cursor.getString(cursor.getColumnIndex("INSTITUTE_NAME")));
				institute.setEntryDate(cursor.getString(cursor.getColumnIndex("INSTITUTE_ENTRY_DATE")));
				student.setInstitute(institute);
				result.setStudent(student);
				cursor.moveToNext();
			}
			cursor.close();
		} catch (Exception e) {
		} finally {
			// The database closes on every path, including when the query throws before the cursor
			// is closed.
			if (db != null)
				try {db.close();} catch (SQLiteAbortException ex) {ex.printStackTrace();}
		}
		return result;
	}
}
