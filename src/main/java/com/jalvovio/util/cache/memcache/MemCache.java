/*
 * Declares the cache operations callers use, independent of the client library: conditional and
 * unconditional stores with an explicit or default expiry, single and batch reads with optional
 * wait limits, delete and shutdown. getClient still exposes the underlying xmemcached client for
 * anything the interface lacks.
 */
package com.jalvovio.util.cache.memcache;

import java.util.Map;

import net.rubyeye.xmemcached.MemcachedClient;

public interface MemCache {
	/**
	 * 指定时间添加
	 */
	public boolean add(String key, Object obj, int expire);
	/**
	 * 默认时间添加
	 */
	public boolean add(String key, Object obj);
	/**
	 * 指定时间添加
	 */
	public boolean set(String key, Object obj, int expire) ;
	/**
	 * 默认时间添加
	 */
	public boolean set(String key, Object obj) ;
	/**
	 * 获取对象
	 */
	public Object get(String key);
	/**
	 * 批量获取对象
	 */
	public Map<String,Object> get(String[] keys, long timeout);
	/**
	 * 全批量获取对象
	 */
	public Map<String,Object> get(String[] keys) ;

	/**
	 * 获取对象
	 */
	public Object get(String key, long timeout);
	
	/**
	 * 指定时间更新对象内容
	 */
	public boolean replace(String key, Object obj, int expire);
	/**
	 * 默认时间更新对象内容
	 */
	public boolean replace(String key, Object obj);
	/**
	 * 删除对象
	 */
	public boolean delete(String key);
	/**
	 * 关闭集群
	 */
	public void shutdown();
	
	public MemcachedClient getClient();
}
