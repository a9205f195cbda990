package com.iflytek.mobileXCorebusiness.component.fileupdown;

/**
 * Listener for <code>FTPClient</code> upload and download operations.
 */
public interface FTPDataTransferListener {

	/**
	 * Called when transfer begins.
	 */
	void started();

	/**
	 * Called when some bytes were transferred.
	 * 
	 * @param length is the number of transferred bytes.         
	 */
	void transferred(int length);
	
	/**
	 * Called when transfer is completed. 
	 */
	void completed();
	
	/**
	 * Called when transfer is aborted. 
	 */
	void aborted();

	/**
	 * Called when transfer fails.
	 */
	void failed();
	
}
