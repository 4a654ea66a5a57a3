/*
 * Runs the TestPool and TestNet example programs: TestPool must still be running after 300 ms, and
 * TestNet's printed output is compared line by line.
 */
package com.quavero.net.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class ExamplesTest {
	@Test
	public void testPoolKeepsRunning() throws Exception {
		// The example runs on a daemon thread so it cannot hold up the JVM; interrupt ends it, and
		// the InterruptedException is swallowed so the thread ends quietly.
		Thread main = new Thread(() -> {
			try {
				TestPool.main(new String[0]);
			} catch (InterruptedException e) {
			}
		});
		main.setDaemon(true);
		main.start();
		Thread.sleep(300);
		assertTrue(main.isAlive());
		main.interrupt();
	}

	@Test
	public void testNetPrintsTheEchoedMsg() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		// Standard output is captured and restored in finally even if main throws; the lines come
		// out with "count" before "name" although "name" was passed first.
		System.setOut(new PrintStream(out, true));
		try {
			TestNet.main(new String[] { "name=quavero", "count=3" });
		} finally {
			System.setOut(stdout);
		}
		assertEquals("count=3\nname=quavero\n", out.toString().replace(System.lineSeparator(), "\n"));
	}
}
