/*
 * Saves students to the local SQLite database and reads back active ones, each joined to its
 * institute. saveStudent runs a parameterized insert on a writable database and marks the row
 * active. The three read methods share one LEFT JOIN query that differs only in its filter, and
 * they map rows the same way into Student objects that hold an Institute. Each method opens its
 * own connection from DatabaseConnectionFactory and closes it in a finally block. A single shared
 * instance comes from getStudentService.
 */
package com.taltarex.btebinfo.services;

import android.database.Cursor;
import android.database.sqlite.SQLiteAbortException;
import android.database.sqlite.SQLiteDatabase;

import com.taltarex.btebinfo.database.DatabaseConnectionFactory;
import com.taltarex.btebinfo.models.Institute;
import com.taltarex.btebinfo.models.Student;

import java.util.ArrayList;

public class StudentService {

	/**
	 * Lazily created shared instance, handed out by getStudentService.
	 */
	protected static StudentService singleton;

	protected StudentService() {}

	/**
	 * Builds the instance on the first call and returns the same one afterwards; if construction
	 * throws, the field becomes null and so does the return value.
	 */
	public static StudentService getStudentService() {
		try {
			if (singleton == null) {
                singleton = new StudentService();
			}
		} catch (Exception e) {
			e.printStackTrace();
			singleton = null;
		}
		return singleton;
	}

	/**
	 * Inserts one row with ACTIVE set to '1', so the read methods below will return it. The method
	 * returns false when any step throws, for example when getInstitute() is null and
	 * getInstituteCode() cannot be called.
	 */
	public boolean saveStudent(Student student) {
		boolean isRegistrationSaved = true;
		SQLiteDatabase db = DatabaseConnectionFactory.getWritableDatabase();
		try {
			String insertQuery = 
					"INSERT INTO BTEB_STUDENT ("
                            + "STUDENT_CODE, "
                            + "INSTITUTE_CODE, "
                            + "STUDENT_NAME, "
                            + "STUDENT_ROLL, "
                            + "STUDENT_ADDRESS, "
                            + "ENTRY_DATE, "
                            + "ACTIVE) VALUES (?,?,?,?,?,?,'1')";
			 
			// Every value goes through String.valueOf, so a null field is stored as the text
			// "null" rather than SQL NULL. The six values bind in column order to the six
			// placeholders.
			db.execSQL(insertQuery, new Object[]{
					String.valueOf(student.getStudentCode()),
					String.valueOf(student.getInstitute().getInstituteCode()),
					String.valueOf(student.getStudentName()),
					String.valueOf(student.getStudentRoll()),
					String.valueOf(student.getStudentAddress()),
					String.valueOf(student.getEntryDate())});
			db.close();
		} catch (Exception e) {
			isRegistrationSaved = false;
			e.printStackTrace();
		} finally {
            if (db != null)
                try {db.close();} catch (SQLiteAbortException ex) {ex.printStackTrace();}
		}
		return isRegistrationSaved;
	}
	
	public ArrayList<Student> getAllStudent() {
		ArrayList<Student> studentList = new ArrayList<Student>();
		Student student;
		SQLiteDatabase db = DatabaseConnectionFactory.getReadableDatabase();
		try {
			// The aliases separate the student's INSTITUTE_CODE and ENTRY_DATE from the institute
			// table's columns of the same name. The LEFT JOIN keeps students whose institute code
			// has no match, and their institute name and date then read as null.
			String query = 
						 "SELECT *, A.INSTITUTE_CODE AS STUDENT_INSTITUTE_CODE, A.ENTRY_DATE AS STUDENT_ENTRY_DATE, "
						+"C.ENTRY_DATE AS INSTITUTE_ENTRY_DATE FROM "
						+"BTEB_STUDENT A LEFT JOIN "
						+"BTEB_INSTITUTE C ON A.INSTITUTE_CODE = C.INSTITUTE_CODE WHERE A."
                        +"ACTIVE == 1";
			Cursor cursor = db.rawQuery(query, null);
			// The loop reads exactly getCount() rows starting from moveToFirst, so an empty result
			// gives an empty list.
			int rowCount = cursor.getCount();
			cursor.moveToFirst();    
			for(int count=0; count < rowCount; count++){
				student = new Student();
				student.setStudentCode(cursor.getString(cursor.getColumnIndex("STUDENT_CODE")));
				student.setStudentName(cursor.getString(cursor.getColumnIndex("STUDENT_NAME")));
				student.setStudentRoll(cursor.getString(cursor.getColumnIndex("STUDENT_ROLL")));
				student.setStudentAddress(cursor.getString(cursor.getColumnIndex("STUDENT_ADDRESS")));
				student.setEntryDate(cursor.getString(cursor.getColumnIndex("STUDENT_ENTRY_DATE")));
				Institute institute = new Institute();
				institute.setInstituteCode(cursor.getString(cursor.getColumnIndex("STUDENT_INSTITUTE_CODE")));
				institute.setInstituteName(cursor.getString(cursor.getColumnIndex("INSTITUTE_NAME")));
				institute.setEntryDate(cursor.getString(cursor.getColumnIndex("INSTITUTE_ENTRY_DATE")));
				student.setInstitute(institute);
				studentList.add(student);
				cursor.moveToNext();
			}
			cursor.close();
		} catch (Exception e) {
		} finally {
            if (db != null)
                try {db.close();} catch (SQLiteAbortException ex) {ex.printStackTrace();}
		}
		return studentList;
	}
	
