/*
 * Holds one Stuff record's code, owning Institute, name, address and entry date, with getters and
 * setters that store values as given, null included.
 */
package com.taltarex.btebinfo.models;

public class Stuff {
	private String stuffCode;
	private Institute institute;
	private String stuffName;
	private String stuffAddress;
	private String entryDate;
	
	public String getStuffCode() {
		return stuffCode;
	}

	public void setStuffCode(String stuffCode) {
		this.stuffCode = stuffCode;
	}

	public Institute getInstitute() {
		return institute;
	}

	public void setInstitute(Institute institute) {
		this.institute = institute;
	}

	public String getStuffName() {
		return stuffName;
	}

	public void setStuffName(String stuffName) {
		this.stuffName = stuffName;
	}

	public String getStuffAddress() {
		return stuffAddress;
	}

	public void setStuffAddress(String stuffAddress) {
		this.stuffAddress = stuffAddress;
	}

	public String getEntryDate() {
		return entryDate;
	}

	public void setEntryDate(String entryDate) {
		this.entryDate = entryDate;
	}
}
