/*
 * Holds one empty JUnit test, which passes because it asserts nothing.
 */
package com.jalvovio.util.commonTest;

import org.junit.Test;

public class UtilTest {
	
	
	@Test
	public void test(){
	}

}
