package com.taltarex.btebinfo;

import com.taltarex.btebinfo.models.Institute;
import com.taltarex.btebinfo.models.Notice;
import com.taltarex.btebinfo.models.Student;
import com.taltarex.btebinfo.models.Stuff;
import com.taltarex.btebinfo.models.Teacher;
import com.taltarex.btebinfo.models.User;

/**
 * This is a global variable class
 * This class is used to get public value
 * from multiple part of the class
 * 
 */

public class GlobalVariable {

	public static Institute currentInstitute=new Institute();
	public static User currentUser=new User();
	public static Student currentStudent=new Student();
	public static Teacher currentTeacher=new Teacher();
	public static Notice currentNotice=new Notice();
	public static Stuff currentStuff=new Stuff();
	
	public static String currentIntent="";
}
