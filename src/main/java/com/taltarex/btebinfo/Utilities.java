package com.taltarex.btebinfo;

import java.util.Date;

/**
 * This class is used to define all common functions of the application. So that developer does not have to write
 * overlapping code multiple times. They can use easily the function by importing this classes into their class.
 * 
 */
public class Utilities {
	
	
	/**
	 * This function is used to calculate time difference of time1 and time2. Time is given in the format Java.util.Date
	 * @param time1
	 * @param time2
	 * @return
	 */
	public static long[] getDateDifferenceInYMDHMS(Date time1, Date time2) {
		
		long diff =time2.getTime()-time1.getTime();
		long diffYears = diff / (12 * 30 * 24 * 60 * 60 * 1000L);
		
		diff -= (diffYears*12* 30 * 24 * 60 * 60 * 1000);
		long diffMonth = diff / (30 * 24 * 60 * 60 * 1000L);
		diff -= (diffMonth* 30 * 24 * 60 * 60 * 1000);
		long diffDays = diff / (24 * 60 * 60 * 1000);
		diff -= (diffDays* 24 * 60 * 60 * 1000);
		long diffHours = diff / (60 * 60 * 1000);
		diff -= (diffHours * 60 * 60 * 1000);
		long diffMinutes = diff / (60 * 1000);
		diff -= (diffMinutes * 60 * 1000);
		long diffSeconds = diff/1000;
		
		long[] diffValues=new long[6];//years,month,days,hours,minutes,seconds
		
		diffValues[0]=diffYears;
		diffValues[1]=diffMonth;
		diffValues[2]=diffDays;
		diffValues[3]=diffHours;
		diffValues[4]=diffMinutes;
		diffValues[5]=diffSeconds;
		
		return diffValues;
	}

	/**
	 * This function is used to assure the validness of the parameter <br>
	 * If parameter is fine then output is the given value other wise it will return the default value.
	 * @param value
	 * @param defaultValue
	 * @return
	 */
	public static  String getStringValue(String value, String defaultValue) {

		try {
			if (value.length()==0||"".equalsIgnoreCase(value)) {
				return defaultValue;
			} else {
				value=value.toString();
				return value.trim();
			}
		} catch (Exception e) {
		}
		return defaultValue;

	}
}
