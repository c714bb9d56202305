/*
 * Tests that RelMap keeps one merged set of Basic objects per key and ignores blank keys and null
 * values.
 */
package com.jalvovio.util.base.pojo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;
import java.util.LinkedHashSet;

import org.junit.Test;

public class RelMapTest {

	static Basic basic(String uuid) {
		Basic b = new Basic();
		b.setUuid(uuid);
		return b;
	}

	@Test
	public void putMergesSetsUnderOneKey() {
		Basic a = basic("a"), b = basic("b"), c = basic("c");
		RelMap map = new RelMap();
		// {a,b} then {b,c} merge to {a,b,c}; putOne(a) changes nothing, and the new "d" object
		// makes four, since Basic has no equals of its own and identity decides duplicates.
		map.put("k", new LinkedHashSet<Basic>(Arrays.asList(a, b)));
		map.put("k", new LinkedHashSet<Basic>(Arrays.asList(b, c)));
		map.putOne("k", a);
		map.putOne("k", basic("d"));
		assertEquals(4, map.get("k").size());
		// The first three stay in insertion order a, b, c.
		assertEquals(Arrays.asList(a, b, c), Arrays.asList(map.get("k").toArray()).subList(0, 3));
	}

	@Test
	public void blankKeyStoresNothing() {
		RelMap map = new RelMap();
		map.put(" ", new LinkedHashSet<Basic>(Arrays.asList(basic("a"))));
		map.putOne("", basic("b"));
		map.putOne("k", null);
		assertFalse(map.containsKey(" ") || map.containsKey("") || map.containsKey("k"));
	}
}
