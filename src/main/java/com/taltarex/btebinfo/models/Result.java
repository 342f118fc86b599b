/*
 * Holds a result's code, title, text, entry date and the Student it belongs to; it has setters
 * only, so tests read its fields, the linked student included, through reflection.
 */
package com.taltarex.btebinfo.models;

public class Result {
	private String resultCode;
	private String resultTitle;
	private String result;
	private String entryDate;
	private Student student;
	
	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}
	
	public void setResultTitle(String resultTitle) {
		this.resultTitle = resultTitle;
	}
	
	public void setResult(String result) {
		this.result = result;
	}
	
	public void setEntryDate(String entryDate) {
		this.entryDate = entryDate;
	}
	
	public void setStudent(Student student) {
		this.student = student;
	}
}
