/*
 * Holds the sync server URLs and database settings in public static fields that the rest of the
 * app can read and write. It also keeps a general key-value store shared by set, get and getAll.
 * init(Context) fills SYNC_HOST_URL and SYNC_SERVER_TO_CLIENT_URL from the manifest meta-data
 * entries "sync_server_url" and "sync_server_to_client_url". RequestService.sendRequest prefixes
 * relative URLs with SYNC_HOST_URL, so init needs to run before any request.
 */
package com.taltarex.btebinfo.sync;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the sync and database configuration as static properties.
 * 
 */
public class Configure {
	private static final String DB_KEY = "DB";
	private static final String SYNC_KEY = "Sync";
	private static final String DB_CONNECTION_URL_KEY = "ConnectionURL";
	private static final String DB_NAME_KEY = "pestmanagement";
	private static final String DB_DRIVER_KEY = "DriverClass";
	private static final String DB_USERNAME_KEY = "UserName";
	private static final String DB_PASSWORD_KEY = "Password";
	private static final String SYNC_TABLE_INFO_URL_KEY = "TableInfoURL";
	private static final String SYNC_CLIENT_TO_SERVER_URL_KEY = "ClientToServerURL";
	private static final String SYNC_SERVER_TO_CLIENT_URL_KEY = "ServerToClientURL";
	private static final String SYNC_HOST_URL_KEY = "HostURL";
	/**
	 * These paths are relative and built with File.separator, so on Android they read
	 * "KnowledgeBase/DB.xml" and "KnowledgeBase/Sync.xml".
	 */
	private static final String DB_FILE_PATH = "KnowledgeBase" + File.separator
			+ "DB.xml";
	private static final String SYNC_FILE_PATH = "KnowledgeBase"
			+ File.separator + "Sync.xml";
	public static String SYNC_HOST_URL = null;
	public static String SYNC_TABLE_INFO_URL = null;
	public static String SYNC_CLIENT_TO_SERVER_URL = null;
	public static String SYNC_SERVER_TO_CLIENT_URL = null;
	public static String RULES_FRAMEWORK_DOWNLOAD_URL = null;
	public static String LOGO_DOWNLOAD_URL;

	/** database name */
	public static String DB_NAME = null;
	public static String DB_DRIVER = null;
	public static String DB_CONNECTION_URL = null;
	public static String DB_USERNAME = null;
	public static String DB_PASSWORD = null;
	private static LinkedHashMap syncProperty = null;
	private static LinkedHashMap dbProperty = null;
	/**
	 * Insertion-ordered, so getAll iterates keys in the order they were first set.
	 */
	private static LinkedHashMap<Object, Object> configureProperty = new LinkedHashMap<Object, Object>();

	/**
	 * Reads the sync server URLs from the application meta-data.
	 */
	public static void init(Context context) {
		ApplicationInfo ai = null;
		try {
			// GET_META_DATA is required here; without that flag the returned ApplicationInfo has
			// no metaData bundle.
			ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Only these two URL fields come from the manifest. init leaves the table-info,
		// client-to-server, rules and logo URLs untouched.
		Configure.SYNC_HOST_URL = ai.metaData.get("sync_server_url").toString();
		Configure.SYNC_SERVER_TO_CLIENT_URL = ai.metaData.get(
				"sync_server_to_client_url").toString();
	}

	/**
	 * Sets the property associated with the specified key
	 * 
	 * @param key
	 * @param value
	 */
	public static void set(String key, Object value) {
		// Setting an existing key replaces its value but keeps its original position in the
		// iteration order.
		configureProperty.put(key, value);
	}

	/**
	 * Retrieves the property mapped to the specified key
	 * 
	 * @param key
	 * @return an Object
	 */
	public static Object get(String key) {
		// Returns null both for a key never set and for a key set to null.
		return configureProperty.get(key);
	}

	/**
	 * Get all config properties.
	 * 
	 * @return
	 */
	public static Map getAll() {
		// Returns the live map rather than a copy, so changes made through it are seen by get.
		return configureProperty;
	}
}
