/*
 * Runs D1's main in a separate JVM that shares this class path and uses a temp working directory,
 * then parses the JSON texture list it writes and expects two entries, each with a path and a
 * category. The second test captures System.err and checks that hello prints "I1" followed by a
 * line separator.
 */
package test;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class D1Test {

	@Test
	void mainWritesTheTextureList(@TempDir Path dir) throws Exception {
		// The Windows path of main is, on this system, a file name in the working directory.
		Process java = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
				System.getProperty("java.class.path"), D1.class.getName()).directory(dir.toFile()).start();
		// Exit code 0 means main finished normally before its output is read.
		assertEquals(0, java.waitFor());
		JSONArray textures = (JSONArray) new JSONParser()
				.parse(Files.readString(dir.resolve("C:\\Users\\jdoe\\OneDrive\\Bureau\\textures.json")));
		assertEquals(2, textures.size());
		JSONObject wall = (JSONObject) textures.get(0), element = (JSONObject) textures.get(1);
		assertEquals("C:\\texture.jpg WALL", wall.get("path") + " " + wall.get("category"));
		assertEquals("C:\\texture2.jpg ELEMENT", element.get("path") + " " + element.get("category"));
	}

	@Test
	void helloTakesTheFirstInterface() {
		PrintStream err = System.err;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		// Autoflush is on, so the captured bytes are complete once hello returns.
		System.setErr(new PrintStream(captured, true));
		try {
			new D1().hello();
		} finally {
			// Restored in finally so that later tests keep the real error stream even if hello
			// throws.
			System.setErr(err);
		}
		assertEquals("I1" + System.lineSeparator(), captured.toString());
	}
}
