/*
 * Tests excelUtils exporting maps to .xls bytes and importing sheets back as string arrays, one
 * per non-empty row.
 */
package com.jalvovio.util.excel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Test;

public class excelUtilsTest {

	@Test
	public void exportedBytesImportAsHeaderAndRows() throws Exception {
		List<Map> list = new ArrayList<Map>();
		for (int i = 0; i < 2; i++) {
			// LinkedHashMap keeps column order matching the header array.
			Map<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("userName", "zhang" + i);
			map.put("loginName", i);
			list.add(map);
		}
		byte[] bytes = excelUtils.listToByteDatas(list, new String[] { "姓名", "帐号" });
		List<String[]> rows = excelUtils.getExcelData(new ByteArrayInputStream(bytes), "test.xls");
		assertEquals(3, rows.size());
		assertArrayEquals(new String[] { "姓名", "帐号" }, rows.get(0));
		// One header row plus two data rows; the Integer 1 comes back as "1", without a decimal
		// part.
		assertArrayEquals(new String[] { "zhang1", "1" }, rows.get(2));
	}

	@Test
	public void importSkipsAnEmptyRowAndReadsBooleanAndFormulaCells() throws Exception {
		HSSFWorkbook wb = new HSSFWorkbook();
		Sheet sheet = wb.createSheet();
		sheet.createRow(0).createCell(0).setCellValue("a");
		Row row = sheet.createRow(2);
		row.createCell(0).setCellValue(true);
		row.createCell(1).setCellFormula("1+1");
		// evaluateAll stores the formula result in the cell, which the import reads as "2".
		wb.getCreationHelper().createFormulaEvaluator().evaluateAll();
		sheet.createRow(3).createCell(0).setCellValue("last");
		List<String[]> rows = excelUtils.getExcelData(wb);
		// Row 1 is never created, so it is skipped; the one-cell last row is padded with "" to two
		// columns.
		assertEquals(3, rows.size());
		assertArrayEquals(new String[] { "true", "2" }, rows.get(1));
		assertArrayEquals(new String[] { "last", "" }, rows.get(2));
	}
}
