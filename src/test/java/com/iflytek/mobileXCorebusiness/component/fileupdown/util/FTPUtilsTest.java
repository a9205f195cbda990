/*
 * Class setup starts the server on a free port and hands its address and port to FTPUtils through
 * system properties, before any test touches FTPUtils. Each test then takes a connected client
 * from FTPUtils.getClient, works on paths under the server home, and checks the result directly on
 * disk. All test files are prefixes of the same DATA bytes, so a partial file always matches the
 * start of the whole one and a resumed transfer can be compared byte for byte. The Recorder turns
 * the transfer listener's calls into one string that the tests compare with the expected sequence.
 */
package com.iflytek.mobileXCorebusiness.component.fileupdown.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.iflytek.mobileXCorebusiness.component.fileupdown.FTPClient;
import com.iflytek.mobileXCorebusiness.component.fileupdown.FTPDataTransferListener;
import com.iflytek.mobileXCorebusiness.component.fileupdown.util.FTPUtils.UploadStatus;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;

/**
 * FTPUtils against an in-process FTP server on 127.0.0.1, its anonymous user's home a temp folder.
 */
public class FTPUtilsTest {

	/**
	 * As a class rule, the folder exists before startServer runs and lives until every test has
	 * finished; the server's home directory is created inside it.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static FtpServer server;
	private static File home;
	/**
	 * Filled once from a Random seeded with 7, so the bytes are the same on every run.
	 */
	private static final byte[] DATA = new byte[1000];

