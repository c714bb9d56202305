/*
 * Static, stateless helpers that turn strings into integers or compact date strings and format
 * numbers and dates for display; the constants supply a zero placeholder, a two-decimal pattern
 * and a year-month pattern for callers to pass in.
 */
package com.jalvovio.util.string;

import com.jalvovio.util.exception.MyException;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

public class BankStringUtil {

	public final static String ZEROFORMAT = "-";

	public static final String DOUBLEFORMAT = "0.00";

	public static final String DATEFORMAT = "yyyy年MM月";

	

	/**
	 * 分割字符串并转换为整数
	 * 
	 * @param originalString
	 *            原字符串(收)
	 * @param character
	 *            分隔符(收)
	 * @return 分割后的整数数组, 不包含分隔符时返回null
	 */
	public static Integer[] subStringToInt(String originalString,
			char character) throws Exception {
		// 如果包含该字符则加以切分
		if (StringUtils.contains(originalString, character)) {
			// 去掉两端空格
			originalString = originalString.trim();
			// 分割字符串
			String[] childString = originalString.split(Pattern.quote(character + ""));
			// Split drops trailing empty pieces, so "1,2," gives two elements; only the whole
			// string is trimmed, so a piece such as " 2" fails to parse.
			Integer[] childInteger = new Integer[childString.length];
			for (int i = 0; i < childString.length; i++) {
				// 将子字符串转化为int;
				try {
					childInteger[i] = Integer.parseInt(childString[i]);
				} catch (NumberFormatException e) {
					// A piece that fails to parse is only printed and its slot stays null, so the
					// array length still matches the split.
					e.printStackTrace();
				}
			}
			return childInteger;
		}
		return null;
	}

	/**
	 * 按指定格式格式化double型数字
	 * 
	 * @param num
	 *            要转化的数字(收)
	 * @param formatStr
	 *            数字格式(收)
	 * @param zeroFormatStr
	 *            数字为0时的显示(收)
	 * @return 格式化数字, 如果为0返回zeroFormatStr
	 */
	public static String doubleNumericDisp(double num, String formatStr,
			String zeroFormatStr) {
		// Exact comparison: only 0.0 and -0.0 give the placeholder, while 0.001 with "0.00" is
		// formatted as "0.00".
		if (num != 0)
			// 格式化数字
			return new DecimalFormat(formatStr).format(num);
		else
			// 零显示
			return zeroFormatStr;
	}

	/**
	 * 将Date按指定格式转换为字符串
	 * 
	 * @param date
	 *            要转化的date(收)
	 * @param formatStr
	 *            要转化的Date格式(收)
	 * @return 转换的格式化String
	 */
	public static String dateNumericDisp(Date date, String formatStr) {
		return new SimpleDateFormat(formatStr).format(date);
	}

	/**
	 * 将8位数字或10位带分隔符的日期字符串转换为8位数字日期字符串
	 * 
	 * @param arg
	 *            日期字符串参数
	 * 
	 * @return null 如果传入的参数为空、格式不符或日期不合法,否则返回8位数字日期字符串
	 */
	public static String getMeededStringDate(String arg) throws Exception {

		int year = 0;
		int month = 0;
		int days = 0;

		try {
			// Digits, optionally with one dot, must be exactly 8 characters; other input must be
			// 10 characters, read at fixed positions whatever the separators are.
			if (arg.matches("\\d+\\.?\\d*")) {

				if (arg.length() != 8)
					return null;
				year = Integer.parseInt(arg.substring(0, 4));
				month = Integer.parseInt(arg.substring(4, 6));
				days = Integer.parseInt(arg.substring(6, 8));
			} else if (arg.length() == 10) {
				year = Integer.parseInt(arg.substring(0, 4));
				month = Integer.parseInt(arg.substring(5, 7));
				days = Integer.parseInt(arg.substring(8, 10));
			} else
				return null;
		} catch (Exception e) {
			// A null arg or a non-numeric piece also ends here.
			return null;
		}

		// Accepted ranges are year 1901-2099, month 1-12 and day 1-31 for every month.
		if (year <= 1900 || year >= 2100)
			return null;
		if (month <= 0 || month >= 13)
			return null;
		if (days <= 0 || days >= 32)
			return null;

		// Rebuilds with zero padding and no separator, so month 3 and day 7 become "03" and "07"
		// after the year.
		String a = "" + year;
		if (month < 10)
			a += "0";
		a += month;
		if (days < 10)
			a += "0";
		a += days;
		return a;
	}
	
	public static Integer str2int(String str) throws MyException{
		Integer retValue=-9999;
		if (StringUtils.isBlank(str))
			throw new MyException("字符串为空,无法转换成数字");
		// Blank and non-numeric input both surface as MyException.
		try{
			retValue = Integer.parseInt(str);
			
		}catch(NumberFormatException e){
			throw new MyException(str+"不是数字形式,无法转换成数字");
		}
		return retValue;
	}

	/**
	 * "##" rounds 44000000.33 to "44000000"; "dfdf" then prints a MyException stack trace.
	 */
	public final static void main(String[] args) {
		System.out.println(doubleNumericDisp(44000000.33,
				"##", "0.0"));;
			try {
				System.out.println(BankStringUtil.str2int("dfdf"));
			} catch (MyException e) {
				e.printStackTrace();
			}
		
	}
}
