/*
 * Test helper that runs the server script under stubs/server as a child Java process on a free
 * loopback port and gathers every line the script prints. A daemon thread appends that output to a
 * shared list under the list's lock and wakes any waiter. start blocks until the listening line
 * appears; awaitRequest and requests read the same list, and close destroys the process.
 */
package com.solsatra.android.ANMP.GloftILHM;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs stubs/server/StandInServer.java (the stand-in for the maker's servers) on a free 127.0.0.1
 * port and collects the request lines it prints.
 */
public final class StandInServerProcess implements AutoCloseable {

	private final Process process;
	private final int port;
	private final List<String> lines = new ArrayList<>();

	private StandInServerProcess(File repliesDir) throws IOException {
		// Port 0 lets the system choose a free port. The socket is closed at once so the child
		// process can bind that port.
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = socket.getLocalPort();
		}
		// Uses the java launcher of the running JVM, which can run a single .java source file
		// directly.
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		// The arguments are the port and the replies directory. Merging stderr into stdout puts
		// the script's errors into lines too.
		process = new ProcessBuilder(java, new File("stubs/server/StandInServer.java").getAbsolutePath(),
				String.valueOf(port), repliesDir.getAbsolutePath()).redirectErrorStream(true).start();
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
				for (String line; (line = in.readLine()) != null;) {
					synchronized (lines) {
						lines.add(line);
						// notifyAll wakes awaitLine, which waits on this same list.
						lines.notifyAll();
					}
				}
			} catch (IOException e) {
				// the process was stopped
			}
		});
		// A daemon thread, so a reader blocked on output never keeps the test JVM running.
		reader.setDaemon(true);
		reader.start();
	}

	public static StandInServerProcess start(File repliesDir) throws IOException {
		StandInServerProcess server = new StandInServerProcess(repliesDir);
		// Allows 60 s for the child to compile and start. On failure, everything it printed so far
		// goes into the exception message.
		if (server.awaitLine("listening on 127.0.0.1:" + server.port, 60000, false) == null) {
			server.close();
			throw new IOException("the stand-in server did not start: " + server.lines);
		}
		return server;
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + port;
	}

	public List<String> requests() {
		synchronized (lines) {
			List<String> requests = new ArrayList<>(lines);
			// The startup line is dropped, leaving only request lines.
			requests.removeIf(line -> line.startsWith("listening on "));
			return requests;
		}
	}

	public String awaitRequest(String contains, long timeoutMs) {
		return awaitLine(contains, timeoutMs, true);
	}

	private String awaitLine(String contains, long timeoutMs, boolean request) {
		long end = System.currentTimeMillis() + timeoutMs;
		synchronized (lines) {
			// Rescans every line after each wake, so lines printed before the call are found too.
			// left is recomputed from the deadline, and the loop ends once that reaches zero.
			for (long left = timeoutMs; left > 0; left = end - System.currentTimeMillis()) {
				for (String line : lines) {
					// With request true, only lines other than the listening line match; with
					// false, only the listening line matches.
					if (line.contains(contains) && request != line.startsWith("listening on ")) {
						return line;
					}
				}
				try {
					lines.wait(left);
				} catch (InterruptedException e) {
					// An interrupt gives up and returns null, as a timeout does.
					return null;
				}
			}
		}
		return null;
	}

	@Override
	public void close() {
		process.destroy();
	}
}
