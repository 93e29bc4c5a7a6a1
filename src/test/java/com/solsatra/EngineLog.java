package com.solsatra;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/** Reads what the engine stand-in received: the lines it appends to the file named by ENGINE_LOG. */
public final class EngineLog {

	private static Path file() {
		// Fails when ENGINE_LOG is unset, since Paths.get rejects a null string.
		return Paths.get(System.getenv("ENGINE_LOG"));
	}

	public static void clear() throws IOException {
		Files.write(file(), new byte[0]);
	}

	public static String text() throws IOException {
		// Empty when the file doesn't exist yet, so a read before any clear still works.
		return Files.exists(file()) ? new String(Files.readAllBytes(file()), StandardCharsets.UTF_8) : "";
	}
}
