/*
 * Builds a tree from a flat collection of maps linked by id and parent-id keys, then strips every
 * key not named in a filter from each node. List2Tree calls convert, which picks the roots and
 * removes them from the caller's list. mapping then moves matching children under childKey, level
 * by level. filter prunes keys recursively through the finished tree.
 */
package com.jalvovio.util.collection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

public class Converter {

	public static void filter(Collection<Map> list, Set<String> set, String childKey) {
		if (list == null || list.size() == 0) {
			return;
		}
		for (Map map : list) {
			if (StringUtils.isNotBlank(childKey)) {
				// A blank childKey skips descending, so only the top-level maps are pruned.
				Collection<Map> temp = (Collection<Map>) map.get(childKey);
				filter(temp, set, childKey);
			}
			Iterator itr = map.keySet().iterator();
			while (itr.hasNext()) {
				String key = String.valueOf(itr.next());
				// Keys are compared as strings, so an Integer key 1 is kept by the name "1".
				if (set.contains(key) == false) {
					itr.remove();
				}
			}
		}
	}

	public static Collection<Map> List2Tree(Collection<Map> list, String defPidVal, String idKey, String pidKey,
			String childKey, String filter) {
		
		Collection<Map> coll = convert(list, defPidVal, idKey, pidKey, childKey);
		
		// childKey需要保留
		String[] ks = StringUtils.split(filter, "|");
		ks = ks == null ? new String[0] : ks;
		Set<String> set = new HashSet<String>();
		for (String k : ks) {
			if (StringUtils.isNotBlank(k)) {
				set.add(k);
			}
		}
		// Children are pruned before the parent's keys, so leaving childKey out of the set would
		// drop each subtree after it was filtered.
		set.add(childKey);
		filter(coll, set,childKey);
		return coll;
	}

	private static Collection<Map> convert(Collection<Map> list, String defPidVal, String idKey, String pidKey,
			String childKey) {
		Collection<Map> root = new ArrayList();
		for (Map menu : list) {
			String val = MapUtils.getString(menu, pidKey);
			if (StringUtils.isBlank(val)) {
				// pid无数据, 则默认为根节点
				root.add(menu);
			} else if (StringUtils.equals("0", val)) {
				// val默认为0,表示该节点为根节点.
				root.add(menu);
			} else if (StringUtils.equals(val, defPidVal)) {
				// 指定的根节点pid值.
				root.add(menu);
			}
		}
		// Mutates the caller's list; afterwards it holds only nodes whose parent was never
		// attached. For example, with ids 1 (pid 0), 2 (pid 1) and 3 (pid 9), only 3 is left and
		// it is absent from the tree.
		list.removeAll(root);
		mapping(list, root, idKey, pidKey, childKey);
		return root;
	}

	private static void mapping(Collection<Map> source, Collection<Map> list, final String idKey, final String pidKey, final String childKey) {
		for(Map menu:list){
			Set<Map> children = new LinkedHashSet<Map>();
			for (Map s : source) {
				// The defaults -1 and -2 differ, so a node missing its pid never matches a node
				// missing its id.
				if (StringUtils.equals(MapUtils.getString(s, pidKey, "-1"), MapUtils.getString(menu, idKey, "-2"))) {
					children.add(s);
				}
			}
			menu.put(childKey, children);
			// Removing attached children shrinks the search and stops a node appearing under two
			// parents.
			source.removeAll(children);
			mapping(source, (Collection<Map>)MapUtils.getObject(menu, childKey), idKey, pidKey, childKey);
		}
	}
}
