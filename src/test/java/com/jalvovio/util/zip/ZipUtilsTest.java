/*
 * Zips a folder holding one text file and one empty subfolder through ZipUtils, once to a path and
 * once to a stream, and checks that both archives read back the same entries under the folder's
 * own name.
 */
package com.jalvovio.util.zip;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.Test;

public class ZipUtilsTest {

	/**
	 * Returns the entry names sorted, so archive order does not matter, and appends each entry's
	 * bytes to content as UTF-8.
	 */
	static List<String> entries(InputStream in, StringBuilder content) throws Exception {
		List<String> names = new ArrayList<String>();
		ZipInputStream zin = new ZipInputStream(in);
		for (ZipEntry e; (e = zin.getNextEntry()) != null;) {
			names.add(e.getName());
			// Reads only to the end of the current entry, and directory entries add nothing.
			content.append(IOUtils.toString(zin, "UTF-8"));
		}
		zin.close();
		Collections.sort(names);
		return names;
	}

	@Test
	public void folderZipsToPathAndStream() throws Exception {
		File tmp = Files.createTempDirectory("zip").toFile();
		File folder = new File(tmp, "test");
		FileUtils.writeStringToFile(new File(folder, "a.txt"), "hello", "UTF-8");
		new File(folder, "empty").mkdirs();
		// Names are relative to tmp, and the empty folder shows up as its own entry ending in a
		// slash.
		List<String> expected = Arrays.asList("test/a.txt", "test/empty/");

		String zipPath = new File(tmp, "test.zip").getPath();
		new ZipUtils().zip(zipPath, folder);
		StringBuilder content = new StringBuilder();
		assertEquals(expected, entries(new FileInputStream(zipPath), content));
		assertEquals("hello", content.toString());

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new ZipUtils().zip(out, folder);
		assertEquals(expected, entries(new ByteArrayInputStream(out.toByteArray()), new StringBuilder()));
	}
}
