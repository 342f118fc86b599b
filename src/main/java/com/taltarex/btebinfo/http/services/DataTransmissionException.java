package com.taltarex.btebinfo.http.services;

/**
 * An exception occurs when data cannot be submitted to the server
 * 
 */

public class DataTransmissionException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public DataTransmissionException(String message) {
		super(message);
	}
}
