package com.jalvovio.util.excel;

import com.jalvovio.util.file.FileUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.FormulaError;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Excel 的读取
 * 
 */
public class excelUtils {

	public static void main(String[] args) throws Exception {
		List<Map> list = new ArrayList<Map>();
		for (int i = 0; i < 10; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("userName", "zhang" + i);
			map.put("loginName", i);
			list.add(map);
		}
		String[] headers = { "姓名", "帐号" };
		byte[] bytes = listToByteDatas(list, headers);
		// --生成到文件测试
		FileUtil.toFile("E:\\test.xls", bytes);
		System.out.println("导出成功");

		// ------- 导入
		String fileName = "E:\\test.xls";
		InputStream inputStream = new FileInputStream(fileName);

		// 调用解析工具包
		List<String[]> result = getExcelData(inputStream, fileName);
		System.out.println(result.size());

	}

	/**
	 * 文件listToByteDatas
	 * 
	 * @param list
	 *            每行的数据
	 * @param headers
	 *            首行标题
	 * @return xls 文件内容
	 * @throws Exception
	 */
	public static byte[] listToByteDatas(List<Map> list, String[] headers) throws Exception {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		Workbook wb = new HSSFWorkbook();
		// Column order follows the first map's key order, paired with headers by position. An
		// empty list fails here, and every row needs a non-null value for each of those keys.
		Object[] keys = list.get(0).keySet().toArray();
		int length = list.size(); // 获取行数

		// create a new sheet
		Sheet s = wb.createSheet();
		Row r = null; // rows
		Cell c = null; // cells
		int rowIndex = 0;

		// 首行head
		Row head = s.createRow(rowIndex);

		int num = 0;
		// 写头标题
		for (num = 0; num < headers.length; num++) {
			c = head.createCell(num);
			c.setCellValue(headers[num]);
		}

		// Row 0 holds the headers, so sheet row i takes list element i - 1.
		for (int i = 1; i <= length; i++) {
			r = s.createRow(i);
			for (num = 0; num < headers.length; num++) {
				c = r.createCell(num);
				c.setCellValue(list.get(i - 1).get(keys[num]).toString());
			}
		}

		// create 2nd sheet
		wb.createSheet();

		// write the workbook to the output stream
		wb.write(os);
		// HSSFWorkbook always produces the .xls format, whatever the target file name.
		byte[] data = os.toByteArray();
		return data;
	}

	/**
	 * Picks the format by name only: ".xlsx", case-sensitive, means XSSF, anything else HSSF.
	 */
	static Workbook openWorkbook(InputStream in, String filename) throws IOException {
		Workbook wb = null;
		if (filename.endsWith(".xlsx")) {
			wb = new XSSFWorkbook(in);
		} else {
			wb = new HSSFWorkbook(in);
		}
		return wb;
	}

	/**
	 * 打开工作簿
	 * 
	 * @param data
	 *            excel数据
	 * @return Workbook
	 */
	public static Workbook openWorkbook(byte[] data) {
		Workbook wb = null;
		try {
			InputStream ins = new ByteArrayInputStream(data);
			wb = new XSSFWorkbook(ins);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (wb == null) {
			try {
				InputStream ins = new ByteArrayInputStream(data);
				wb = new HSSFWorkbook(ins);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return wb;
	}

	/**
	 * 读取excel内容
	 */
	public static List<String[]> getExcelData(InputStream inputStream, String fileName) throws Exception {
		Workbook wb = openWorkbook(inputStream, fileName);
		return getExcelData(wb);
	}

	/**
	 * 读取excel内容
	 * 
	 * @param filePath
	 * @throws Exception
	 */
	public static List<String[]> getExcelData(String filePath) throws Exception {
		try (InputStream in = new FileInputStream(filePath)) {
			Workbook wb = openWorkbook(in, filePath);
			return getExcelData(wb);
		}
	}

	/**
	 * @方法摘要:读取excel信息和数据
	 * @param wb
	 *            workbook
	 * @throws Exception
	 */
	public static List<String[]> getExcelData(Workbook wb) throws Exception {
		// Only the first sheet is read.
		Sheet sheet = wb.getSheetAt(0);
		Row row = null; // 行
		Cell cell = null; // 列
		// Rows that do not exist, such as an empty row between data rows, are skipped.
		int totalRows = sheet.getLastRowNum() + 1;
		int totalCells = 0; // 得到excel的总列数
		// First pass finds the widest row, so every String[] has the same length; missing cells
		// stay "".
		for (int r = 0; r < totalRows; r++) {
			if (sheet.getRow(r) == null)
				continue;
			int cell_num = sheet.getRow(r).getLastCellNum();
			if (cell_num > totalCells) {
				totalCells = cell_num;
			}
		}

		List<String[]> list = new ArrayList<String[]>(); // 每一行的内容
		/* 循环Excel的行 */
		for (int r = 0; r < totalRows; r++) {
			row = sheet.getRow(r);
			if (row == null)
				continue;
			String[] row_data = new String[totalCells]; // 每一列的内容
			/* 循环Excel的列 */
			for (int c = 0; c < totalCells; c++) {
				cell = row.getCell(c);
				String cellValue = "";
				if (null != cell) {
					// A formula cell is read by the type of its cached result.
					int cellType = cell.getCellType();
					if (Cell.CELL_TYPE_FORMULA == cellType) {
						cellType = cell.getCachedFormulaResultType();
					}
					if (Cell.CELL_TYPE_NUMERIC == cellType) {
						// Formatted with a '.' decimal point and ',' grouping whatever the default
						// locale, with commas removed, e.g. 1234567.5 gives "1,234,567.5" and then
						// "1234567.5"; at most three decimals are kept.
						// Date-formatted cells become yyyy-MM-dd instead.
						cellValue = DecimalFormat.getInstance(Locale.ROOT).format(cell.getNumericCellValue()).replace(",", "");
						// 处理日期
						if (HSSFDateUtil.isCellDateFormatted(cell)) {
							Date dd = cell.getDateCellValue();
							DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
							cellValue = df.format(dd);
						}
					} else if (Cell.CELL_TYPE_BOOLEAN == cellType) {
						cellValue = String.valueOf(cell.getBooleanCellValue());
					} else if (Cell.CELL_TYPE_ERROR == cellType) {
						cellValue = FormulaError.forInt(cell.getErrorCellValue()).getString();
					} else {
						cellValue = cell.getStringCellValue();
					}
				}
				// 循环添加导出列
				row_data[c] = cellValue;
			}
			list.add(row_data);
		}
		return list;
	}

}
