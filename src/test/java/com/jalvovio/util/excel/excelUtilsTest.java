package com.jalvovio.util.excel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class excelUtilsTest {

	@Test
	public void exportedBytesImportAsHeaderAndRows() throws Exception {
		List<Map> list = new ArrayList<Map>();
		for (int i = 0; i < 2; i++) {
			Map<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("userName", "zhang" + i);
			map.put("loginName", i);
			list.add(map);
		}
		byte[] bytes = excelUtils.listToByteDatas(list, new String[] { "姓名", "帐号" });
		List<String[]> rows = excelUtils.getExcelData(new ByteArrayInputStream(bytes), "test.xls");
		assertEquals(3, rows.size());
		assertArrayEquals(new String[] { "姓名", "帐号" }, rows.get(0));
		assertArrayEquals(new String[] { "zhang1", "1" }, rows.get(2));
	}
}
