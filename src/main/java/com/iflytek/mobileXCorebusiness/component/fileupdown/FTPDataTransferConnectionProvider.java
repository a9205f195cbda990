package com.iflytek.mobileXCorebusiness.component.fileupdown;

import java.net.Socket;

/**
 * Supplies the socket for a data transfer. The socket is opened once and may be reused for several
 * transfers, and dispose releases whatever the provider held.
 */
interface FTPDataTransferConnectionProvider {

	/**
	 * Commands this provider to open the connection for data transfer and to accept connection, if needed (for passive
	 * transfer).
	 * <p>
	 * <code>FTPClient</code> calls this method only once, then, if needed, use the return socket several times (e.g.
	 * for <code>FTPUploader</code> or for <code>FTPDownloader</code> instatiate).
	 * 
	 * @return the socket to use for data transfer.
	 * @throws FTPDataTransferException
	 *             if no transfer can be done.
	 */
	public Socket openDataTransferConnection() throws FTPDataTransferException;

	/**
	 * Commands this provider to revoke any resource, if also previously requested, or anything else used to provide the
	 * data transfer connection.
	 */
	public void dispose();

}
