package com.taltarex.btebinfo.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * A factory class that works as an agent between {@code DatabaseConnection} objects and database
 * connections. Its sole responsibility is providing database connections for different activities.
 * This is a singleton class with static access. You need to call {@code createDatabase()}
 * initially so that there is an existing writable database at place.
 * 
 */
public class DatabaseConnectionFactory {
    public static final String LOG_TAG = "taltaRex-Android DatabaseConnectionFactory";
    
    private SQLiteDatabase database ;
    private static DatabaseConnectionFactory instance = null;
    /** Database folder path. */
    private final static String DATABASE_FILE_PATH = 
    		Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "BTEBInfo" + File.separator +"Database" ;
    private static final String DATABASE_PATH = DATABASE_FILE_PATH + File.separator + "taltaRex.db";
   
    public static DataBaseHelper myDatabaseHelper;
    
    private static final String DATABASE_NAME = "taltaRex.db";
    private static final int DATABASE_VERSION = 1;
    
    static {
		if(instance == null) {
			instance = new DatabaseConnectionFactory() ;
		}
	}
    /**
     * Provides access to database for writing. This uses a writable instance of an already existing
     * database. Therefore a database must be created beforehand.
     * 
     * @see #createDatabase(android.content.Context)
     * @return the writable myDb.
     */
	public static SQLiteDatabase getWritableDatabase() {
		return instance.openWritableDatabase();
	}
	
	public static SQLiteDatabase getReadableDatabase() {
		return instance.openReadableDatabase();
	}
	
	public static SQLiteDatabase getReadableDatabase(Context context) {
		return instance.openReadableDatabase();
	}
	
	public static void closeDatabase() {
		instance.close();
	}
	
	public static void initialize(Context context) {
		instance.initializeDatabaseHelper(context);
	}
	
	public static SQLiteDatabase createDatabase(Context context) {
		return instance.createAndLoadDatabase(context);
	}
	
	private void initializeDatabaseHelper(Context context) {
		if(myDatabaseHelper == null) {
			myDatabaseHelper = new DataBaseHelper(context);
		}
	}
	
	private SQLiteDatabase openReadableDatabase() {
		myDatabaseHelper.openDataBase(true);
        database = myDatabaseHelper.mDataBase;
        return database;
	}
	
	private SQLiteDatabase openWritableDatabase() {
		myDatabaseHelper.openDataBase(false);
        database = myDatabaseHelper.mDataBase;
        return database;
	}
	
	private void close() {
		if(myDatabaseHelper != null) {
			myDatabaseHelper.close();
		}
	}
	
	/**
     * Creates the database folder if it doesn't already exist, opens a writable database and runs
     * the SQL statements stored in the asset file taltarex_db.sql on it.
     * 
     * @param context the context
     * @return the database instance.
     */
   private SQLiteDatabase createAndLoadDatabase(Context context) {
        // check if the folder exists
        File databaseFolder = new File(DATABASE_FILE_PATH);
        
        if (!databaseFolder.exists()) {
            databaseFolder.mkdirs();  // create the folder.  
        }
        
        initializeDatabaseHelper(context);
        myDatabaseHelper.createDatabase();
        // running the statements closes the database, so it is opened again for the caller
        myDatabaseHelper.openDataBase(false);
        database = myDatabaseHelper.mDataBase;
        return database;
    }
  
   
   private class DataBaseHelper extends SQLiteOpenHelper{
	 	  
 		private SQLiteDatabase mDataBase; 	 
 		private final Context mContext;
 	 
 	    /**
 	     * Constructor
 	     * Takes and keeps a reference of the passed context in order to access to the application assets and resources.
 	     * 
 	     * 
 	     */
 	    public DataBaseHelper(Context context) {
 	 
 	    	super(context, DATABASE_PATH, null, DATABASE_VERSION);
 	        this.mContext = context;
 	    }	
 	 
 	 
 	    /**
 	     * Opens a writable database and runs the SQL statements from the asset file on it.
 	     * */
 	    public void createDatabase() {
 	    	{
 	    		try{
 	    			mDataBase = getWritableDatabase();
 	    			//run the statements of taltarex_db.sql from the asset folder
 					InputStream sqlFile = mContext.getAssets().open("taltarex_db.sql");
					executeSqlStatements(sqlFile);
 	    		}catch (IOException e) {
 	 
 	    			throw new Error("Error copying database");
 	    		}
 	    	}
 	    }

 	    
 		@Override
 		public void onCreate(SQLiteDatabase db) {
 		}

 		@Override
 		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
 		}
 		
 	    /**
 	     * For opening database connection
 	     * */
 	 
 	    public void openDataBase(boolean isReadable) throws SQLException {
 	    	//Only try to read the database.
 	    	if(isReadable){
 	    		//Open the database
 		        mDataBase = getReadableDatabase();
 	    	}
 	    	else{
 	    		//Open the database
 		        mDataBase = getWritableDatabase();
 	    	}
 	    }
 	    
 	    /**
 	     * method to execute all the SQLs, closing the stream and the database afterwards
 	     * 
 	     * */
 	   public boolean executeSqlStatements(InputStream sqlStream) {
 	        try {
 	            BufferedReader reader = new BufferedReader(new InputStreamReader(sqlStream));
 	            String line;
 	            boolean statementStarted = false;
 	            StringBuffer stringStatement = new StringBuffer();
 	            int i = 0;
 	            while(reader.ready()) {
 	            	i++;
 	                line = new String(reader.readLine());
 	                Log.i("DatabaseConnection", ">>>> Line No: " + i);
 	                // skip comments and empty lines
 	                if( !( line.startsWith("--") || line.equals("") ) ) {
 		                if(statementStarted) {
 		                	stringStatement.append(" " + line);
 		                } else {		                	
 			                statementStarted = true;
 			                stringStatement = new StringBuffer();
 				            stringStatement.append(" " + line);
 		                }
 		                
 		                if(line.contains(";")) {
 			                statementStarted = false;
 			                mDataBase.execSQL(stringStatement.toString());
 		                }
 	                }
 	            }
 	        } catch(IOException e) {
 	            e.printStackTrace();
 	        } finally {
 	        	
 	            try { sqlStream.close(); mDataBase.close(); } catch (IOException e) { e.printStackTrace(); }
 	        }
 	        return true;
 	    }	    
 	}
}
