/*
 * Compresses a file or directory tree into a ZIP archive, written to a named file or to a caller's
 * stream. Both public methods stack a buffered stream on a ZipOutputStream, then pass both to a
 * private recursive method that adds one entry per file and per empty directory, named by path
 * from the input's own name.
 */
package com.jalvovio.util.zip;

import com.google.common.io.Closer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

	public static void main(String[] args) {
		ZipUtils zipUtils = new ZipUtils();
		try {
			zipUtils.zip("D:\\test.zip", new File("f:\\test"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 将文件或文件夹压缩为指定的zip文件
	 * 
	 * @param zipFileName
	 * @param inputFile
	 * @throws Exception
	 */
	public void zip(String zipFileName, File inputFile) throws Exception {
		System.out.println("压缩中...");
		// Closer closes in reverse registration order, so bo flushes into out before out finishes
		// the archive.
		Closer closer = Closer.create();
		ZipOutputStream out = null;
		BufferedOutputStream bo = null;
		try {
			out = new ZipOutputStream(new FileOutputStream(zipFileName));
			closer.register(out);
			bo = new BufferedOutputStream(out);
			closer.register(bo);
			zip(out, inputFile, inputFile.getName(), bo);
		} catch (Exception e) {
			// Any failure is rethrown as RuntimeException carrying only the message, without the
			// cause.
			throw new RuntimeException(e.getMessage());
		} finally {
			closer.close();
		}
		System.out.println("压缩完成");
	}

	/**
	 * 将文件或文件夹压缩后写入输出流, 结束时关闭该输出流
	 * 
	 * @param outputStream
	 * @param inputFile
	 * @throws Exception
	 */
	public void zip(OutputStream outputStream, File inputFile) throws Exception {
		System.out.println("压缩中...");
		Closer closer = Closer.create();
		ZipOutputStream out = null;
		BufferedOutputStream bo = null;
		try {
			// The caller's stream is closed along with the archive.
			out = new ZipOutputStream(outputStream);
			closer.register(out);
			bo = new BufferedOutputStream(out);
			closer.register(bo);
			zip(out, inputFile, inputFile.getName(), bo);
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		} finally {
			closer.close();
		}
		System.out.println("压缩完成");
	}

	/**
	 * 将文件以base为条目名写入zip流, 文件夹递归处理
	 * 
	 * @param out
	 * @param f
	 * @param base
	 * @param bo
	 * @throws Exception
	 */
	private void zip(ZipOutputStream out, File f, String base,
			BufferedOutputStream bo) throws Exception {
		// A null or missing path adds nothing and raises no error.
		if (f == null || !f.exists()) {
			return;
		}
		// 如果是文件夹 还要递归压缩
		if (f.isDirectory()) {
			File[] fl = f.listFiles();
			// Only an empty directory gets its own entry, with a trailing slash; others appear
			// through their children's paths.
			if (fl.length == 0) {
				out.putNextEntry(new ZipEntry(base + "/"));
				System.out.println(base + "/");
			}
			for (int i = 0; i < fl.length; i++) {
				zip(out, fl[i], base + "/" + fl[i].getName(), bo);
			}
		} else {
			out.putNextEntry(new ZipEntry(base));
			System.out.println(base);
			FileInputStream in = null;
			BufferedInputStream bi = null;
			Closer closer = Closer.create();
			try {
				in = new FileInputStream(f);
				closer.register(in);
				bi = new BufferedInputStream(in);
				closer.register(bi);
				byte[] b = new byte[8192];
				int len;
				while ((len = bi.read(b)) != -1) {
					bo.write(b, 0, len);
				}
				// 在下一个条目开始前写出缓冲数据
				bo.flush();
			} catch (Exception e) {
				throw new RuntimeException(e.getMessage());
			} finally {
				// Closes only the input streams; out and bo stay open for the next entry.
				closer.close();
			}
		}
	}
}
