package com.iflytek.mobileXCorebusiness.component.fileupdown;

/**
 * One entry of a listing returned by <code>FTPClient.list</code>.
 */
public class FTPFile {

	private final org.apache.commons.net.ftp.FTPFile file;

	FTPFile(org.apache.commons.net.ftp.FTPFile file) {
		this.file = file;
	}

	public String getName() {
		return file.getName();
	}

	public long getSize() {
		return file.getSize();
	}

	/**
	 * @return 0 for a file, 1 for a directory, 2 for a link.
	 */
	public int getType() {
		return file.getType();
	}

}
