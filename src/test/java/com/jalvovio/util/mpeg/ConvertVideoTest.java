/*
 * Tests ConvertVideo.process on clips generated with ffmpeg's synthetic sources, checking each
 * output with ffprobe. video() writes a clip with a test pattern and a sine tone in a given
 * container; complete() polls until ffprobe sees both streams and the right length.
 * ConvertVideo.CMD prefixes each tool name with its folder.
 */
package com.jalvovio.util.mpeg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;
import org.junit.Test;

/**
 * Needs ffmpeg, ffprobe and mencoder in the folder that mpeg.path of config.xml names.
 */
public class ConvertVideoTest {

	static File video(File dir, String name, String format, int seconds) throws Exception {
		File file = new File(dir, name);
		// inheritIO sends ffmpeg's output to the test console, so no unread pipe can block it.
		Process p = new ProcessBuilder(ConvertVideo.CMD + "ffmpeg", "-loglevel", "error", "-f", "lavfi", "-i",
				"testsrc=duration=" + seconds + ":size=64x48:rate=25", "-f", "lavfi", "-i", "sine=duration=" + seconds,
				"-f", format, file.getPath()).inheritIO().start();
		assertEquals(0, p.waitFor());
		return file;
	}

	/**
	 * Waits up to a minute until ffprobe reads the file with a video and an audio stream and a
	 * duration within a second of the input's.
	 */
	static boolean complete(File file, int seconds) throws Exception {
		Pattern duration = Pattern.compile("duration=([0-9.]+)");
		// 120 tries 500 ms apart give the one-minute limit.
		for (int i = 0; i < 120; i++) {
			Process p = new ProcessBuilder(ConvertVideo.CMD + "ffprobe", "-v", "error", "-show_entries",
					"stream=codec_type:format=duration", "-of", "default=nw=1", file.getPath()).start();
			// Stdout is read to the end before waitFor, so ffprobe cannot stall on a full pipe.
			String out = IOUtils.toString(p.getInputStream(), "UTF-8");
			p.waitFor();
			Matcher m = duration.matcher(out);
			// The duration must lie within one second of the input, e.g. 39.96 passes for 40.
			if (out.contains("codec_type=video") && out.contains("codec_type=audio") && m.find()
					&& Math.abs(Double.parseDouble(m.group(1)) - seconds) < 1)
				return true;
			Thread.sleep(500);
		}
		return false;
	}

	@Test
	public void convertsWithFfmpegAndMencoder() throws Exception {
		File dir = Files.createTempDirectory("mpeg").toFile();
		File flv = new File(dir, "out.flv");
		// A two-second mp4 converted to flv.
		ConvertVideo.process(video(dir, "in.mp4", "mp4", 2).getPath(), flv.getPath());
		assertTrue(complete(flv, 2));
		// 1000 frames: mencoder's status lines fill more than a 64 KB pipe
		File avi = new File(dir, "out.avi");
		ConvertVideo.process(video(dir, "in.wmv9", "asf", 40).getPath(), avi.getPath());
		assertTrue(complete(avi, 40));
	}

	@Test(expected = RuntimeException.class)
	public void missingFileThrows() throws Exception {
		ConvertVideo.process("/no/such/file.mp4", "/tmp/out.flv");
	}
}
