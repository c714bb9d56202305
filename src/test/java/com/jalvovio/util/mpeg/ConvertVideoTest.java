package com.jalvovio.util.mpeg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * Needs ffmpeg and mencoder in the folder that mpeg.path of config.xml names.
 */
public class ConvertVideoTest {

	static File video(File dir, String name, String format) throws Exception {
		File file = new File(dir, name);
		Process p = new ProcessBuilder(ConvertVideo.CMD + "ffmpeg", "-loglevel", "error", "-f", "lavfi", "-i",
				"testsrc=duration=1:size=64x48:rate=10", "-f", format, file.getPath()).inheritIO().start();
		assertEquals(0, p.waitFor());
		return file;
	}

	static boolean appears(File file) throws Exception {
		for (int i = 0; i < 300 && file.length() == 0; i++)
			Thread.sleep(100);
		return file.length() > 0;
	}

	@Test
	public void convertsWithFfmpegAndMencoder() throws Exception {
		File dir = Files.createTempDirectory("mpeg").toFile();
		File flv = new File(dir, "out.flv");
		ConvertVideo.process(video(dir, "in.mp4", "mp4").getPath(), flv.getPath());
		assertTrue(appears(flv));
		File avi = new File(dir, "out.avi");
		ConvertVideo.process(video(dir, "in.wmv9", "asf").getPath(), avi.getPath());
		assertTrue(appears(avi));
	}

	@Test(expected = RuntimeException.class)
	public void missingFileThrows() throws Exception {
		ConvertVideo.process("/no/such/file.mp4", "/tmp/out.flv");
	}
}
