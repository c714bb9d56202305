/*
 * Tests HexUtils 32-character binary strings and single-bit replacement in them.
 */
package com.jalvovio.util.hex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.apache.commons.lang.StringUtils;
import org.junit.Test;

public class HexUtilsTest {

	@Test
	public void fullBinaryStringAndReplace() {
		String three = HexUtils.toFullBinaryString(3);
		assertEquals(StringUtils.repeat("0", 30) + "11", three);
		// -1 is all ones in two's complement.
		assertEquals(StringUtils.repeat("1", 32), HexUtils.toFullBinaryString(-1));
		// Index 0 is the rightmost, least significant character and 31 the leftmost.
		assertEquals(StringUtils.repeat("0", 30) + "10", HexUtils.replace(three, 0, false));
		assertEquals("1" + StringUtils.repeat("0", 29) + "11", HexUtils.replace(three, 31, true));
	}

	@Test
	public void badIndexOrLengthThrows() {
		String zero = HexUtils.toFullBinaryString(0);
		// An index outside 0..31, a string not 32 long, or null must each throw
		// IllegalArgumentException.
		for (Object[] args : new Object[][] { { zero, 32 }, { zero, -1 }, { "0101", 0 }, { null, 0 } }) {
			try {
				HexUtils.replace((String) args[0], (Integer) args[1], true);
				fail();
			} catch (IllegalArgumentException e) {
			}
		}
	}
}
