package com.iflytek.mobileXCorebusiness.component.fileupdown.util;

import com.iflytek.mobileXCorebusiness.component.fileupdown.FTPClient;
import com.iflytek.mobileXCorebusiness.component.fileupdown.FTPDataTransferListener;
import com.iflytek.mobileXCorebusiness.component.fileupdown.FTPFile;

import java.io.File;

/**
 * FTP工具类 包括，上传，下载，判断路径是否存在，获取客户端
 * 
 */

public class FTPUtils {

	// FTP服务器地址，系统属性 mobilex.ftp.address 可另行指定
	private static String ADDRESS = System.getProperty("mobilex.ftp.address", "172.16.24.23");
	// FTP服务器端口号，系统属性 mobilex.ftp.port 可另行指定
	private static int PORT = Integer.getInteger("mobilex.ftp.port", 21);
	// FTP服务器用户名和密码
	private static String USERNAME = "anonymous";
	private static String PASSWORD = "";
	
	public static enum UploadStatus {
    	Create_Directory_Fail, Create_Directory_Success, Upload_New_File_Success, Upload_New_File_Failed,
    	File_Exits,Remote_Bigger_Local, Upload_From_Break_Success, Upload_From_Break_Failed, Delete_Remote_Faild
    }

	/**
	 * 获取已登录客户端
	 * 
	 * @return FTPClient
	 * @throws Exception
	 */
	public static FTPClient getClient() throws Exception {
		FTPClient client = new FTPClient();
		client.setCharset("utf-8");
		client.setType(0);
		client.connect(ADDRESS, PORT);
		try {
			client.login(USERNAME, PASSWORD);
		} catch (Exception e) {
			// A refused login still closes the connection.
			client.disconnect(false);
			throw e;
		}
		return client;
	}

	/**
	 * 登出,并断开连接
	 * 
	 * @param client
	 *            FTPClient
	 * @throws Exception
	 */
	public static void logout(FTPClient client) throws Exception {
		if (null != client) {
			try {
				client.logout();
			} catch (Exception e) {
				throw e;
			} finally {
				// Runs even when logout throws, so a failed logout still closes the connection.
				if (client.isConnected()) {
					client.disconnect(true);
				}
			}
		}
	}

	/**
	 * 判断一个FTP目录是否存在 
	 * @param client FTPClient
	 * @param dir
	 * @return true 存在，false 不存在
	 */
	public static boolean exists(FTPClient client, String dir) {
		// Only -1 means the path is absent. That covers a failed listing, or an empty listing
		// whose path cannot be entered.
		return getFileType(client, dir) != -1;
	}

	/**
	 * 判断一个FTP路径是文件还是目录 
	 * 如果是目录则返回1，如果是文件则返回0，如果是无效路径则返回-1
	 * @param client 
	 * @param dir
	 * @return int
	 */
	private static int getFileType(FTPClient client, String dir) {
		FTPFile[] files = null;
		try {
			files = client.list(dir);
		} catch (Exception e) {
			return -1;
		}
		if (files.length > 1) { // 依据经验判断，如果遍历路径之后 有多个文件，则是文件夹
			return 1;
		} else if (files.length == 1) {
			FTPFile f = files[0];
			if (f.getType() == 1) { // 唯一条目的类型为目录，则此路径为目录
				return 1;
			} else {
				// A single non-directory entry can still be a directory holding one file. Listing
				// the joined path tells them apart, and a failed listing counts as a file.
				String path = dir + "/" + f.getName();
				try {
					int len = client.list(path).length;
					if (len == 1) { // 路径后面追加文件名之后仍能列出该文件，则为目录
						return 1;
					}
					return 0;
				} catch (Exception e) {
				}
				return 0;
			}
		} else {
			// 空列表时，能进入该路径则为目录
			try {
				// Entering the directory proves it exists; the client then goes back to the
				// directory it was in. If any of these steps fails, the path counts as invalid.
				String current = client.currentDirectory();
				client.changeDirectory(dir);
				client.changeDirectory(current);
				return 1;
			} catch (Exception e) { 
			}
			return -1;
		}
	}

