/*
 * Stores and reads records of the BTEB_TEACHER table in a local SQLite database, each joined to
 * its row in BTEB_INSTITUTE. Callers get the shared object through getTeacherService. They then
 * call saveTeacher to insert one record, or one of three readers to get active records back as
 * Teacher objects that each carry an Institute. Every method gets its database from
 * DatabaseConnectionFactory and closes it in a finally block before returning. The readers share
 * one join and one row mapping and differ only in how they filter.
 */
package com.taltarex.btebinfo.services;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.taltarex.btebinfo.database.DatabaseConnectionFactory;
import com.taltarex.btebinfo.models.Institute;
import com.taltarex.btebinfo.models.Teacher;

import java.util.ArrayList;

public class TeacherService {
    /**
     * Set by the first getTeacherService call and returned unchanged afterwards.
     */
    protected static TeacherService singleton;

    /**
     * Creates the instance on first use; returns null only if construction throws, after printing
     * the stack trace.
     */
    public static TeacherService getTeacherService(){
        if(singleton != null)
            return singleton;
        else{
            try {
                singleton = new TeacherService();
                return singleton;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    protected TeacherService() {

    }

    /**
     * Inserts one record and returns true when execSQL completes, false when any exception is
     * thrown, such as a NullPointerException from a null teacher or Institute.
     */
    public boolean saveTeacher(Teacher teacher){
        SQLiteDatabase db = DatabaseConnectionFactory.getWritableDatabase();
        boolean isRegistrationSaved = true;
        try{
            // ACTIVE is fixed to '1' here and is not read from the Teacher object.
            String INSERT_USERS_QUERY = "INSERT INTO BTEB_TEACHER (TEACHER_CODE, INSTITUTE_CODE, TEACHER_NAME, TEACHER_ADDRESS, ENTRY_DATE, ACTIVE) VALUES (?,?,?,?,?,'1')";
            // String.valueOf turns a null field into the text "null", so a Teacher without a name
            // is saved with TEACHER_NAME "null" rather than SQL NULL.
            db.execSQL(INSERT_USERS_QUERY, new Object[]{
                    String.valueOf(teacher.getTeacherCode()),
                    String.valueOf(teacher.getInstitute().getInstituteCode()),
                    String.valueOf(teacher.getTeacherName()),
                    String.valueOf(teacher.getTeacherAddress()),
                    String.valueOf(teacher.getEntryDate())});
            db.close();
        }catch (Exception e){
            isRegistrationSaved = false;
            e.printStackTrace();
            try{
                if(db != null){
                    db.close();
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }finally {
            try{
                if(db != null){
                    db.close();
                }
            }catch (android.database.sqlite.SQLiteAbortException e){
                e.printStackTrace();
            }
        }
        return isRegistrationSaved;
    }


    /**
     * Returns all active records in cursor order; with no matching rows the list is empty, never
     * null.
     */
    public ArrayList<Teacher> getAllTeacher(){
        ArrayList<Teacher> teacherList = new ArrayList<Teacher>();
        SQLiteDatabase db = DatabaseConnectionFactory.getReadableDatabase();
        try{
            // Both tables supply ENTRY_DATE and INSTITUTE_CODE through SELECT *, so the aliases
            // give getColumnIndex one unambiguous name for each. Thanks to the LEFT JOIN, a record
            // whose institute code has no match still appears, with INSTITUTE_NAME and
            // INSTITUTE_ENTRY_DATE null.
            String SELECT_TEACHER_INFORMATION_QUERY = "SELECT *, A.INSTITUTE_CODE AS TEACHER_INSTITUTE_CODE, A.ENTRY_DATE AS TEACHER_ENTRY_DATE, "
                    + "B.ENTRY_DATE AS INSTITUTE_ENTRY_DATE FROM BTEB_TEACHER A LEFT JOIN BTEB_INSTITUTE B ON A.INSTITUTE_CODE = B.INSTITUTE_CODE WHERE A.ACTIVE == 1";
            Cursor cursor = db.rawQuery(SELECT_TEACHER_INFORMATION_QUERY,null);
            // The loop runs getCount times and advances with moveToNext; an empty result skips the
            // body.
            int count = cursor.getCount();
            cursor.moveToFirst();
            for(int i =0;i<count;i++){
                Teacher teacher = new Teacher();
                teacher.setTeacherCode(cursor.getString(cursor.getColumnIndex("TEACHER_CODE")));
                teacher.setTeacherName(cursor.getString(cursor.getColumnIndex("TEACHER_NAME")));
                teacher.setTeacherAddress(cursor.getString(cursor.getColumnIndex("TEACHER_ADDRESS")));
                teacher.setEntryDate(cursor.getString(cursor.getColumnIndex("TEACHER_ENTRY_DATE")));

                Institute institute = new Institute();
                // Read from the A alias so it still holds the record's code when no institute row
                // matched.
                institute.setInstituteCode(cursor.getString(cursor.getColumnIndex("TEACHER_INSTITUTE_CODE")));
                institute.setInstituteName(cursor.getString(cursor.getColumnIndex("INSTITUTE_NAME")));
                institute.setEntryDate(cursor.getString(cursor.getColumnIndex("INSTITUTE_ENTRY_DATE")));

                teacher.setInstitute(institute);

                teacherList.add(teacher);
                cursor.moveToNext();
            }
            cursor.close();
        }catch (Exception e){
        }finally {
            try{
                if(db != null){
                    db.close();
                }
            }catch (android.database.sqlite.SQLiteAbortException e){
                e.printStackTrace();
            }
        }
        // If the query or mapping throws, the empty catch means this returns only the records
        // added before the failure.
        return teacherList;
    }

    /**
     * Same as getAllTeacher but restricted to active records whose INSTITUTE_CODE equals
     * instituteCode; a null argument is bound as the text "null", which matches only a code stored
     * as that text.
     */
    public ArrayList<Teacher> getAllTeacherByInstituteCode(String instituteCode){
        ArrayList<Teacher> teacherList = new ArrayList<Teacher>();
        SQLiteDatabase db = DatabaseConnectionFactory.getReadableDatabase();
        try{
            String SELECT_TEACHER_INFORMATION_QUERY = "SELECT *, A.INSTITUTE_CODE AS TEACHER_INSTITUTE_CODE, A.ENTRY_DATE AS TEACHER_ENTRY_DATE, "
                    + "B.ENTRY_DATE AS INSTITUTE_ENTRY_DATE FROM BTEB_TEACHER A LEFT JOIN BTEB_INSTITUTE B ON A.INSTITUTE_CODE = B.INSTITUTE_CODE WHERE A.ACTIVE == 1 AND A.INSTITUTE_CODE = ?";
            Cursor cursor = db.rawQuery(SELECT_TEACHER_INFORMATION_QUERY,new String[]{String.valueOf(instituteCode)});
            int count = cursor.getCount();
            cursor.moveToFirst();
            for(int i =0;i<count;i++){
                Teacher teacher = new Teacher();
                teacher.setTeacherCode(cursor.getString(cursor.getColumnIndex("TEACHER_CODE")));
                teacher.setTeacherName(cursor.getString(cursor.getColumnIndex("TEACHER_NAME")));
                teacher.setTeacherAddress(cursor.getString(cursor.getColumnIndex("TEACHER_ADDRESS")));
                teacher.setEntryDate(cursor.getString(cursor.getColumnIndex("TEACHER_ENTRY_DATE")));

                Institute institute = new Institute();
                institute.setInstituteCode(cursor.getString(cursor.getColumnIndex("TEACHER_INSTITUTE_CODE")));
                institute.setInstituteName(cursor.getString(cursor.getColumnIndex("INSTITUTE_NAME")));
                institute.setEntryDate(cursor.getString(cursor.getColumnIndex("INSTITUTE_ENTRY_DATE")));

                teacher.setInstitute(institute);

                teacherList.add(teacher);
                cursor.moveToNext();
            }
            cursor.close();
        }catch (Exception e){
        }finally {
            try{
                if(db != null){
                    db.close();
                }
            }catch (android.database.sqlite.SQLiteAbortException e){
                e.printStackTrace();
            }
        }
        return teacherList;
    }


    /**
     * Looks up active records by TEACHER_CODE. Never returns null: with no match the result is a
     * new Teacher with unset fields, and when several rows match each overwrites the same object,
     * so the last row wins.
     */
    public Teacher getTeacherByTeacherCode(String teacherCode){
        // Built before the query so the no-match and failure paths still return an object.
        Teacher teacher = new Teacher();
        SQLiteDatabase db = DatabaseConnectionFactory.getReadableDatabase();
        try{
            String SELECT_TEACHER_INFORMATION_QUERY = "SELECT *, A.INSTITUTE_CODE AS TEACHER_INSTITUTE_CODE, A.ENTRY_DATE AS TEACHER_ENTRY_DATE, "
                    + "B.ENTRY_DATE AS INSTITUTE_ENTRY_DATE FROM BTEB_TEACHER A LEFT JOIN BTEB_INSTITUTE B ON A.INSTITUTE_CODE = B.INSTITUTE_CODE WHERE A.ACTIVE == 1 AND A.TEACHER_CODE = ?";
            Cursor cursor = db.rawQuery(SELECT_TEACHER_INFORMATION_QUERY,new String[]{String.valueOf(teacherCode)});
            int count = cursor.getCount();
            cursor.moveToFirst();
            for(int i =0;i<count;i++){
                teacher.setTeacherCode(cursor.getString(cursor.getColumnIndex("TEACHER_CODE")));
                teacher.setTeacherName(cursor.getString(cursor.getColumnIndex("TEACHER_NAME")));
                teacher.setTeacherAddress(cursor.getString(cursor.getColumnIndex("TEACHER_ADDRESS")));
                teacher.setEntryDate(cursor.getString(cursor.getColumnIndex("TEACHER_ENTRY_DATE")));

                Institute institute = new Institute();
                institute.setInstituteCode(cursor.getString(cursor.getColumnIndex("TEACHER_INSTITUTE_CODE")));
                institute.setInstituteName(cursor.getString(cursor.getColumnIndex("INSTITUTE_NAME")));
                institute.setEntryDate(cursor.getString(cursor.getColumnIndex("INSTITUTE_ENTRY_DATE")));

                teacher.setInstitute(institute);

                cursor.moveToNext();
            }
            cursor.close();
        }catch (Exception e){
        }finally {
            try{
                if(db != null){
                    db.close();
                }
            }catch (android.database.sqlite.SQLiteAbortException e){
                e.printStackTrace();
            }
        }
        return teacher;
    }

}
