/*
 * Tests DataDealUtil parsing, display formatting and rounded division, with expected values chosen
 * at overflow, tie and zero cases.
 */
package com.jalvovio.util.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.util.Locale;

import org.junit.Test;

public class DataDealUtilTest {

	@Test
	public void parseWithAndWithoutExceptionFlag() throws Exception {
		assertEquals(Integer.valueOf(42), DataDealUtil.getIntegerFromStr("42", true));
		// 3000000000 exceeds Integer.MAX_VALUE, so with the flag false the int parse falls back to
		// 0 while the long parse below succeeds.
		assertEquals(Integer.valueOf(0), DataDealUtil.getIntegerFromStr("3000000000", false));
		assertEquals(Long.valueOf(3000000000L), DataDealUtil.getLongFromStr("3000000000", true));
		assertEquals(Long.valueOf(0), DataDealUtil.getLongFromStr(" ", false));
		assertEquals(1000.0, DataDealUtil.getDoubleFromStr("1e3", true), 0);
		assertEquals(0.0, DataDealUtil.getDoubleFromStr("x", false), 0);
		for (String bad : new String[] { "", "x" }) {
			try {
				DataDealUtil.getIntegerFromStr(bad, true);
				fail(bad);
			} catch (Exception e) {
				// With the flag true, empty input and non-numeric input throw with two different
				// messages.
				assertEquals(bad.isEmpty() ? "字符串为空" : "不是数字,无法转换", e.getMessage());
			}
		}
	}

	@Test
	public void displayFormats() {
		assertEquals("4,352.0000", DataDealUtil.doubleNumericDisp(4352, "#,##0.0000", "0.0000"));
		// A blank pattern still gives four decimals, 1.23456 rounding to 1.2346.
		assertEquals("1.2346", DataDealUtil.doubleNumericDisp(1.23456, "", null));
		// A zero value ignores the pattern: empty zero text yields 0.00 and non-empty text is
		// returned as is.
		assertEquals("0.00", DataDealUtil.doubleNumericDisp(0, "#,##0.0000", ""));
		assertEquals("-", DataDealUtil.doubleNumericDisp(0, null, "-"));
		assertEquals("1.50", DataDealUtil.doubleNumericDisp2(1.5));
		assertEquals("3.00", DataDealUtil.doubleNumericDisp2(3));
		assertEquals("12.34%", DataDealUtil.getPercentFormat(0.1234, null));
		assertEquals("12%", DataDealUtil.getPercentFormat(0.1234, 0));
		assertEquals("", DataDealUtil.getPercentFormat(null, 2));
	}

	@Test
	public void roundingUnderACommaDecimalLocale() {
		Locale locale = Locale.getDefault();
		// The German locale uses a comma as decimal separator; results must still be plain
		// doubles, and the tie 1.125 is not rounded up.
		Locale.setDefault(Locale.GERMANY);
		try {
			assertEquals(1.12, DataDealUtil.formatDouble(1.125), 0);
			assertEquals(1.2346, DataDealUtil.formatDouble4(1.23456), 0);
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void divisionRounding() {
		assertEquals(0.67, DataDealUtil.getDoubleDiv(2, 3, 2), 0);
		// BigDecimal.equals also compares scale, so the result must be 102.15 at scale 2; this tie
		// rounds up.
		assertEquals(new BigDecimal("102.15"), DataDealUtil.getDoubleRound("102.145", 2));
		// 2.5 at scale 0 gives 2, while 1.666… at scale 2 gives 1.67.
		assertEquals(2.0, DataDealUtil.getLongDivide(5L, 2L, 0), 0);
		assertEquals(1.67, DataDealUtil.getLongDivide(5L, 3L, 2), 0);
		try {
			DataDealUtil.getLongDivide(1L, 0L, 2);
			fail();
		} catch (ArithmeticException e) {
		}
	}
}