	/**
	 * 下载文件，实现了断点续传，如果本地有一个未下完的文件，则接着下载
	 * 
	 * @param ftpClient
	 * @param remote
	 *            远程文件路径
	 * @param local
	 *            本地文件路径
	 * @param listener
	 *            监听器
	 * @return true 下载文件成功 false 下载文件失败
	 */
	public static boolean download(FTPClient ftpClient, String remote,
			String local, FTPDataTransferListener listener) {
		File f = new File(local);
		FTPFile[] files = null;
		String remoteFileName = null;
		// Side effect: the working directory moves to the remote's folder. If that change fails,
		// the download fails.
		if (remote.contains("/")) {
			remoteFileName = remote
					.substring(remote.lastIndexOf("/") + 1);
			String directory = remote.substring(0,
					remote.lastIndexOf("/") + 1);
			try {
				ftpClient.changeDirectory(directory);
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		} else {
			remoteFileName = remote;
		}
		try {
			files = ftpClient.list(remoteFileName);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		// Only an exact single match proceeds, so a directory or wildcard with many entries
		// returns false.
		if (files != null && files.length != 1) {
			return false;
		}
		long lRemoteSize = files[0].getSize();
		// Resume: with remote 1000 bytes and local 400, the download restarts at offset 400. A
		// local file already 1000 bytes or larger returns false.
		if (f.exists()) {
			if (f.length() >= lRemoteSize) {
				return false;
			}
			try {
				ftpClient.download(files[0].getName(), f,
						f.length(), listener);
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		} else {
			try {
				ftpClient
						.download(files[0].getName(), f, listener);
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}

	/**
	 * 上传文件，实现了断点续传功能
	 * 
	 * @param ftpClient
	 * @param local
	 *            本地文件
	 * @param remote
	 *            远程文件
	 * @param listener
	 *            监听器
	 * @return 上传状态
	 */
	public static UploadStatus upload(FTPClient ftpClient, String local,
			String remote, FTPDataTransferListener listener) {
		String remoteFileName = remote;
		String localFileName = local
				.substring(local.lastIndexOf("/") + 1);
		if (remote.contains("/")) {
			remoteFileName = remote.substring(remote.lastIndexOf("/") + 1);
			String directory = remote.substring(0,
					remote.lastIndexOf("/") + 1);
			if (!directory.equalsIgnoreCase("/")
					&& !exists(ftpClient, directory)) {
				// For directory "/a/b/": "a" is taken from 1 to 2, then "b" from 3 to 4. The next
				// indexOf gives -1, which ends the loop. Each level is created and entered
				// relative to the previous one, starting at the root for a folder from the root.
				int start = 0;
				int end = 0;
				if (directory.startsWith("/")) {
					start = 1;
					try {
						ftpClient.changeDirectory("/");
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					start = 0;
				}
				end = directory.indexOf("/", start);
				// 逐级创建并进入目录
				while (true) {
					String subDirectory = remote.substring(start, end);
					if (!exists(ftpClient, subDirectory)) {
						try {
							ftpClient.createDirectory(subDirectory);
						} catch (Exception e) {
							e.printStackTrace();
							return UploadStatus.Create_Directory_Fail;
						}
					}
					try {
						ftpClient.changeDirectory(subDirectory);
					} catch (Exception e) {
						e.printStackTrace();
					}
					start = end + 1;
					end = directory.indexOf("/", start);

					if (end <= start) {
						break;
					}
				}
			}
			try {
				// Changes to the full directory path after the per-level changes above.
				ftpClient.changeDirectory(directory);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		FTPFile[] files = null;
		try {
			files = ftpClient.list(remoteFileName);
		} catch (Exception e1) {
			// A failed listing leaves files null and is treated as a new upload.
			e1.printStackTrace();
		}
		// Sizes decide the outcome: equal means the file exists, and a larger remote is refused.
		// With remote 300 and local 1000, the upload resumes from offset 300.
		if (files != null && files.length == 1) {
			long remoteSize = files[0].getSize();
			File f = new File(local);
			long localSize = f.length();
			if (remoteSize == localSize) {
				return UploadStatus.File_Exits;
			} else if (remoteSize > localSize) {
				return UploadStatus.Remote_Bigger_Local;
			}
			try {
				// The resumed part is stored under the local file name, so the partial copy takes
				// that name for the upload and gets the remote name back after it.
				if (!localFileName.equals(remoteFileName)) {
					ftpClient.rename(remoteFileName, localFileName);
				}
				ftpClient.upload(f, remoteSize, listener);
				if (!localFileName.equals(remoteFileName)) {
					ftpClient.rename(localFileName, remoteFileName);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// If resuming fails, the remote file is deleted and sent again in full.
				try {
					ftpClient.deleteFile(remoteFileName);
				} catch (Exception e1) {
					e1.printStackTrace();
					return UploadStatus.Delete_Remote_Faild;
				}
				try {
					ftpClient.upload(new File(local), listener);
					// The rename expects the upload to be stored under the local file name.
					if (!localFileName.equals(remoteFileName)) {
						ftpClient.rename(localFileName, remoteFileName);
					}
				} catch (Exception ee) {
					ee.printStackTrace();
					return UploadStatus.Upload_New_File_Failed;
				}
				return UploadStatus.Upload_New_File_Success;
			}
			return UploadStatus.Upload_From_Break_Success;

		} else {
			try {
				ftpClient.upload(new File(local), listener);
				if (!localFileName.equals(remoteFileName)) {
					ftpClient.rename(localFileName, remoteFileName);
				}
			} catch (Exception e) {
				e.printStackTrace();
				return UploadStatus.Upload_New_File_Failed;
			}
			return UploadStatus.Upload_New_File_Success;
		}
	}

}
