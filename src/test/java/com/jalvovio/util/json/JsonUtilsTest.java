/*
 * Tests JsonUtils round trips with MObjectMapper and the default mapper, and its null result on
 * bad input.
 */
package com.jalvovio.util.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jalvovio.util.http.MObjectMapper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;

public class JsonUtilsTest {

	@Test
	public void mapToJsonAndBack() {
		Map map = new HashMap();
		map.put("1", "1111111");
		map.put("2", "222222");
		String json = JsonUtils.toJson(map, new MObjectMapper());
		assertEquals(map, JsonUtils.toBean(json, Map.class, new MObjectMapper()));
		// The default mapper writes compact JSON with no spaces.
		assertEquals("{\"1\":\"1111111\"}", JsonUtils.toJson(Collections.singletonMap("1", "1111111")));
	}

	@Test
	public void nestedArraysComeBackAsLists() {
		String json = "{ \"order_123456\" : [ \"cartId_123456789\", \"cartId_456789123\"], \"order_456789\" : [\"cartId_789123456\"] }";
		Map map = JsonUtils.toBean(json, Map.class, new MObjectMapper());
		// JSON arrays read into a Map come back as java.util.List.
		assertEquals(Arrays.asList("cartId_789123456"), map.get("order_456789"));
	}

	@Test
	public void badJsonGivesNull() {
		// The parse error is an IOException in Jackson 1.x, so toBean returns null rather than
		// throwing.
		assertNull(JsonUtils.toBean("{not json", Map.class, new ObjectMapper()));
	}
}
