/*
 * Helpers that format and parse dates with SimpleDateFormat and measure elapsed wall-clock
 * milliseconds.
 */
package com.jalvovio.util.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang.StringUtils;

public class BatchDateTimeUtil {

	/**
	 * 日期按格式转字符串, 格式为空时用yyyy-MM-dd
	 */
	public static String format(Date date, String pattern) {
		// A new SimpleDateFormat per call keeps this usable from many threads, since a shared
		// instance is not thread-safe.
		return new SimpleDateFormat(StringUtils.isBlank(pattern) ? "yyyy-MM-dd" : pattern).format(date);
	}

	/**
	 * 字符串按格式转日期
	 */
	public static Date format(String text, String pattern) throws ParseException {
		return new SimpleDateFormat(pattern).parse(text);
	}

	/**
	 * 当前时间毫秒数
	 */
	public static Long getCurentTimeLong() {
		return System.currentTimeMillis();
	}

	/**
	 * 自start起经过的毫秒数
	 */
	public static Long getConsumeTime(Long start) {
		// start is unboxed, so a null start throws NullPointerException.
		return System.currentTimeMillis() - start;
	}
}
