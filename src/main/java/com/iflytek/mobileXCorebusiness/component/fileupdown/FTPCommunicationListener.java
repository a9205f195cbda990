package com.iflytek.mobileXCorebusiness.component.fileupdown;

/**
 * Notified of the text sent to and received from the server, one callback per direction.
 */
public interface FTPCommunicationListener {

	/**
	 * Callback for sending data to the server.
	 * 
	 * @param data
	 *            is the data used to notify the event. It can not be null.
	 */
	public void sent(String data);

	/**
	 * Callback for receiving data from the server.
	 * 
	 * @param data
	 *            is the data used to notify the event. It can not be null.
	 */
	public void received(String data);

}
