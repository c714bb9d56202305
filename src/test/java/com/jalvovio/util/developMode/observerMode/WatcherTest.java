/*
 * Checks that a Watcher on a Watched prints one message per data change, by capturing System.out.
 */
package com.jalvovio.util.developMode.observerMode;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class WatcherTest {

	@Test
	public void watcherIsNotifiedOfEachChange() throws Exception {
		Watched watched = new Watched();
		new Watcher(watched);
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// Autoflush and UTF-8 let buf be decoded with the same charset; finally restores the real
		// System.out even on failure.
		System.setOut(new PrintStream(buf, true, "UTF-8"));
		try {
			watched.setData("start");
			watched.setData("RUN");
			watched.setData("stop");
		} finally {
			System.setOut(out);
		}
		String printed = buf.toString("UTF-8");
		// (?s) lets .* cross line breaks, so the messages need only appear in this order.
		assertEquals(true, printed.matches("(?s).*开始工作.*工作中\\.\\.\\..*结束工作.*"));
		assertEquals("stop", watched.getData());
	}
}
