/*
 * Sorts the list in place by the string form of each map's value under key, so "10" comes before
 * "9". A missing key counts as "0", and "desc" in any case reverses the order.
 */
package com.jalvovio.util.collection;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class ListUtils {
	public static List sortList(List<Map<String,Object>> list, final String key,
			final String direction) {
		Collections.sort(list,new Comparator<Map>(){
			public int compare(Map o1, Map o2) {
				String score1 = o1.containsKey(key)?String.valueOf(o1.get(key)):"0";
				String score2 = o2.containsKey(key)?String.valueOf(o2.get(key)):"0";
		
				if(StringUtils.equalsIgnoreCase(direction, "desc")){
					return -score1.compareTo(score2);
				}else{
					return score1.compareTo(score2);
				}
			}
		});
		return list;
	}
}
