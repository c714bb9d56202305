/*
 * Wraps one xmemcached client behind the MemCache operations; the static initializer builds that
 * client once from local configuration. Every instance shares that static client and its expiry,
 * so shutting down through any instance closes it for all of them. Each operation forwards to the
 * client and turns timeouts, interruptions and server errors into a printed stack trace plus a
 * false or null result, so callers cannot tell a miss from a failure. Interruption is flagged
 * again on the current thread before returning.
 */
package com.jalvovio.util.cache.memcache;

import com.google.code.yanf4j.core.impl.StandardSocketOption;
import com.jalvovio.util.basic.Config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import net.rubyeye.xmemcached.MemcachedClient;
import net.rubyeye.xmemcached.MemcachedClientBuilder;
import net.rubyeye.xmemcached.XMemcachedClientBuilder;
import net.rubyeye.xmemcached.command.BinaryCommandFactory;
import net.rubyeye.xmemcached.exception.MemcachedException;
import net.rubyeye.xmemcached.impl.KetamaMemcachedSessionLocator;
import net.rubyeye.xmemcached.utils.AddrUtil;

import org.apache.commons.collections.map.LinkedMap;
import org.apache.commons.lang3.StringUtils;

public class XMemcacheManager implements MemCache {
	/**
	 * Assigned once by the static block; any exception thrown there, including the wrapped
	 * IOException, stops the class from loading, so the methods never run with it unset.
	 */
	private static MemcachedClient memcachedClient = null;
	/**
	 * Expiry in seconds used by the two-argument add, set and replace; the static block replaces
	 * the 1 as its first step.
	 */
	private static int defaultExpire = 1;

	/**
	* 初始化客户端参数<br>
	*/
	static {
		try {
			// The property is read as hours and turned into seconds: a value of 2 gives 2*60*60 =
			// 7200.
			defaultExpire = Config.getIntLocalProperty("memcache.cachetimeout")*60*60;
			String[] servers = Config.getLocalProperties("memcache.servers.port");
			int[] weights = new int[servers.length];
			// Weights are matched to servers by position, so the i-th weight attribute applies to
			// the i-th server entry, and the weights array is sized by the server count.
			String[] strweights = Config.getLocalProperties("memcache.servers.port[@weight]");
			for (int i=0;i<strweights.length;i++) {
				weights[i] =Integer.parseInt(strweights[i]);
			}
			String ip = "";
			// Builds a space-separated host:port list such as "h1:11211 h2:11211 ", the form
			// AddrUtil.getAddresses parses.
			for (int i=0;i<servers.length;i++) {
				ip +=servers[i]+" ";
			}
			MemcachedClientBuilder builder = new XMemcachedClientBuilder(AddrUtil.getAddresses(ip), weights);
			// Ketama consistent hashing maps each key to a server, so adding or removing one
			// server remaps only part of the keys; the weights scale each server's share.
			builder.setSessionLocator(new KetamaMemcachedSessionLocator());
			// The second arguments here and below are the values used when the property is absent,
			// e.g. a pool of 5 connections.
			builder.setConnectionPoolSize(Config.getLocalProperty("memcache.connectionPoolSize",5));
			builder.setSocketOption(StandardSocketOption.SO_RCVBUF, 32768);
			builder.setSocketOption(StandardSocketOption.SO_SNDBUF, 16384);
			// False leaves Nagle's algorithm on, so small writes may be held and batched.
			builder.setSocketOption(StandardSocketOption.TCP_NODELAY, false);
			builder.getConfiguration().setStatisticsServer(false);
			builder.getConfiguration().setSessionIdleTimeout(10000l);
			// Uses the memcached binary protocol, so the configured servers must support it.
			builder.setCommandFactory(new BinaryCommandFactory());
			builder.getConfiguration().setReadThreadCount(Config.getLocalProperty("memcache.readThreadCount",3)); 
		
			// Options set after build apply to the live client; opTimeout, 500 ms by default,
			// bounds how long each call without an explicit timeout waits.
			memcachedClient = builder.build();
			memcachedClient.setEnableHeartBeat(false);
			memcachedClient.setConnectTimeout(Config.getLocalProperty("memcache.connectTimeout",1000));
			memcachedClient.setSanitizeKeys(true);
			memcachedClient.setMergeFactor(Config.getLocalProperty("memcache.xmemcacheMergeFactor",150));
			// Serialized values above 10*1024 = 10240 bytes are compressed by the transcoder
			// before sending.
			memcachedClient.getTranscoder().setCompressionThreshold(10*1024);
			memcachedClient.setOpTimeout(Config.getLocalProperty("memcache.opTimeout",500));
			
		} catch (IOException e) {
			e.printStackTrace();
			// Rethrowing as an error aborts class loading, so later references to this class fail
			// instead of reaching a manager with no client.
			throw new ExceptionInInitializerError(e);
		}
	}
	
