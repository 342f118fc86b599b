package com.taltarex.btebinfo;

/**
 * All application constants are status here.
 * 
 */
public class ApplicationConstants {

	public static final String APP_NAME_SYNC = "btebInstitute/xml";

	public static final String APP_EXIT = "EXIT";
	public static final String NAVIGATE_TO_GENERAL_SETTINGS = "NAVIGATE_TO_GENERAL_SETTINGS";

	// sync static value
	public static final String APP_CONFIG_COMPONENT_ID_SYNC = "sync_config";
	public static final String APP_CONFIG_SUBSYSTEM_ID_SYNC = "client_sync_config";
	public static final String APP_CONFIG_NAME_SYNC = "sync_date";
	public static final String SHARED_PREF_SYNC_DATE = "SYNC_DATE";

	// sync specific shared preferences settings 
	public static final String SHARED_PREF_SYNC_CLIENT_TO_SERVER = "SYNC_CLIENT_TO_SERVER";
	public static final String SHARED_PREF_SYNC_SERVER_TO_CLIENT = "SYNC_SERVER_TO_CLIENT";
	public static final String SHARED_PREF_STATUS = "STATUS";
	
	// downloaded files information saved in shared preferences setting
		public static final String SHARED_PREF_DOWNLOAD_RULES_FRAMEWORK = "DOWNLOAD_RULES_FRAMEWORK";
}