	@BeforeClass
	public static void startServer() throws Exception {
		new Random(7).nextBytes(DATA);
		home = tmp.newFolder("home");
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		// Port 0 lets the listener take any free port; the real port is read back from the
		// factory's listener once the server has started.
		listener.setPort(0);
		factory.addListener("default", listener.createListener());
		BaseUser user = new BaseUser();
		user.setName("anonymous");
		user.setHomeDirectory(home.getPath());
		// The anonymous user gets write permission, which the uploads and folder creation below
		// depend on.
		user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
		factory.getUserManager().save(user);
		server = factory.createServer();
		server.start();
		// Read when FTPUtils loads, so set before its first use.
		System.setProperty("mobilex.ftp.address", "127.0.0.1");
		System.setProperty("mobilex.ftp.port", String.valueOf(factory.getListener("default").getPort()));
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/**
	 * Creates any missing parent folders, then writes the first length bytes of DATA.
	 */
	private static File write(File f, int length) throws Exception {
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), Arrays.copyOf(DATA, length));
		return f;
	}

	private static byte[] read(File f) throws Exception {
		return Files.readAllBytes(f.toPath());
	}

	@Test
	public void clientLogsInFindsPathsAndLogsOut() throws Exception {
		write(new File(home, "one/f.txt"), 10);
		write(new File(home, "two/a.txt"), 10);
		write(new File(home, "two/b.txt"), 10);
		new File(home, "empty").mkdirs();
		FTPClient client = FTPUtils.getClient();
		assertTrue(client.isConnected());
		// A folder holding one file, several entries, or none; a file; a missing path.
		assertTrue(FTPUtils.exists(client, "/one"));
		assertTrue(FTPUtils.exists(client, "/two"));
		assertTrue(FTPUtils.exists(client, "/empty"));
		assertTrue(FTPUtils.exists(client, "/one/f.txt"));
		assertFalse(FTPUtils.exists(client, "/missing"));
		FTPUtils.logout(client);
		// After logout the client reports that it is no longer connected.
		assertFalse(client.isConnected());
	}

	@Test
	public void uploadCreatesFoldersResumesAndRefuses() throws Exception {
		String local = write(new File(tmp.getRoot(), "local/up.bin"), DATA.length).getPath();
		Recorder recorder = new Recorder();
		FTPClient client = FTPUtils.getClient();
		assertEquals(UploadStatus.Upload_New_File_Success,
				FTPUtils.upload(client, local, "/a/b/new.bin", recorder));
		assertArrayEquals(DATA, read(new File(home, "a/b/new.bin")));
		assertFalse(new File(home, "a/b/up.bin").exists());
		assertEquals("started " + DATA.length + " completed", recorder.toString());
		// A remote file already as large as the local one is left alone: File_Exits comes back,
		// and a null listener is accepted.
		assertEquals(UploadStatus.File_Exits, FTPUtils.upload(client, local, "/a/b/new.bin", null));
		// The same name on both sides needs no rename.
		assertEquals(UploadStatus.Upload_New_File_Success, FTPUtils.upload(client, local, "/a/b/up.bin", null));
		assertArrayEquals(DATA, read(new File(home, "a/b/up.bin")));

		// Resuming completes the remote file under its own name.
		File remote = write(new File(home, "c/part.bin"), 300);
		recorder = new Recorder();
		assertEquals(UploadStatus.Upload_From_Break_Success, FTPUtils.upload(client, local, "/c/part.bin", recorder));
		assertArrayEquals(DATA, read(remote));
		assertFalse(new File(home, "c/up.bin").exists());
		// Only the missing 700 bytes (1000 minus the 300 already on the server) are sent.
		assertEquals("started " + (DATA.length - 300) + " completed", recorder.toString());

		// A remote file of 1001 bytes, one more than the local file, gives Remote_Bigger_Local.
		Files.write(remote.toPath(), new byte[DATA.length + 1]);
		assertEquals(UploadStatus.Remote_Bigger_Local, FTPUtils.upload(client, local, "/c/part.bin", null));

		// An empty folder two levels below the current one (/c) is there and takes the file.
		new File(home, "c/e1/e2").mkdirs();
		assertEquals(UploadStatus.Upload_New_File_Success, FTPUtils.upload(client, local, "e1/e2/up.bin", null));
		assertArrayEquals(DATA, read(new File(home, "c/e1/e2/up.bin")));
		FTPUtils.logout(client);
	}

	@Test
	public void uploadIntoNewFolderFromRootAfterAnother() throws Exception {
		String local = write(new File(tmp.getRoot(), "local/tiny.txt"), 10).getPath();
		FTPClient client = FTPUtils.getClient();
		assertEquals(UploadStatus.Upload_New_File_Success,
				FTPUtils.upload(client, local, "/inbox/2026/q3/report_q3.txt", null));
		// The previous upload left the client inside a nested folder; an absolute path still
		// starts from the root, so the file lands in /outbox and no outbox folder appears under
		// the earlier folders.
		assertEquals(UploadStatus.Upload_New_File_Success, FTPUtils.upload(client, local, "/outbox/tiny.txt", null));
		assertArrayEquals(Arrays.copyOf(DATA, 10), read(new File(home, "outbox/tiny.txt")));
		assertFalse(new File(home, "inbox/2026/q3/outbox").exists());
		FTPUtils.logout(client);
	}

	@Test
	public void downloadFetchesResumesAndStopsWhenComplete() throws Exception {
		write(new File(home, "d/r.bin"), DATA.length);
		File local = new File(tmp.getRoot(), "down.bin");
		FTPClient client = FTPUtils.getClient();
		// A download into a local file that does not exist yet fetches the whole remote file and
		// returns true.
		assertTrue(FTPUtils.download(client, "/d/r.bin", local.getPath(), null));
		assertArrayEquals(DATA, read(local));

		// A partial local file gets the rest appended.
		write(local, 400);
		Recorder recorder = new Recorder();
		assertTrue(FTPUtils.download(client, "/d/r.bin", local.getPath(), recorder));
		assertArrayEquals(DATA, read(local));
		// Only the missing 600 bytes (1000 minus 400) are fetched.
		assertEquals("started " + (DATA.length - 400) + " completed", recorder.toString());

		// A local file already the size of the remote one gives false, and so does a remote path
		// that does not exist.
		assertFalse(FTPUtils.download(client, "/d/r.bin", local.getPath(), null));
		assertFalse(FTPUtils.download(client, "/d/none.bin", new File(tmp.getRoot(), "none").getPath(), null));
		FTPUtils.logout(client);
	}

	/** Records the listener's calls, summing the transferred bytes. */
	private static class Recorder implements FTPDataTransferListener {
		/**
		 * calls keeps the order of the listener calls, while bytes sums every transferred length
		 * and is written out only at completed, so "started 700 completed" means 700 bytes in
		 * total, however many chunks carried them.
		 */
		private final StringBuilder calls = new StringBuilder();
		private int bytes;

		public void started() {
			calls.append("started");
		}

		public void transferred(int length) {
			bytes += length;
		}

		public void completed() {
			calls.append(" ").append(bytes).append(" completed");
		}

		public void aborted() {
			calls.append(" aborted");
		}

		public void failed() {
			calls.append(" failed");
		}

		@Override
		public String toString() {
			return calls.toString();
		}
	}

}
