/*
 * Loads config.xml from the classpath once, when the class is first used, and answers typed
 * lookups by hierarchical key from that one shared configuration.
 */
package com.jalvovio.util.basic;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.XMLConfiguration;

/**
 * 读取classpath下的config.xml配置, 键按层级书写, 如 memcache.servers.port[@weight]
 */
public class Config {

	private static XMLConfiguration config = new XMLConfiguration();

	static {
		try {
			config.load("config.xml");
		} catch (ConfigurationException e) {
			e.printStackTrace();
		}
	}

	public static String getLocalProperty(String key){
		return config.getString(key);
	}

	/**
	 * A missing key yields defaultValue here, while getIntLocalProperty throws for it.
	 */
	public static int getLocalProperty(String key, int defaultValue){
		return config.getInt(key, defaultValue);
	}

	public static int getIntLocalProperty(String key){
		return config.getInt(key);
	}

	public static String[] getLocalProperties(String key){
		return config.getStringArray(key);
	}
}
