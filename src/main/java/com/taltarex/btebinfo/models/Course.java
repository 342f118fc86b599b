/*
 * Holds one course: its code, name, duration, seat capacity, entry date, an integer sync value and
 * the Institute it belongs to, with getters and setters that store whatever they are given.
 */
package com.taltarex.btebinfo.models;

public class Course {
	private String couseCode;
	private String courseName;
	private String duration;
	/**
	 * CourseService fills this with an Institute built from the joined row, so it is never null in
	 * objects from those queries.
	 */
	private Institute inistitute;
	private int seatCapacity;
	private String entryDate;
	/**
	 * CourseService copies this from the SYNC column as an int.
	 */
	private int sync;
	
	public String getCourseName() {
		return courseName;
	}
	
	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}
	
	public String getDuration() {
		return duration;
	}
	
	public void setDuration(String duration) {
		this.duration = duration;
	}
	
	public Institute getInistitute() {
		return inistitute;
	}
	
	public void setInistitute(Institute inistitute) {
		this.inistitute = inistitute;
	}
	
	public int getSeatCapacity() {
		return seatCapacity;
	}
	
	public void setSeatCapacity(int seatCapacity) {
		this.seatCapacity = seatCapacity;
	}
	
	public int getSync() {
		return sync;
	}
	
	public void setSync(int sync) {
		this.sync = sync;
	}
	
	public String getEntryDate() {
		return entryDate;
	}
	
	public void setEntryDate(String entryDate) {
		this.entryDate = entryDate;
	}

	public String getCouseCode() {
		return couseCode;
	}

	public void setCouseCode(String couseCode) {
		this.couseCode = couseCode;
	}
}
