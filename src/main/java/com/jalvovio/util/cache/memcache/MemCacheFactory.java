package com.jalvovio.util.cache.memcache;

import com.jalvovio.util.basic.Config;

public class MemCacheFactory {
	
	private static MemCache instance = null;
	
	/**
	 * Creates the instance once from memcache.defaultClient, which needs a public no-arg
	 * constructor. If the property is missing, or reflection fails, or the class is not a MemCache,
	 * it falls back to XMemcacheManager.
	 */
	public static MemCache getInstance(){
		if (instance==null) {
			try {
				instance = (MemCache) Class.forName(Config.getLocalProperty("memcache.defaultClient")).newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (ClassCastException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
			if (instance==null) {
				instance = new XMemcacheManager();
			}
		}
		return instance;
	}
	
	public static void main(String[] args) {
		MemCache mem = getInstance();
		System.out.println(mem.add("aa", "hello"));
		System.out.println(mem.get("aa"));
		System.out.println(mem.set("aa", "hello1"));
		System.out.println(mem.get("aa"));
		System.out.println(mem.replace("aa", "hello"));
		System.out.println( mem.delete("aa"));
		mem.shutdown();
	}
}
