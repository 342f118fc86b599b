/*
 * Holds one institute's code, name and entry date; the entry date has a setter but no getter, so
 * tests read it through reflection.
 */
package com.taltarex.btebinfo.models;

public class Institute {
	private String instituteCode;
	private String instituteName;
	private String entryDate;
	
	public String getInstituteCode() {
		return instituteCode;
	}
	
	public void setInstituteCode(String instituteCode) {
		this.instituteCode = instituteCode;
	}
	
	public String getInstituteName() {
		return instituteName;
	}
	
	public void setInstituteName(String instituteName) {
		this.instituteName = instituteName;
	}
	
	public void setEntryDate(String entryDate) {
		this.entryDate = entryDate;
	}
}
