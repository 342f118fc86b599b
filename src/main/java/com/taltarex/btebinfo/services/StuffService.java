/*
 * Stores and reads records of the BTEB_STUFF table in a local SQLite database, each joined to its
 * row in BTEB_INSTITUTE. Callers get the shared object through getStuffService. They then call
 * saveStuff to insert one record, or one of three readers to get active records back as Stuff
 * objects that each carry an Institute. Every method gets its database from
 * DatabaseConnectionFactory and closes it in a finally block before returning. The three readers
 * run the same join and map each row the same way, differing only in their WHERE filter.
 */
package com.taltarex.btebinfo.services;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.taltarex.btebinfo.database.DatabaseConnectionFactory;
import com.taltarex.btebinfo.models.Institute;
import com.taltarex.btebinfo.models.Stuff;

import java.util.ArrayList;

public class StuffService {
    /**
     * Set by the first getStuffService call and returned unchanged by every later one.
     */
    protected static StuffService singleton;

    /**
     * Builds the instance lazily on first use; returns null only if construction throws, after
     * printing the stack trace.
     */
    public static StuffService getStuffService(){
        if(singleton != null)
            return singleton;
        else{
            try {
                singleton = new StuffService();
                return singleton;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    protected StuffService() {

    }

    /**
     * Inserts one record and returns true when execSQL completes, false when any exception is
     * thrown, including a NullPointerException when stuff or its Institute is null.
     */
    public boolean saveStuff(Stuff stuff){
        SQLiteDatabase db = DatabaseConnectionFactory.getWritableDatabase();
        boolean isRegistrationSaved = true;
        try{
            // ACTIVE is fixed to '1' here rather than taken from the Stuff object.
            String INSERT_USERS_QUERY = "INSERT INTO BTEB_STUFF (STUFF_CODE, INSTITUTE_CODE, STUFF_NAME, STUFF_ADDRESS, ENTRY_DATE, ACTIVE) VALUES (?,?,?,?,?,'1')";
            // Each value goes through String.valueOf, so a null field is stored as the text
            // "null", not SQL NULL; a Stuff with no address saves STUFF_ADDRESS as "null".
            db.execSQL(INSERT_USERS_QUERY, new Object[]{
                    String.valueOf(stuff.getStuffCode()),
                    String.valueOf(stuff.getInstitute().getInstituteCode()),
                    String.valueOf(stuff.getStuffName()),
                    String.valueOf(stuff.getStuffAddress()),
                    String.valueOf(stuff.getEntryDate())});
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
     * Returns every active record in cursor order; with no matching rows the list is empty, never
     * null.
     */
    public ArrayList<Stuff> getAllStuff(){
        ArrayList<Stuff> stuffList = new ArrayList<Stuff>();
        SQLiteDatabase db = DatabaseConnectionFactory.getReadableDatabase();
        try{
            // SELECT * already yields ENTRY_DATE and INSTITUTE_CODE from both tables, so the
            // aliases give getColumnIndex distinct names to find. The LEFT JOIN keeps records
            // whose institute code has no match in BTEB_INSTITUTE; for those, INSTITUTE_NAME and
            // INSTITUTE_ENTRY_DATE read as null.
            String SELECT_STUFF_INFORMATION_QUERY = "SELECT *, A.INSTITUTE_CODE AS STUFF_INSTITUTE_CODE, A.ENTRY_DATE AS STUFF_ENTRY_DATE, "
                    + "B.ENTRY_DATE AS INSTITUTE_ENTRY_DATE FROM BTEB_STUFF A LEFT JOIN BTEB_INSTITUTE B ON A.INSTITUTE_CODE = B.INSTITUTE_CODE WHERE A.ACTIVE == 1";
            Cursor cursor = db.rawQuery(SELECT_STUFF_INFORMATION_QUERY,null);
            // The loop runs getCount times and steps with moveToNext; with zero rows the body
            // never runs.
            int count = cursor.getCount();
            cursor.moveToFirst();
            for(int i =0;i<count;i++){
                Stuff stuff = new Stuff();
                stuff.setStuffCode(cursor.getString(cursor.getColumnIndex("STUFF_CODE")));
                stuff.setStuffName(cursor.getString(cursor.getColumnIndex("STUFF_NAME")));
                stuff.setStuffAddress(cursor.getString(cursor.getColumnIndex("STUFF_ADDRESS")));
                stuff.setEntryDate(cursor.getString(cursor.getColumnIndex("STUFF_ENTRY_DATE")));

                Institute institute = new Institute();
                // Taken from the A side so the code is still filled when no institute row matched
                // and B.INSTITUTE_CODE is null.
                institute.setInstituteCode(cursor.getString(cursor.getColumnIndex("STUFF_INSTITUTE_CODE")));
                institute.setInstituteName(cursor.getString(cursor.getColumnIndex("INSTITUTE_NAME")));
                institute.setEntryDate(cursor.getString(cursor.getColumnIndex("INSTITUTE_ENTRY_DATE")));

                stuff.setInstitute(institute);

                stuffList.add(stuff);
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
        // If the query or mapping throws, the empty catch lets this return only the records added
        // before the failure.
        return stuffList;
    }

    /**
     * Same mapping as getAllStuff, limited to active records whose own INSTITUTE_CODE equals
     * instituteCode; a null argument is bound as the text "null".
     */
    public ArrayList<Stuff> getAllStuffByInstituteCode(String instituteCode){
        ArrayList<Stuff> stuffList = new ArrayList<Stuff>();
        SQLiteDatabase db = DatabaseConnectionFactory.getReadableDatabase();
        try{
            String SELECT_STUFF_INFORMATION_QUERY = "SELECT *, A.INSTITUTE_CODE AS STUFF_INSTITUTE_CODE, A.ENTRY_DATE AS STUFF_ENTRY_DATE, "
                    + "B.ENTRY_DATE AS INSTITUTE_ENTRY_DATE FROM BTEB_STUFF A LEFT JOIN BTEB_INSTITUTE B ON A.INSTITUTE_CODE = B.INSTITUTE_CODE WHERE A.ACTIVE == 1 AND A.INSTITUTE_CODE = ?";
            Cursor cursor = db.rawQuery(SELECT_STUFF_INFORMATION_QUERY,new String[]{String.valueOf(instituteCode)});
            int count = cursor.getCount();
            cursor.moveToFirst();
            for(int i =0;i<count;i++){
                Stuff stuff = new Stuff();
                stuff.setStuffCode(cursor.getString(cursor.getColumnIndex("STUFF_CODE")));
                stuff.setStuffName(cursor.getString(cursor.getColumnIndex("STUFF_NAME")));
                stuff.setStuffAddress(cursor.getString(cursor.getColumnIndex("STUFF_ADDRESS")));
                stuff.setEntryDate(cursor.getString(cursor.getColumnIndex("STUFF_ENTRY_DATE")));

                Institute institute = new Institute();
                institute.setInstituteCode(cursor.getString(cursor.getColumnIndex("STUFF_INSTITUTE_CODE")));
                institute.setInstituteName(cursor.getString(cursor.getColumnIndex("INSTITUTE_NAME")));
                institute.setEntryDate(cursor.getString(cursor.getColumnIndex("INSTITUTE_ENTRY_DATE")));

                stuff.setInstitute(institute);

                stuffList.add(stuff);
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
        return stuffList;
    }


    /**
     * Looks up active records by STUFF_CODE. The result is never null: with no match it is a new
     * Stuff with unset fields, and with several matches each row overwrites the same object, so
     * the last row wins.
     */
    public Stuff getStuffByTeacherCode(String stuffCode){
        // Created before the query so the no-match and failure paths still have an object to
        // return.
        Stuff stuff = new Stuff();
        SQLiteDatabase db = DatabaseConnectionFactory.getReadableDatabase();
        try{
            String SELECT_STUFF_INFORMATION_QUERY = "SELECT *, A.INSTITUTE_CODE AS STUFF_INSTITUTE_CODE, A.ENTRY_DATE AS STUFF_ENTRY_DATE, "
                    + "B.ENTRY_DATE AS INSTITUTE_ENTRY_DATE FROM BTEB_STUFF A LEFT JOIN BTEB_INSTITUTE B ON A.INSTITUTE_CODE = B.INSTITUTE_CODE WHERE A.ACTIVE == 1 AND STUFF_CODE = ?";
            Cursor cursor = db.rawQuery(SELECT_STUFF_INFORMATION_QUERY,new String[]{String.valueOf(stuffCode)});
            int count = cursor.getCount();
            cursor.moveToFirst();
            for(int i =0;i<count;i++){
                stuff.setStuffCode(cursor.getString(cursor.getColumnIndex("STUFF_CODE")));
                stuff.setStuffName(cursor.getString(cursor.getColumnIndex("STUFF_NAME")));
                stuff.setStuffAddress(cursor.getString(cursor.getColumnIndex("STUFF_ADDRESS")));
                stuff.setEntryDate(cursor.getString(cursor.getColumnIndex("STUFF_ENTRY_DATE")));

                Institute institute = new Institute();
                institute.setInstituteCode(cursor.getString(cursor.getColumnIndex("STUFF_INSTITUTE_CODE")));
                institute.setInstituteName(cursor.getString(cursor.getColumnIndex("INSTITUTE_NAME")));
                institute.setEntryDate(cursor.getString(cursor.getColumnIndex("INSTITUTE_ENTRY_DATE")));

                stuff.setInstitute(institute);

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
        return stuff;
    }

}
