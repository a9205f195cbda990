package com.iflytek.mobileXCorebusiness.component.fileupdown;

/**
 * Thrown when a data transfer breaks off or the server does not confirm it.
 */
public class FTPDataTransferException extends Exception {

	private static final long serialVersionUID = 1L;

	public FTPDataTransferException(String message, Throwable cause) {
		super(message, cause);
	}

}
