/*
 * Converts objects to and from JSON with Jackson 1.x; any IOException is printed and null is
 * returned, so callers must null-check.
 */
package com.jalvovio.util.json;

import java.io.IOException;

import org.codehaus.jackson.map.ObjectMapper;

public class JsonUtils {

	/**
	 * 对象转json, 失败时返回null
	 */
	public static String toJson(Object obj) {
		// A fresh default ObjectMapper is built on every call; the two-argument form reuses a
		// given one.
		return toJson(obj, new ObjectMapper());
	}

	public static String toJson(Object obj, ObjectMapper mapper) {
		String json = null;
		try {
			json = mapper.writeValueAsString(obj);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * json转对象, 失败时返回null
	 */
	public static <T> T toBean(String json, Class<T> clazz, ObjectMapper mapper) {
		T bean = null;
		try {
			bean = mapper.readValue(json, clazz);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bean;
	}
}