	public static void main(String[] args) {
		String[] strKey = new String[]{"1","2","3","4","5"};
		MemCache driver = MemCacheFactory.getInstance();
		driver.set(strKey[0],"据新华社电 连日来，发生在长江中下游流域的罕见大旱引发了公众对三峡工程的持续关注。近日，舆论焦点又开始从质疑“三峡工程诱发大旱”转移到“三峡工程抗旱能力”上来。三峡能否解长江中下游干旱之渴？记者为此从三峡大坝沿江而下进行了调查。\n\n　　5月26日，三峡水库水位降至152米附近。按国家防总调度，自本月20日三峡水库增大下泄流量为中下游实施抗旱补水以来，水库水位6天内从154米连续下降了2米。\n\n　　“三峡水库在此区间原有存水约12亿立方米，现已全部释放，用于抬升长江中下游干流水位。”三峡水库枢纽梯级调度通信中心副总工程师刘建国介绍说。按此计算，目前三峡抗旱补水力度为每天2亿立方米左右。\n\n　　数据显示，连日来，三峡大坝下游湖北宜昌、湖北沙市、湖南城陵矶、江西九江、江西湖口等观测站水位均不同程度上涨。而三峡水库对长江中下游的补水作用随距离三峡大坝渐远呈递减趋势。\n\n　　按原先设计，三峡水库可在长江汛末蓄水至175米正常蓄水位，并在长江枯水期时为大坝下游地区持续补水。当水位在次年汛前降至145米防洪限制水位附近时，水库转入防汛阶段，并利用145米至175米之间的221多亿立方米的调节库容发挥防洪功能。\n\n　　三峡枢纽建设运行管理局运行处处长孙志强说，借助这221亿多立方米的调节库容，三峡水库可以实现补水和抗旱功能。但目前三峡水库水位已降至152米附近，水库调节库容已消耗了约4／5，剩余的1／5库容也即将在6月10日前消耗完毕。\n\n　　据介绍，如果6月10日长江上游来水还未见涨，而中下游地区又没有大范围强降雨的话，到时三峡水库将极有可能面临“无水可补”的局面");
		driver.set(strKey[1], "b");
		driver.set(strKey[2], "c");
		driver.set(strKey[3], "d");
		driver.set(strKey[4], "e");

		// Reads all five keys in one batch call; the long first value exercises a value above the
		// compression threshold.
		Map map = driver.get(strKey);
		Iterator iterator =  map.keySet().iterator();
		while(iterator.hasNext()) {
			Object o = iterator.next();
			String s = (String)map.get(o);
			System.out.println(o + ":" + s);
		}
		
		Map linkedMap = new LinkedMap();
		linkedMap.put("key1", "a");
		linkedMap.put("key2", "b");
		linkedMap.put("key3", "c");
		// Stores a commons-collections map to show a serialized object making the round trip
		// through set and get.
		driver.set("linkedMap", linkedMap);
		
		Map<String,Object> mapl = (Map<String,Object>)driver.get("linkedMap");
		for (String key: mapl.keySet()) {
		    Object s = mapl.get(key);
		    System.out.println(key + ":" + s);
		}
		// Exits the JVM directly, without calling shutdown on the client.
		System.exit(0);
	}
	
	@Override
	public Object get(String key){
		Object obj = null;
		// Blank keys return null without a network call; no other method checks the key.
		if (StringUtils.isBlank(key)) return obj;
		try {
			obj = memcachedClient.get(key);
		} catch (TimeoutException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			// Sets the interrupt flag again, since throwing InterruptedException clears it, so
			// callers up the stack still see the interruption.
			Thread.currentThread().interrupt();
			e.printStackTrace();
		} catch (MemcachedException e) {
			e.printStackTrace();
		}
		return obj;
	}

	@Override
	public boolean add(String key, Object obj, int expire) {
		boolean result = false;
		// A null value is never sent and yields false. add stores only when the key does not exist
		// yet, so false also means the key was already present.
		if(obj!=null){
			try {
				result = memcachedClient.add(key, expire, obj);
			} catch (TimeoutException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				e.printStackTrace();
			} catch (MemcachedException e) {
				e.printStackTrace();
			}
		}

		return result;
	}
	
