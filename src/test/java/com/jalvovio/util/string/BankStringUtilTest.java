/*
 * Tests BankStringUtil parsing of integers, separated integer lists and eight-digit dates, and its
 * zero-aware number display.
 */
package com.jalvovio.util.string;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.jalvovio.util.exception.MyException;

import org.junit.Test;

public class BankStringUtilTest {

	@Test
	public void str2intParsesOrThrows() throws Exception {
		assertEquals(Integer.valueOf(-12), BankStringUtil.str2int("-12"));
		// No trimming: whitespace alone or around digits throws MyException.
		for (String bad : new String[] { " ", "dfdf", " 1" }) {
			try {
				BankStringUtil.str2int(bad);
				fail(bad);
			} catch (MyException e) {
			}
		}
	}

	@Test
	public void subStringToInt() throws Exception {
		// The space before 1 is ignored; empty and non-numeric parts become null, and text with no
		// separator gives null.
		assertArrayEquals(new Integer[] { 1, 2, null, null }, BankStringUtil.subStringToInt(" 1,2,,x ", ','));
		assertNull(BankStringUtil.subStringToInt("12", ','));
		// '.' works as a separator, so it is taken literally and not as a regex.
		assertArrayEquals(new Integer[] { 1, 2, 3 }, BankStringUtil.subStringToInt("1.2.3", '.'));
	}

	@Test
	public void meededStringDate() throws Exception {
		assertEquals("20240305", BankStringUtil.getMeededStringDate("20240305"));
		// Slashes are dropped; an impossible month or a wrong length yields null.
		assertEquals("20240305", BankStringUtil.getMeededStringDate("2024/03/05"));
		assertNull(BankStringUtil.getMeededStringDate("20241305"));
		assertNull(BankStringUtil.getMeededStringDate("2024030"));
		assertNull(BankStringUtil.getMeededStringDate(null));
	}

	@Test
	public void zeroText() {
		// Negative zero counts as zero, so the zero text is returned.
		assertEquals("-", BankStringUtil.doubleNumericDisp(-0.0, "0.00", "-"));
		assertEquals("1234.50", BankStringUtil.doubleNumericDisp(1234.5, "0.00", "-"));
	}
}
