/*
 * Holds one student's code, owning Institute, name, roll, address and entry date as plain
 * properties with getters and setters that apply no checks.
 */
package com.taltarex.btebinfo.models;

public class Student {
	private String studentCode;
	private Institute institute;
	private String studentName;
	/**
	 * Kept as a String, so a roll such as "007" keeps its leading zeros.
	 */
	private String studentRoll;
	private String studentAddress;
	private String entryDate;
	
	public String getStudentCode() {
		return studentCode;
	}
	
	public void setStudentCode(String studentCode) {
		this.studentCode = studentCode;
	}
	
	public Institute getInstitute() {
		return institute;
	}
	
	public void setInstitute(Institute institute) {
		this.institute = institute;
	}
	
	public String getStudentName() {
		return studentName;
	}
	
	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}
	
	public String getStudentRoll() {
		return studentRoll;
	}
	
	public void setStudentRoll(String studentRoll) {
		this.studentRoll = studentRoll;
	}
	
	public String getStudentAddress() {
		return studentAddress;
	}
	
	public void setStudentAddress(String studentAddress) {
		this.studentAddress = studentAddress;
	}
	
	public String getEntryDate() {
		return entryDate;
	}
	
	public void setEntryDate(String entryDate) {
		this.entryDate = entryDate;
	}
}
