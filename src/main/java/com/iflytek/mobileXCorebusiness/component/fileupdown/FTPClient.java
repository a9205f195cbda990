package com.iflytek.mobileXCorebusiness.component.fileupdown;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPReply;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.channels.Channels;

/**
 * FTP client over commons-net. Data transfers are passive; a command the server refuses throws an
 * <code>IOException</code> carrying the server's reply.
 */
public class FTPClient {

	private static final int BUFFER_SIZE = 8192;

	private final org.apache.commons.net.ftp.FTPClient ftp = new org.apache.commons.net.ftp.FTPClient();

	private int type;

	/**
	 * Sets the encoding of file names on the control connection; call it before connect.
	 */
	public void setCharset(String charset) {
		ftp.setControlEncoding(charset);
	}

	/**
	 * Sets the transfer type applied at login: 1 transfers as text (ASCII), any other value as binary,
	 * so that sizes and restart offsets count the file's bytes.
	 */
	public void setType(int type) {
		this.type = type;
	}

	public void connect(String host, int port) throws IOException {
		ftp.connect(host, port);
		if (!FTPReply.isPositiveCompletion(ftp.getReplyCode())) {
			String reply = ftp.getReplyString();
			ftp.disconnect();
			throw new IOException(reply);
		}
		ftp.enterLocalPassiveMode();
	}

	public void login(String user, String password) throws IOException {
		check(ftp.login(user, password));
		check(ftp.setFileType(type == 1 ? FTP.ASCII_FILE_TYPE : FTP.BINARY_FILE_TYPE));
	}

	/**
	 * Ends the user's session (REIN) and leaves the connection open.
	 */
	public void logout() throws IOException {
		check(ftp.reinitialize());
	}

	public boolean isConnected() {
		return ftp.isConnected();
	}

	/**
	 * Closes the connection; with sendQuitCommand the server is told first (QUIT).
	 */
	public void disconnect(boolean sendQuitCommand) throws IOException {
		try {
			if (sendQuitCommand) {
				ftp.logout();
			}
		} finally {
			ftp.disconnect();
		}
	}

	/**
	 * Lists a directory, or a single file; a listing the server refuses throws.
	 */
	public FTPFile[] list(String path) throws IOException {
		org.apache.commons.net.ftp.FTPFile[] entries = ftp.listFiles(path);
		check(FTPReply.isPositiveCompletion(ftp.getReplyCode()));
		FTPFile[] files = new FTPFile[entries.length];
		for (int i = 0; i < entries.length; i++) {
			files[i] = new FTPFile(entries[i]);
		}
		return files;
	}

	public void changeDirectory(String path) throws IOException {
		check(ftp.changeWorkingDirectory(path));
	}

	public String currentDirectory() throws IOException {
		String path = ftp.printWorkingDirectory();
		check(null != path);
		return path;
	}

	public void createDirectory(String path) throws IOException {
		check(ftp.makeDirectory(path));
	}

	public void deleteFile(String path) throws IOException {
		check(ftp.deleteFile(path));
	}

	public void rename(String from, String to) throws IOException {
		check(ftp.rename(from, to));
	}

	/**
	 * Stores the file under its own name in the current directory.
	 */
	public void upload(File file, FTPDataTransferListener listener) throws IOException, FTPDataTransferException {
		upload(file, 0, listener);
	}

	/**
	 * Stores the file under its own name in the current directory, sending it from restartAt on into the
	 * remote file at the same offset (REST, then STOR).
	 */
	public void upload(File file, long restartAt, FTPDataTransferListener listener) throws IOException,
			FTPDataTransferException {
		InputStream in = new FileInputStream(file);
		try {
			in.skip(restartAt);
			ftp.setRestartOffset(restartAt);
			OutputStream out = ftp.storeFileStream(file.getName());
			check(null != out);
			transfer(in, out, listener);
		} finally {
			in.close();
		}
	}

	/**
	 * Retrieves the remote file of the current directory into the local file, replacing its content.
	 */
	public void download(String remoteFileName, File localFile, FTPDataTransferListener listener)
			throws IOException, FTPDataTransferException {
		download(remoteFileName, localFile, 0, listener);
	}

	/**
	 * Retrieves the remote file from restartAt on (REST, then RETR) and writes it into the local file at
	 * the same offset; the local file is cut to restartAt first.
	 */
	public void download(String remoteFileName, File localFile, long restartAt, FTPDataTransferListener listener)
			throws IOException, FTPDataTransferException {
		RandomAccessFile raf = new RandomAccessFile(localFile, "rw");
		try {
			raf.setLength(restartAt);
			raf.seek(restartAt);
			ftp.setRestartOffset(restartAt);
			InputStream in = ftp.retrieveFileStream(remoteFileName);
			check(null != in);
			transfer(in, Channels.newOutputStream(raf.getChannel()), listener);
		} finally {
			raf.close();
		}
	}

	/**
	 * Copies one transfer and reads the server's closing reply. The listener hears started, transferred
	 * for each block, then completed; aborted when the server reports the transfer aborted (426), failed
	 * otherwise.
	 */
	private void transfer(InputStream in, OutputStream out, FTPDataTransferListener listener) throws IOException,
			FTPDataTransferException {
		if (null != listener) {
			listener.started();
		}
		IOException error = null;
		try {
			byte[] buffer = new byte[BUFFER_SIZE];
			int length;
			while ((length = in.read(buffer)) != -1) {
				out.write(buffer, 0, length);
				if (null != listener) {
					listener.transferred(length);
				}
			}
		} catch (IOException e) {
			error = e;
		} finally {
			// Closing the data connection ends the transfer on the server's side.
			in.close();
			out.close();
		}
		boolean confirmed = false;
		try {
			confirmed = ftp.completePendingCommand();
		} catch (IOException e) {
			if (null == error) {
				error = e;
			}
		}
		if (null == error && confirmed) {
			if (null != listener) {
				listener.completed();
			}
			return;
		}
		if (null != listener) {
			if (ftp.getReplyCode() == FTPReply.TRANSFER_ABORTED) {
				listener.aborted();
			} else {
				listener.failed();
			}
		}
		throw new FTPDataTransferException(ftp.getReplyString(), error);
	}

	private void check(boolean done) throws IOException {
		if (!done) {
			throw new IOException(ftp.getReplyString());
		}
	}

}
