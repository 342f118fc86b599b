/*
 * Writes and reads last-sync dates as rows of APPLICATION_CONFIGURATION identified by a
 * configuration name. saveLastSyncDate stores the date, and getLastSyncDateByConfigName reads it
 * back from the CONFIG_VALUE1 column. Both methods end by calling
 * DatabaseConnectionFactory.closeDatabase.
 */
package com.taltarex.btebinfo.services;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.taltarex.btebinfo.database.DatabaseConnectionFactory;

public class SyncService {
    protected static SyncService instance;

    /**
     * Returns the held instance when one is set; otherwise returns a new SyncService.
     */
    public static SyncService getInstance(){
        if(instance != null){
            return instance;
        }else{
            return new SyncService();
        }
    }

    protected SyncService(){

    }

    /**
     * Returns false both when no writable database is available and when compiling, binding or
     * executing fails.
     */
    public boolean saveLastSyncDate(String configName, String lastSyncDate, String componentId, String subSystemId){
        boolean status = false;

        SQLiteDatabase sqLiteDatabase = DatabaseConnectionFactory.getWritableDatabase();

        if(sqLiteDatabase != null){
            // The nine placeholders fill the table's columns by position, so their order must
            // follow the table's column order; a row that conflicts on a unique key is replaced
            // instead of added.
            String sql = "INSERT OR REPLACE INTO APPLICATION_CONFIGURATION VALUES(?,?,?,?,?,?,?,?,?)";
            try
            {
                SQLiteStatement stmt = sqLiteDatabase.compileStatement(sql);

                // Android's bindString rejects null, so a null argument throws here and the method
                // returns false.
                stmt.bindString(1, configName);
                stmt.bindString(2, lastSyncDate);
                // Slots 3, 6, 7 and 8 are bound as empty strings, and slot 9 as "0".
                stmt.bindString(3, "");
                stmt.bindString(4, componentId);
                stmt.bindString(5, subSystemId);
                stmt.bindString(6, "");
                stmt.bindString(7, "");
                stmt.bindString(8, "");
                stmt.bindString(9, "0");

                stmt.execute();
                stmt.close();
                status = true;
            }
            catch (Exception ex) {
                status = false;
                System.out.println(ex.getMessage());
            }
            finally
            {
                DatabaseConnectionFactory.closeDatabase();
            }
        }
        return status;
    }

    /**
     * Returns null when no row has this name; if several do, the last one read wins. Any failure
     * is rethrown wrapped in a new Exception.
     */
    public String getLastSyncDateByConfigName(String configName) throws Exception{
        String lastSyncDate = null;
        Cursor cursor = null;

        try{
            SQLiteDatabase sqLiteDatabase = DatabaseConnectionFactory.getReadableDatabase();
            String SELECT_CONFIGURATION_QUERY = "SELECT * FROM APPLICATION_CONFIGURATION WHERE CONFIG_NAME = ?";
            cursor = sqLiteDatabase.rawQuery(SELECT_CONFIGURATION_QUERY,new String[]{String.valueOf(configName)});
            int count = cursor.getCount();
            cursor.moveToFirst();
            for(int i =0;i<count;i++){
                lastSyncDate = cursor.getString(cursor.getColumnIndex("CONFIG_VALUE1"));
                cursor.moveToNext();
            }
        }catch(Exception e){
            throw new Exception(e);
        }finally {
            // The cursor is closed before the database it reads from.
            if (cursor != null) {
                cursor.close();
            }
            DatabaseConnectionFactory.closeDatabase();
        }
        return lastSyncDate;
    }
}
