/*
 * Checks that main prints exactly one line, "plumber editor running", capturing System.out in a
 * buffer for the call.
 */
package com.gardaria.zaldalix.dressing.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class PlumberEditorTest {

	@Test
	void mainSaysItRuns() {
		PrintStream out = System.out;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		System.setOut(new PrintStream(captured, true));
		try {
			PlumberEditor.main("ignored");
		} finally {
			// Restored in finally so a throwing main leaves System.out intact for later tests.
			System.setOut(out);
		}
		assertEquals("plumber editor running" + System.lineSeparator(), captured.toString());
	}
}
