/*
 * Tests that ExcutorUtil is a singleton whose submit runs a Callable on a pool thread.
 */
package com.jalvovio.util.basic;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.Test;

public class ExcutorUtilTest {

	@Test
	public void submittedTaskRunsOnTheSharedPool() throws Exception {
		ExcutorUtil pool = ExcutorUtil.getSingleInstance();
		assertSame(pool, ExcutorUtil.getSingleInstance());
		Object result = pool.submit(new Callable<String>() {
			public String call() {
				return Thread.currentThread().getName();
			}
		}).get();
		// The JDK default thread factory names threads pool-…, so the task ran on the pool.
		assertTrue(((String) result).startsWith("pool-"));
	}
}