	@Override
	public boolean add(String key, Object obj) {
		boolean result = false;
		if(obj!=null){
			try {
				result = memcachedClient.add(key, defaultExpire, obj);
			} catch (TimeoutException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				e.printStackTrace();
			} catch (MemcachedException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * Stores unconditionally, overwriting any existing value; a null value returns false without
	 * contacting the server.
	 */
	@Override
	public boolean set(String key, Object obj, int expire){
		boolean result = false;
		if(obj!=null){
			try {
				result = memcachedClient.set(key, expire, obj);
			} catch (TimeoutException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				e.printStackTrace();
			} catch (MemcachedException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	@Override
	public boolean set(String key, Object obj){
		boolean result = false;
		if(obj!=null){
			try {
				result = memcachedClient.set(key, defaultExpire, obj);
			} catch (TimeoutException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				e.printStackTrace();
			} catch (MemcachedException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	

	/**
	 * Stores only when the key already exists, so a missing key yields false.
	 */
	@Override
	public boolean replace(String key, Object obj, int expire){
		boolean result = false;
		if(obj!=null){
			try {
				result = memcachedClient.replace(key, expire, obj);
			} catch (TimeoutException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				e.printStackTrace();
			} catch (MemcachedException e) {
				e.printStackTrace();
			}
		}

		return result;
	};
	@Override
	public boolean replace(String key, Object obj){
		boolean result = false;
		if(obj!=null){
			try {
				result = memcachedClient.replace(key, defaultExpire, obj);
			} catch (TimeoutException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				e.printStackTrace();
			} catch (MemcachedException e) {
				e.printStackTrace();
			}
		}

		return result;
	};
	
	/**
	 * Returns false both when the key did not exist and when the call failed.
	 */
	@Override
	public boolean delete(String key){
		boolean result = false;
		try {
			result = memcachedClient.delete(key);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			e.printStackTrace();
		} catch (MemcachedException e) {
			e.printStackTrace();
		} catch (TimeoutException e) {
			e.printStackTrace();
		}
		return result;
	};
	

	/**
	 * Closes the shared static client; after this no call on any instance can reach the server,
	 * and nothing here builds the client again.
	 */
	@Override
	public void shutdown(){
		try {
			memcachedClient.shutdown();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Waits up to timeout milliseconds instead of the configured opTimeout.
	 */
	@Override
	public Object get(String key, long timeout) {
		Object obj = null;
		try {
			obj = memcachedClient.get(key, timeout);
		} catch (TimeoutException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			e.printStackTrace();
		} catch (MemcachedException e) {
			e.printStackTrace();
		}
		return obj;
	}
	
	/**
	 * Not part of MemCache, so callers need the concrete type. T is unchecked, so a value of
	 * another type fails only when the caller reads it; null means the call failed.
	 */
	public <T> Map<String, T> get(Collection<String> keys, long timeout) {
		Map map = null;
		try {
			map =  memcachedClient.get(keys, timeout);
		} catch (TimeoutException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			e.printStackTrace();
		} catch (MemcachedException e) {
			e.printStackTrace();
		}
		return map;
	}
	
	public <T> Map<String, T> get(Collection<String> keys) {
		Map map = null;
		try {
			map=  memcachedClient.get(keys);
		} catch (TimeoutException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			e.printStackTrace();
		} catch (MemcachedException e) {
			e.printStackTrace();
		}
		return map;
	}
	
	/**
	 * Copies the array into a list because the client's batch get takes a Collection; misses are
	 * left out of the returned map, and null means the call failed.
	 */
	@Override
	public Map<String,Object> get(String[] keys, long timeout){
		Map result = null;
		ArrayList key = new ArrayList();
		for (String temp : keys) {
			key.add(temp);
		}
		try {
			result =  memcachedClient.get(key, timeout);
		} catch (TimeoutException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			e.printStackTrace();
		} catch (MemcachedException e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * Same as the timed variant, but the wait is bounded by the configured opTimeout.
	 */
	@Override
	public Map<String,Object> get(String[] keys) {
		Map result = null;
		ArrayList key = new ArrayList();
		for (String temp : keys) {
			key.add(temp);
		}
		try {
			result =  memcachedClient.get(key);
		} catch (TimeoutException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			e.printStackTrace();
		} catch (MemcachedException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Exposes the shared client; calls made on it directly bypass the null checks and exception
	 * handling above.
	 */
	@Override
	public MemcachedClient getClient() {
		return memcachedClient;
	}
	
}
