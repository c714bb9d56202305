/*
 * Hands out a new Jedis connection on each call, to the host read from configuration when the
 * class loads, on the default Redis port. Callers close it through returnResource or
 * returnBrokenResource, which both just close it.
 */
package com.jalvovio.util.cache.redis;

import com.jalvovio.util.basic.Config;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.Protocol;

public class RedisCached {

	private static Log logger = LogFactory.getLog(RedisCached.class);
	
	/**
	 * Overwritten by init from the static block below, which runs after this initializer.
	 */
	private static String host = "127.0.0.1";
	
	static {
		init();
	}
	
	private static void init(){
		host = Config.getLocalProperty("redis.host");
	}
	 

	public static Jedis getJedis() {
		Jedis jedis = null;
		try {
			// Each call opens its own connection with a 15000 ms timeout; nothing is pooled or
			// shared.
			jedis = new Jedis(host, Protocol.DEFAULT_PORT, 15000);
		} catch (Exception e) {
			returnBrokenResource(jedis);
			e.printStackTrace();
		}
		return jedis;
	}

	public static void returnResource(final Jedis jedis) {
		if (jedis != null) {
			jedis.close();
		}
	}

	public static void returnBrokenResource(final Jedis jedis) {
		if (jedis != null) {
			jedis.close();
		}
	}
	
	public static void main(String[] args) {
		Jedis jedis = getJedis();
	    jedis.set("aa", "hello");
	    System.out.println(jedis.get("aa"));
	    RedisCached.returnResource(jedis);
	}
}
