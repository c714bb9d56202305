/*
 * Path-string helpers on commons-io and commons-lang, plus a byte-array file writer; they accept /
 * or \ but append the platform separator.
 */
package com.jalvovio.util.file;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringUtils;

/**
 * 文件及路径工具, 路径分隔符可用 / 或 \
 */
public class FileUtil {

	/**
	 * 将数据写入文件
	 */
	public static void toFile(String filePath, byte[] data) throws IOException {
		// commons-io creates missing parent folders and overwrites an existing file.
		FileUtils.writeByteArrayToFile(new File(filePath), data);
	}

	/**
	 * 路径末尾补一个分隔符, 空路径返回""
	 */
	public static String addPathSuffix(String path) {
		if (StringUtils.isBlank(path))
			return "";
		if (path.endsWith("/") || path.endsWith("\\"))
			return path;
		// Only here the platform separator is used, so "dir" becomes "dir/" on Unix and "dir\" on
		// Windows.
		return path + File.separator;
	}

	/**
	 * 去掉文件名开头的分隔符
	 */
	public static String dropPathPrefix(String fileName) {
		// Every leading separator is removed, e.g. "//a/b" becomes "a/b".
		return StringUtils.stripStart(fileName, "/\\");
	}

	/**
	 * 文件所在文件夹, 没有时返回""
	 */
	public static String getPath(String fullFileName) {
		return FilenameUtils.getFullPath(fullFileName);
	}

	/**
	 * 不含文件夹和扩展名的文件名
	 */
	public static String getFileName_noExtend(String fullFileName) {
		return FilenameUtils.getBaseName(fullFileName);
	}

	/**
	 * 不含点的扩展名, 没有时返回null
	 */
	public static String getExtendName(String fullFileName) {
		String extendName = FilenameUtils.getExtension(fullFileName);
		// A name with no extension, such as "README", gives null rather than "", so callers test
		// for null.
		return StringUtils.isEmpty(extendName) ? null : extendName;
	}
}
