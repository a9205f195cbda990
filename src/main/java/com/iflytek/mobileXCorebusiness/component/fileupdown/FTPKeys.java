/*
 * String names of settings for active data transfer (port range, host address, accept timeout) and
 * for whether passive transfer uses the server's suggested address.
 */
package com.iflytek.mobileXCorebusiness.component.fileupdown;

interface FTPKeys {

	/*
	 * Active data transfer behavior.
	 */
	public static final String ACTIVE_DT_PORT_RANGE = "ftp4j.activeDataTransfer.portRange";
	public static final String ACTIVE_DT_HOST_ADDRESS = "ftp4j.activeDataTransfer.hostAddress";
	public static final String ACTIVE_DT_ACCEPT_TIMEOUT = "ftp4j.activeDataTransfer.acceptTimeout";

	/*
	 * Passive data transfer behavior.
	 */
	public static final String PASSIVE_DT_USE_SUGGESTED_ADDRESS = "ftp4j.passiveDataTransfer.useSuggestedAddress";
	
}
