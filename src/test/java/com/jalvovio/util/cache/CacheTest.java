/*
 * Round-trip tests against live memcached and Redis servers, each with a key made unique by
 * System.nanoTime so repeated runs do not collide.
 */
package com.jalvovio.util.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalvovio.util.cache.memcache.MemCache;
import com.jalvovio.util.cache.memcache.MemCacheFactory;
import com.jalvovio.util.cache.redis.RedisCached;

import org.junit.Test;

import redis.clients.jedis.Jedis;

/**
 * Needs memcached on 127.0.0.1:11211 and Redis on 127.0.0.1:6379, as config.xml says.
 */
public class CacheTest {

	@Test
	public void memCacheAddGetSetReplaceDelete() {
		MemCache mem = MemCacheFactory.getInstance();
		String key = "test-" + System.nanoTime();
		assertTrue(mem.add(key, "a"));
		// add stores only absent keys, so the second add fails and the value stays a.
		assertFalse(mem.add(key, "b"));
		assertEquals("a", mem.get(key));
		assertTrue(mem.set(key, "b"));
		// The multi-get answers with a map keyed by the requested keys; only the existing key is
		// checked.
		assertEquals("b", mem.get(new String[] { key, key + "-none" }).get(key));
		assertTrue(mem.replace(key, "c"));
		assertEquals("c", mem.get(key));
		assertTrue(mem.delete(key));
		assertNull(mem.get(key));
		// replace works only on existing keys, so after delete it fails.
		assertFalse(mem.replace(key, "d"));
	}

	@Test
	public void redisSetGetAndReturn() {
		Jedis jedis = RedisCached.getJedis();
		String key = "test-" + System.nanoTime();
		jedis.set(key, "hello");
		assertEquals("hello", jedis.get(key));
		jedis.del(key);
		RedisCached.returnResource(jedis);
		// The test expects returnResource to leave the Jedis disconnected.
		assertFalse(jedis.isConnected());
	}
}
