/*
 * Round-trips a two-entry map through JsonUtils with MObjectMapper and prints both forms, then
 * parses a nested order JSON string into a Map and prints it.
 */
package com.jalvovio.util.json;

import com.jalvovio.util.http.MObjectMapper;

import java.util.HashMap;
import java.util.Map;

public class JsonTest {
	public static void main(String[] args) {
		Map map = new HashMap();
		map.put("1", "1111111");
		map.put("2", "222222");
		String result = JsonUtils.toJson(map,new MObjectMapper());
		System.out.println("Map->json:"+result);
		Map resultMap = JsonUtils.toBean(result,Map.class,new MObjectMapper());

		System.out.println("json->Map:"+resultMap);
		String order_params = "{ \"confirmOrder\" : [ \"address_123\", \"order_123456\", \"order_456789\", \"deliveryTime_3\", \"integralPay_50\" ], \"order_123456\" : [ \"cartId_123456789\", \"cartId_456789123\"], \"order_456789\" : [\"cartId_789123456\"] }";
		// Every value in this JSON is an array of strings, and Map.class carries no type
		// arguments, so the Map<String,String> declaration is unchecked.
		Map<String,String> orderMap = JsonUtils.toBean(order_params,Map.class,new MObjectMapper());
		System.out.println(orderMap);

	}
}
