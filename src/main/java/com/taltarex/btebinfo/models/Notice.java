/*
 * Holds a notice's code, title, text and entry date; only the code and the text can be read back,
 * and after a login the tests read the text from GlobalVariable.currentNotice.
 */
package com.taltarex.btebinfo.models;

public class Notice {
	private String noticeCode;
	private String noticeTitle;
	private String notice;
	private String entryDate;
	
	public String getNoticeCode() {
		return noticeCode;
	}
	
	public void setNoticeCode(String noticeCode) {
		this.noticeCode = noticeCode;
	}
	
	public void setNoticeTitle(String noticeTitle) {
		this.noticeTitle = noticeTitle;
	}
	
	public String getNotice() {
		return notice;
	}
	
	public void setNotice(String notice) {
		this.notice = notice;
	}
	
	public void setEntryDate(String entryDate) {
		this.entryDate = entryDate;
	}
}
