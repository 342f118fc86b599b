/*
 * Holds a teacher's code, name, address, entry date and the Institute it belongs to, with a getter
 * and a setter for each field.
 */
package com.taltarex.btebinfo.models;

public class Teacher {
	private String teacherCode;
	/**
	 * The institute is kept as a whole object, not a code; tests read the institute's name off a
	 * teacher the service returns, so the service must fill it in.
	 */
	private Institute institute;
	private String teacherName;
	private String teacherAddress;
	private String entryDate;
	
	public String getTeacherCode() {
		return teacherCode;
	}
	
	public void setTeacherCode(String teacherCode) {
		this.teacherCode = teacherCode;
	}
	
	public Institute getInstitute() {
		return institute;
	}
	
	public void setInstitute(Institute institute) {
		this.institute = institute;
	}
	
	public String getTeacherName() {
		return teacherName;
	}
	
	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}
	
	public String getTeacherAddress() {
		return teacherAddress;
	}
	
	public void setTeacherAddress(String teacherAddress) {
		this.teacherAddress = teacherAddress;
	}
	
	public String getEntryDate() {
		return entryDate;
	}
	
	public void setEntryDate(String entryDate) {
		this.entryDate = entryDate;
	}
}
