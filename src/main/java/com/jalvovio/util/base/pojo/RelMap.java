/*
 * HashMap from a string key to an insertion-ordered set of Basic values, where put and putOne
 * merge into the set already stored instead of replacing it.
 */
package com.jalvovio.util.base.pojo;

import java.util.HashMap;
import java.util.LinkedHashSet;

import org.apache.commons.lang.StringUtils;

/**
 * 关系
 */
public class RelMap extends HashMap<String,LinkedHashSet<Basic>>{
	
	@Override
	public LinkedHashSet<Basic> put(String key, LinkedHashSet<Basic> value) {
		LinkedHashSet<Basic> _val = super.get(key);
		if (_val == null) {
			_val = new LinkedHashSet<Basic>();
		}
		// A blank key or null value stores nothing and returns the stored or a new empty set;
		// otherwise super.put's result is returned: the merged set itself when the key existed,
		// null when new.
		if(StringUtils.isNotBlank(key)&&value!=null){
			_val.addAll(value);
			return super.put(key, _val);
		}else{
			return _val;
		}
	}
	
	public LinkedHashSet<Basic> putOne(String key, Basic value) {
		LinkedHashSet<Basic> _val = super.get(key);
		if (_val == null) {
			_val = new LinkedHashSet<Basic>();
		}
		if(StringUtils.isNotBlank(key)&&value!=null){
			_val.add(value);
			return super.put(key, _val);
		}else{
			return _val;
		}
	}
}
