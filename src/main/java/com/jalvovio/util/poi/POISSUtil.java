/*
 * Helpers around Apache POI workbooks. They open a file as a workbook (or a new empty xlsx
 * workbook when the file is missing), look sheets up by name or index, and fetch cells by row x
 * and column y, the same order AxisFormulaTrans uses. Cell contents are turned into strings, with
 * numbers and dates formatted through BankStringUtil; the variants differ in how they treat
 * formula cells (evaluated, skipped, rejected or shown as formula text). Merged-region helpers
 * tell whether a cell is the top-left anchor of a merged block.
 */
package com.jalvovio.util.poi;

import com.jalvovio.util.string.BankStringUtil;

import java.awt.Point;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellValue;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class POISSUtil {

	/** 该单元格未合并*/
	public static final int NONMERGE = 0;

	/** 该单元格可用于归属判断*/
	public static final int FIRSTMERGE = 2;

	/** 该单元格在合并区域内，但是不能作为归属判断的单元格，即不需再次处理该单元格*/
	public static final int INMERGE_BUT_NOFIRST = 1;
	
	
	/**
	 * Shared by the workbook opener and the cell readers for informational messages.
	 */
	private static Logger logger = Logger.getLogger(POISSUtil.class);
	
	/**
	 * x is the row index and y the column index. This returns null for a null sheet, a negative
	 * index, an undefined row, or a cell that was never created in that row.
	 */
	public static Cell getCell(Sheet sheet, int x, int y){
		
		if (sheet == null || x < 0 || y < 0)
			return null;
		
		Row row = sheet.getRow(x);
		if (row == null)
			return null;
		
		Cell cell = row.getCell(y);
		
		return cell;
	}
	
	
	/**
	 * Returns Point(row, column), matching AxisFormulaTrans.getCellPoint; a null cell gives null.
	 */
	public static Point getCellPoint(Cell cell){
		
		if (cell != null)
			return new Point(cell.getRowIndex(), cell.getColumnIndex());
		
		return null;
		
	}
	
	public static String getCellFormatStr(Cell cell){
		
		if (cell != null)
			return AxisFormulaTrans.getCellPos(cell.getRowIndex(), cell.getColumnIndex());
		
		return null;
		
	}
	

	
	/**
	 * 从后往前解析, 找到最后一个非空(或含公式)的cell, 返回行的有效长度.
	 * 
	 * @return
	 * @throws Exception 
	 */
	public static int getRowLength(Row row) throws Exception{
		
		// getLastCellNum is one past the last index, so it starts as the longest possible length.
		// The row must not be null.
		int length = row.getLastCellNum();
		
		// Walks from the right and stops at the first formula cell or cell with non-blank
		// formatted text. Each cell passed over shortens the length by one. Example: cells 0..4
		// with 3 and 4 blank start at 5, drop to 4 and then 3, and cell 2 holding a value returns
		// 3. A row with no cells returns 0.
		for (int i = length - 1; i >= 0; i--){
			Cell cell = row.getCell(i);
			if (isCellFormula(cell))
				return length;
			
			String cellValue = getCellValueByCellType2003(cell, "yyyyMMdd", "##", "0");
			
			if (!StringUtils.isBlank(cellValue))
				return length;	
			
			length--;
		}
		
		return 0;	
		
	}
	
	/**
	 *  获取excel的书本, 文件不存在时新建
	 * @return
	 */
	public static Workbook getWorkbook(String filePath){
		
		if (!StringUtils.isBlank(filePath)) {
			// WorkbookFactory detects the file format itself, and try-with-resources closes the
			// stream after the workbook is read.
			try (FileInputStream fileIn = new FileInputStream(filePath)) {
				return WorkbookFactory.create(fileIn);
			}catch (FileNotFoundException e) {
				// A missing file yields a new in-memory XLSX workbook, which is not written to
				// disk here. Other read or format failures, and a blank path, return null.
				logger.info("打开EXCEL文件失败:"+e.getMessage());
				logger.info("建立新文件");
				return new XSSFWorkbook();
			} 
			catch (IOException e) {
				logger.info("打开EXCEL文件失败:"+e.getMessage());
				return null;
			} catch (InvalidFormatException e) {
				e.printStackTrace();
				return null;
			}
		}
		logger.info("打开EXCEL文件失败:路径为空");
		return null;
	}
	
	
	/**
	 * Returns names in sheet order, or null for a null workbook or one with no sheets.
	 */
	public static String[] getSheetNames(Workbook wb){
		 
		 if (wb == null)
			 return null;
		 
		 int sheetNum = wb.getNumberOfSheets();
		 if (sheetNum == 0)
			 return null;
		 
		 String[] sheetNames = new String[sheetNum];
		 for (int i = 0; i < sheetNum; i++){
			 sheetNames[i] = wb.getSheetName(i);
		 }
		 
		 return sheetNames;
		 
	 }
	
	/**
	 * 根据sheet name 获得sheet num(order)
	 * @param wb
	 * @param sheetName
	 * @return <0 ---  error ; >=0 ; 原始的sheet order
	 */
	public static int getSheetNum(Workbook wb, String sheetName){
		// Returns -1 for a null workbook, a blank name or a name with no matching sheet.
		if ( (wb == null) || (StringUtils.isBlank(sheetName)) )
			 return -1;
		 
		 Sheet sheet = wb.getSheet(sheetName);//原始的sheet order
		 if (sheet == null)
			 return -1;
		 else
			 return wb.getSheetIndex(sheetName);
		 
	}
	
	/**
	 * 根据sheetIndex, 获得原始的sheetName
	 */
	public static String getSheetName(Workbook wb, int sheetIndex){
		// A negative index returns null before POI is consulted.
		if ( (wb == null) || (sheetIndex < 0))
			 return null;
		 
		 Sheet sheet = wb.getSheetAt(sheetIndex);//原始的sheet order
		 if (sheet == null)
			 return null;
		 else
			 return wb.getSheetName(sheetIndex);
		 
	}
	
	public static int getSheetColumnsNum(Workbook wb, String sheetName){
		 
		 if ( (wb == null) || (StringUtils.isBlank(sheetName)) )
			 return -1;
		 
		 Sheet sheet1 = wb.getSheet(sheetName);
		 if (sheet1 == null)
			 return -1;
		 
		 int maxColumns = 0;
		 // The bound is inclusive because getLastRowNum is the last index. Rows that were never
		 // created come back null and are skipped.
		 for (int rowNumOfSheet = 0; rowNumOfSheet <= sheet1.getLastRowNum(); rowNumOfSheet++) {
			 
			 if (null != sheet1.getRow(rowNumOfSheet)) {
				 Row aRow = sheet1.getRow(rowNumOfSheet);
				 if (aRow.getLastCellNum() > maxColumns)
					 maxColumns = aRow.getLastCellNum();			 
				 
			 }
		 }
		
		// getLastCellNum is already one past the last index, so a widest row with cells 0..4
		// returns 5. An empty sheet returns 0.
		return maxColumns; 
	 }
	
	/**
	 * Returns null for a null cell and "" for blank or unrecognised types. A formula cell is
	 * evaluated, so the evaluator must be non-null whenever such a cell can appear. A numeric
	 * formula result is always formatted with numFormat and zeroFormat, never as a date, because
	 * the date test runs only for stored numeric cells.
	 */
	public static String getCellValue(Cell aCell, FormulaEvaluator evaluator, String dateFormat, String numFormat, String zeroFormat) {

        if (aCell == null)
            return null;

        StringBuilder sb = new StringBuilder();

        switch (aCell.getCellType()) {
            case Cell.CELL_TYPE_FORMULA:
            	CellValue cellValue = evaluator.evaluate(aCell);//计算表格中此单元格的实际公式值

            	switch (cellValue.getCellType()) {
		            case Cell.CELL_TYPE_BOOLEAN:
		                sb.append(cellValue.getBooleanValue());
		                break;
		
		            case Cell.CELL_TYPE_NUMERIC:
		                sb.append(BankStringUtil.doubleNumericDisp(cellValue.getNumberValue(), numFormat, zeroFormat));
		                break;
		            case Cell.CELL_TYPE_STRING:
		                sb.append(cellValue.getStringValue());
		                break;
		            // Blank and error formula results append nothing, giving "".
		            case Cell.CELL_TYPE_BLANK:
		                break;
		            case Cell.CELL_TYPE_ERROR:
		                break;
		
		        }
        	break;
        		
            	
            case Cell.CELL_TYPE_BOOLEAN:
                sb.append(aCell.getBooleanCellValue());
                break;

            case Cell.CELL_TYPE_NUMERIC:

                // Date-formatted numeric cells use dateFormat, while other numbers use numFormat
                // and zeroFormat.
                if (DateUtil.isCellDateFormatted(aCell))
                    sb.append(BankStringUtil.dateNumericDisp(aCell.getDateCellValue(), dateFormat));
                else//处理cell是数值型的情况
                    sb.append(BankStringUtil.doubleNumericDisp(aCell.getNumericCellValue(), numFormat, zeroFormat));

                break;

            case Cell.CELL_TYPE_STRING:
                sb.append(aCell.getRichStringCellValue().getString());
                break;

            case Cell.CELL_TYPE_BLANK:
                sb.append("");
                break;

            default:
                sb.append("");
                break;

        }
        return sb.toString();
    }
	
	public static String getRowCellStringValue(Row row, int i) throws Exception{
		// An out-of-range index, a null row or an undefined cell gives "" instead of null.
		if (row == null || row.getLastCellNum() <= i || i < 0 || row.getCell(i) == null){
			return "";
		}
		
		Cell cell = row.getCell(i);
        // Uses the fixed formats "yyyyMMdd", "##" and "0", the same ones getRowLength uses to test
        // for blanks.
        String cellValue = getCellValueByCellType2003(cell, "yyyyMMdd", "##", "0");
        
        return cellValue;
		
	}
	
	/**
	 * 获得"2003"后缀格式的EXCEL对应的cell的值（**返回string类型***）
	 * 这里返回值不是cell原始内容，而是一个经过加工转换的string, 具体如下:
	 * 若cell内容是"日期"数值，本方法返回'dateFormat'格式 的日期字符串
	 * 若cell内容是普通数值，本方法返回按'numFormat'格式的数值字符串
	 * @param cell
	 * @param dateFormat 日期的格式，如:yyyyMMdd
	 * @param numFormat 数值的格式，如#,#00.00
	 * @param zeroFormat 0的表示形式
	 * @return
	 * @throws Exception 
	 */
	public static String getCellValueByCellType2003(Cell cell, String dateFormat, String numFormat, String zeroFormat) throws Exception{
		// Returns null for a null cell, and also for boolean, formula and any other type the
		// switch does not handle.
		if (cell == null)
			return null;
		
		String retString = null;
		switch (cell.getCellType()) { 
		        case Cell.CELL_TYPE_BOOLEAN://BOOL  
		            break;
		        case Cell.CELL_TYPE_FORMULA://Formula  
		        	logger.info("尚未添加公式的设置");
		            break;
		            
		        case Cell.CELL_TYPE_NUMERIC:
		        	
		            if (DateUtil.isCellDateFormatted(cell))
		            	retString = BankStringUtil.dateNumericDisp(cell.getDateCellValue(), dateFormat);
		            else{
		            	retString = BankStringUtil.doubleNumericDisp(cell.getNumericCellValue(), numFormat, zeroFormat);
		            }
		            
		            break;
		            
		        case Cell.CELL_TYPE_STRING:
		        // Blank cells share the string branch, so their text is read from the rich string
		        // value rather than left as null.
		        case Cell.CELL_TYPE_BLANK:
		        	retString = cell.getRichStringCellValue().toString();
		            break;
		            
		        default:
		        	break;
		        }
		
		return retString;
	}
	
	public static String getCellValueByCellType2003Exception(Cell cell, String dateFormat, String numFormat, String zeroFormat) throws Exception{
		if (cell == null)
			return null;
		
		String retString = null;
		switch (cell.getCellType()) { 
		        case Cell.CELL_TYPE_BOOLEAN://BOOL  
		            break;
		        case Cell.CELL_TYPE_FORMULA://Formula  
		        	logger.info("尚未添加公式的设置");
		        	// Instead of returning null, a formula cell aborts the read with an exception
		        	// naming the cell, e.g. "B3" for row 2, column 1.
		        	throw new Exception("单元格["+AxisFormulaTrans.getCellFormatStr(cell)+"]含有公式");
		            
		        case Cell.CELL_TYPE_NUMERIC:
		        	
		            if (DateUtil.isCellDateFormatted(cell))
		            	retString = BankStringUtil.dateNumericDisp(cell.getDateCellValue(), dateFormat);
		            else{
		            	retString = BankStringUtil.doubleNumericDisp(cell.getNumericCellValue(), numFormat, zeroFormat);
		            }
		            
		            break;
		            
		        case Cell.CELL_TYPE_STRING:
		        case Cell.CELL_TYPE_BLANK:
		        	retString = cell.getRichStringCellValue().toString();
		            break;
		            
		        default:
		        	break;
		        }
		
		return retString;
	}

    /**
     * Unlike getCellValue, a formula cell gives its formula text rather than its computed value.
     * Numbers use BankStringUtil's default formats, and aCell must not be null.
     */
    public static String getCellFormula(Cell aCell, String dateFormat) {
        StringBuilder sb = new StringBuilder();

        switch (aCell.getCellType()) {
            case Cell.CELL_TYPE_BOOLEAN:
                sb.append(aCell.getBooleanCellValue());
                break;

            case Cell.CELL_TYPE_NUMERIC:

                if (DateUtil.isCellDateFormatted(aCell))
                    sb.append(BankStringUtil.dateNumericDisp(aCell.getDateCellValue(), dateFormat));
                else//处理cell是数值型的情况
                    sb.append(BankStringUtil.doubleNumericDisp(aCell.getNumericCellValue(), BankStringUtil.DOUBLEFORMAT, BankStringUtil.ZEROFORMAT));
                break;

            case Cell.CELL_TYPE_STRING:
                sb.append(aCell.getRichStringCellValue().getString());
                break;

            case Cell.CELL_TYPE_BLANK:
                sb.append("");
                break;

            case Cell.CELL_TYPE_FORMULA:
                sb.append(aCell.getCellFormula());//直接获取表格中的这个单元格的 公式 ,这里作为说明信息
                break;

            default:
                sb.append("");
                break;

        }
        return sb.toString();
    }
	
    public static boolean isCellFormula(Cell aCell) {
    	if (aCell == null)
    		return false;

        // Checks only the stored cell type; a formula's cached result type is not considered.
        if (aCell.getCellType() == Cell.CELL_TYPE_FORMULA)
            return true;
        else
        	return false;
        
    }
    
    /**
     * 判断单元格是否是合并区域的单元格
     * @param sheet
     * @param cell
     * @return int
     */
    public static int isMergedRegion(Sheet sheet, Cell cell) {
    	// The merged regions are scanned in order, and the first region containing the cell
    	// decides the result. Example: for region A1:B2 (rows 0-1, columns 0-1), cell (0,0) gives
    	// FIRSTMERGE, (1,1) gives INMERGE_BUT_NOFIRST, and (2,0) gives NONMERGE.
    	int sheetmergerCount = sheet.getNumMergedRegions();
    	for(int i = 0; i < sheetmergerCount; i++) {
    		 CellRangeAddress ca = sheet.getMergedRegion(i);
    		 int firstC = ca.getFirstColumn();
    		 int lastC = ca.getLastColumn();
    		 int firstR = ca.getFirstRow();
    		 int lastR = ca.getLastRow();
    		 if(cell.getColumnIndex() <= lastC && cell.getColumnIndex() >= firstC) {
    			 if(cell.getRowIndex() <= lastR && cell.getRowIndex() >= firstR) {
    				 if(cell.getRowIndex() == firstR && cell.getColumnIndex() == firstC)
    					 return FIRSTMERGE;
                     else
                    	 return INMERGE_BUT_NOFIRST;
    			 }
    		 }
    	}
		return NONMERGE;
    	
    }
    
      /**
     * 获取单元格所在的合并区域, 不在合并区域内时返回null
     * @param sheet
     * @param cell
     * @return CellRangeAddress
     */
    public static CellRangeAddress getMergedRegion(Sheet sheet, Cell cell) {
    	// Uses the same containment test as isMergedRegion and returns the first region whose row
    	// and column ranges both include the cell.
    	int sheetmergerCount = sheet.getNumMergedRegions();
    	for(int i = 0; i < sheetmergerCount; i++) {
    		 CellRangeAddress ca = sheet.getMergedRegion(i);
    		 int firstC = ca.getFirstColumn();
    		 int lastC = ca.getLastColumn();
    		 int firstR = ca.getFirstRow();
    		 int lastR = ca.getLastRow();
    		 if(cell.getColumnIndex() <= lastC && cell.getColumnIndex() >= firstC) {
    			 if(cell.getRowIndex() <= lastR && cell.getRowIndex() >= firstR) {
    				 return ca;
    			 }
    		 }
    	}
		return null;
    }

	public final static void main(String[] args){
		
		 String filePath = "d:\\7.20.xlsx";
		 // Sample run that opens a workbook and prints the first sheet's name followed by every
		 // sheet name.
		 Workbook wb = POISSUtil.getWorkbook(filePath);
		 Sheet sheet = wb.getSheetAt(0);
		 System.out.println(sheet.getSheetName());
		 
		 String[] sheetNames = getSheetNames(wb);
		 for (String temp: sheetNames)
			 System.out.println(temp);
		 
	}

}
