package com.solsatra.android.ANMP.GloftILHM;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

/**
 * The calls that reached the engine stand-in, one line each, from the file that
 * ENGINE_STANDIN_LOG names (set by the build for the tests).
 */
public final class EngineLog {

	private static File file() {
		// The variable must be set; new File(null) throws NullPointerException.
		return new File(System.getenv("ENGINE_STANDIN_LOG"));
	}

	public static void clear() {
		// A missing file is a no-op here.
		file().delete();
	}

	public static List<String> lines() {
		try {
			// A missing file reads as no calls, so lines() is empty right after clear().
			return file().exists() ? Files.readAllLines(file().toPath()) : Collections.<String>emptyList();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