	public ArrayList<Student> getAllStudentByInstituteCode(String instituteCode) {
		ArrayList<Student> studentList = new ArrayList<Student>();
		Student student;
		SQLiteDatabase db = DatabaseConnectionFactory.getReadableDatabase();
		try {
			String query =
						 "SELECT *, A.INSTITUTE_CODE AS STUDENT_INSTITUTE_CODE, A.ENTRY_DATE AS STUDENT_ENTRY_DATE, "
						+"C.ENTRY_DATE AS INSTITUTE_ENTRY_DATE FROM "
						+"BTEB_STUDENT A LEFT JOIN "
						+"BTEB_INSTITUTE C ON A.INSTITUTE_CODE = C.INSTITUTE_CODE WHERE A."
                        +"ACTIVE == 1 AND A."
                        +"INSTITUTE_CODE = ?";
			// A null instituteCode becomes the string "null" through String.valueOf and matches
			// only that literal stored value.
			Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(instituteCode)});
			int rowCount = cursor.getCount();
			cursor.moveToFirst();    
			for(int count=0; count < rowCount; count++){
				student = new Student();
				student.setStudentCode(cursor.getString(cursor.getColumnIndex("STUDENT_CODE")));
				student.setStudentName(cursor.getString(cursor.getColumnIndex("STUDENT_NAME")));
				student.setStudentRoll(cursor.getString(cursor.getColumnIndex("STUDENT_ROLL")));
				student.setStudentAddress(cursor.getString(cursor.getColumnIndex("STUDENT_ADDRESS")));
				student.setEntryDate(cursor.getString(cursor.getColumnIndex("STUDENT_ENTRY_DATE")));
				Institute institute = new Institute();
				institute.setInstituteCode(cursor.getString(cursor.getColumnIndex("STUDENT_INSTITUTE_CODE")));
				institute.setInstituteName(cursor.getString(cursor.getColumnIndex("INSTITUTE_NAME")));
				institute.setEntryDate(cursor.getString(cursor.getColumnIndex("INSTITUTE_ENTRY_DATE")));
				student.setInstitute(institute);
				studentList.add(student);
				cursor.moveToNext();
			}
			cursor.close();
		} catch (Exception e) {
		} finally {
            if (db != null)
                try {db.close();} catch (SQLiteAbortException ex) {ex.printStackTrace();}
		}
		return studentList;
	}
	
	/**
	 * Always returns a Student object; when no active row matches, its fields are left unset
	 * rather than the method returning null.
	 */
	public Student getStudentByStudentCode(String studentCode) {
		Student student = new Student();
		SQLiteDatabase db = DatabaseConnectionFactory.getReadableDatabase();
		try {
			String query = 
						 "SELECT *, A.INSTITUTE_CODE AS STUDENT_INSTITUTE_CODE, A.ENTRY_DATE AS STUDENT_ENTRY_DATE, "
						+"C.ENTRY_DATE AS INSTITUTE_ENTRY_DATE FROM "
						+"BTEB_STUDENT A LEFT JOIN "
						+"BTEB_INSTITUTE C ON A.INSTITUTE_CODE = C.INSTITUTE_CODE WHERE A."
                        +"ACTIVE == 1 AND A."
                        +"STUDENT_CODE = ?";
			Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(studentCode)});
			int rowCount = cursor.getCount();
			cursor.moveToFirst();    
			// Each row overwrites the same Student, so if duplicate active codes exist, the values
			// of the last row read are kept.
			for(int count=0; count < rowCount; count++){
				student.setStudentCode(cursor.getString(cursor.getColumnIndex("STUDENT_CODE")));
				student.setStudentName(cursor.getString(cursor.getColumnIndex("STUDENT_NAME")));
				student.setStudentRoll(cursor.getString(cursor.getColumnIndex("STUDENT_ROLL")));
				student.setStudentAddress(cursor.getString(cursor.getColumnIndex("STUDENT_ADDRESS")));
				student.setEntryDate(cursor.getString(cursor.getColumnIndex("STUDENT_ENTRY_DATE")));
				Institute institute = new Institute();
				institute.setInstituteCode(cursor.getString(cursor.getColumnIndex("STUDENT_INSTITUTE_CODE")));
				institute.setInstituteName(cursor.getString(cursor.getColumnIndex("INSTITUTE_NAME")));
				institute.setEntryDate(cursor.getString(cursor.getColumnIndex("INSTITUTE_ENTRY_DATE")));
				student.setInstitute(institute);
				cursor.moveToNext();
			}
			cursor.close();
		} catch (Exception e) {
		} finally {
            if (db != null)
                try {db.close();} catch (SQLiteAbortException ex) {ex.printStackTrace();}
		}
		return student;
	}
}
