/*
 * Tests POIUtil, POISSUtil, WorkbookDispacher and AxisFormulaTrans on small .xls workbooks built
 * in memory and written to temporary folders. The first test writes a workbook, reopens it through
 * a WorkbookDispacher, changes an input cell and re-evaluates formulas. The others cover merged
 * regions, column counting, a formula reaching into a linked workbook, file handles left after
 * failed opens, and A1-style addresses.
 */
package com.jalvovio.util.poi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.awt.Point;
import java.io.File;
import java.nio.file.Files;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.junit.Test;

public class POIUtilTest {

	@Test
	public void writeReadSetValuesAndEvaluate() throws Exception {
		File dir = Files.createTempDirectory("poi").toFile();
		Workbook wb = new HSSFWorkbook();
		assertEquals("Data", POIUtil.creatSheet(wb, "Data", 0, 2, 3));
		// A workbook cannot hold two sheets with the same name, so the second call must return a
		// different one.
		assertNotEquals("Data", POIUtil.creatSheet(wb, "Data", 1, 0, 0));
		Sheet sheet = wb.getSheet("Data");
		POIUtil.setCellValue(POIUtil.getCell(sheet, "A1"), "2", true);
		POIUtil.setCellValue(POIUtil.getCell(sheet, "B1"), " text ", true);
		POIUtil.setCellValue(POIUtil.getCell(sheet, "C1"), Cell.CELL_TYPE_FORMULA, "A1*3", null);
		POIUtil.writeExcelFile(wb, dir.getPath(), "book.xls");

		WorkbookDispacher dispacher = new WorkbookDispacher(dir.getPath() + "/book.xls", null);
		Sheet read = dispacher.getWb().getSheet("Data");
		POIUtil.setCellValue(POIUtil.getCell(read, "A1"), "5", false);
		POIUtil.refreshSheetEvaluate(dispacher);
		assertEquals("5", POIUtil.getCellValue(POIUtil.getCell(read, "A1"), null, null));
		// " text " is expected back without its surrounding spaces.
		assertEquals("text", POIUtil.getCellValue(POIUtil.getCell(read, "B1"), null, null));
		// refreshSheetEvaluate recomputes the stored result: A1 is now 5, so C1 holds 5*3=15, and
		// with an evaluator getCellValue gives "15" without ".0".
		assertEquals(15.0, POIUtil.getCell(read, "C1").getNumericCellValue(), 0);
		assertEquals("15", POIUtil.getCellValue(POIUtil.getCell(read, "C1"), dispacher.getCurrentEvaluator(), null));
		// Two sheets were created, so the count read from the file is 2.
		assertEquals(2, POIUtil.getFileSheetNums(dir.getPath(), "book.xls").intValue());
	}

	@Test
	public void mergedRegionCells() {
		Sheet sheet = new HSSFWorkbook().createSheet();
		Row row = sheet.createRow(0);
		sheet.addMergedRegion(new CellRangeAddress(0, 1, 0, 1));
		assertEquals(POIUtil.FIRSTMERGE, POIUtil.isMergedRegion(sheet, row.createCell(0)));
		assertEquals(POIUtil.INMERGE_BUT_NOFIRST, POIUtil.isMergedRegion(sheet, row.createCell(1)));
		// The region spans rows 0–1 and columns 0–1, so column 2 lies outside it.
		assertEquals(POIUtil.NONMERGE, POIUtil.isMergedRegion(sheet, row.createCell(2)));
	}

	@Test
	public void poissColumnsAndFormulaValue() {
		Workbook wb = new HSSFWorkbook();
		Sheet sheet = wb.createSheet("s");
		Row row = sheet.createRow(0);
		row.createCell(0).setCellValue(2);
		row.createCell(1).setCellFormula("A1*3");
		sheet.createRow(1).createCell(4);
		// Row 1 has a cell at index 4, so the widest row gives 5 columns although row 0 has only
		// 2.
		assertEquals(5, POISSUtil.getSheetColumnsNum(wb, "s"));
		String value = POISSUtil.getCellValue(row.getCell(1), wb.getCreationHelper().createFormulaEvaluator(), "yyyyMMdd", "##", "0");
		assertEquals("6", value);
	}

	@Test
	public void formulaAcrossReferenceWorkbook() throws Exception {
		File dir = Files.createTempDirectory("poi").toFile();
		HSSFWorkbook ref = new HSSFWorkbook();
		ref.createSheet("Sheet1").createRow(0).createCell(0).setCellValue(42);
		POIUtil.writeExcelFile(ref, dir.getPath(), "ref.xls");
		HSSFWorkbook main = new HSSFWorkbook();
		main.linkExternalWorkbook("ref.xls", ref);
		// The formula names the linked ref.xls, whose A1 holds 42.
		main.createSheet("Main").createRow(0).createCell(0).setCellFormula("[ref.xls]Sheet1!A1+1");
		POIUtil.writeExcelFile(main, dir.getPath(), "main.xls");

		// Passing ref.xls as a reference lets the evaluator resolve the external cell, giving
		// 42+1=43.
		WorkbookDispacher dispacher = new WorkbookDispacher(dir.getPath() + "/main.xls", new String[] { "ref.xls" });
		Cell cell = POIUtil.getCell(dispacher.getWb().getSheet("Main"), 0, 0);
		assertEquals("43", POIUtil.getCellValue(cell, dispacher.getCurrentEvaluator(), null));
	}

	/** whether this process still holds the file open (Linux) */
	static boolean held(File file) throws Exception {
		// Each entry of /proc/self/fd is a symbolic link to the file that descriptor holds open.
		for (File fd : new File("/proc/self/fd").listFiles()) {
			// A descriptor can close between listing and reading its link, so that IOException is
			// ignored.
			try {
				if (file.getCanonicalPath().equals(Files.readSymbolicLink(fd.toPath()).toString()))
					return true;
			} catch (java.io.IOException e) {
			}
		}
		return false;
	}

	@Test
	public void failedOpensReleaseTheFile() throws Exception {
		File text = File.createTempFile("poi", ".xls");
		Files.write(text.toPath(), "not a workbook".getBytes());
		// A text file with an .xls name must give null and must not stay open afterwards.
		assertNull(POISSUtil.getWorkbook(text.getPath()));
		assertFalse(held(text));
		File empty = File.createTempFile("poi", ".xlsx");
		try {
			// An empty .xlsx must throw, again without leaving the file open.
			POIUtil.readExcelFile(empty.getParent(), empty.getName());
			fail();
		} catch (Exception e) {
		}
		assertFalse(held(empty));
	}

	@Test
	public void cellPositionAndPoint() {
		// Point x is the zero-based row and y the zero-based column, so B3 is (2,1); getCellPos
		// takes them in the same order.
		assertEquals(new Point(2, 1), AxisFormulaTrans.getCellPoint("B3"));
		assertEquals("B3", AxisFormulaTrans.getCellPos(2, 1));
		assertEquals("B3", AxisFormulaTrans.dropDollar("$B$3"));
		// dropDollar strips $ from both absolute and mixed references.
		assertEquals("B3", AxisFormulaTrans.dropDollar("$B3"));
	}
}
