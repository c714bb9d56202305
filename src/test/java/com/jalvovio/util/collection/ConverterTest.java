/*
 * Tests Converter.List2Tree, which nests flat id/pid maps into a tree, and ListUtils.sortList,
 * which orders maps by one key.
 */
package com.jalvovio.util.collection;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class ConverterTest {

	/**
	 * Raw-typed node with id, name "n"+id and, unless pid is null, a parent id.
	 */
	static Map node(String id, String pid) {
		Map map = new HashMap();
		map.put("id", id);
		if (pid != null)
			map.put("pid", pid);
		map.put("name", "n" + id);
		return map;
	}

	@Test
	public void list2TreeNestsChildrenAndKeepsFilteredKeys() {
		Collection<Map> list = new ArrayList<Map>(Arrays.asList(node("1", null), node("2", "0"), node("3", "root"),
				node("11", "1"), node("111", "11"), node("9", "missing")));
		// Expects three top-level entries, node 1 first, holding 11, which holds 111; the "id|"
		// filter leaves only id plus the children key in each map.
		List<Map> tree = new ArrayList<Map>(Converter.List2Tree(list, "root", "id", "pid", "children", "id|"));
		assertEquals(3, tree.size());
		Map first = tree.get(0);
		assertEquals(new HashSet(Arrays.asList("id", "children")), first.keySet());
		Map child = (Map) ((Collection) first.get("children")).iterator().next();
		assertEquals("11", child.get("id"));
		Map grandChild = (Map) ((Collection) child.get("children")).iterator().next();
		assertEquals("111", grandChild.get("id"));
		// A node without children still gets an empty collection.
		assertEquals(0, ((Collection) tree.get(1).get("children")).size());
	}

	@Test
	public void sortListAscendingAndDesc() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Object v : new Object[] { "b", "c", null }) {
			Map<String, Object> m = new HashMap<String, Object>();
			if (v != null)
				m.put("k", v);
			list.add(m);
		}
		ListUtils.sortList(list, "k", "asc");
		// A missing key sorts first ascending; the direction word is matched regardless of case.
		assertEquals(null, list.get(0).get("k"));
		assertEquals("c", list.get(2).get("k"));
		ListUtils.sortList(list, "k", "DESC");
		assertEquals("c", list.get(0).get("k"));
	}
}
