/*
 * Static helpers around Apache POI workbooks: they recognise spreadsheet-like file names, load
 * .xls files as HSSFWorkbook and .xlsx files as XSSFWorkbook, and write a workbook back with the
 * extension chosen from its class. Between load and save, callers can add sheets, measure a
 * sheet's used rows and columns, fill in missing rows and cells, read any cell as a string, write
 * typed values or formulas, and recompute cached formula results. A typical path is readExcelFile,
 * then checkNullCell or resizeSheet so that every cell exists, then getCellValue and setCellValue,
 * then refreshSheetEvaluate, then writeExcelFile. Apart from the constants, the only static state
 * is the logger.
 */
package com.jalvovio.util.poi;

import com.jalvovio.util.basic.DataDealUtil;
import com.jalvovio.util.date.BatchDateTimeUtil;
import com.jalvovio.util.file.FileUtil;

import java.awt.Point;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellValue;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFRichTextString;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class POIUtil {
	
	
	/**
	 * Return codes of isMergedRegion: 0 for a cell outside every merged region, 2 for a region's
	 * top-left cell, and 1 for any other cell inside a region.
	 */
	public static final int NONMERGE = 0 ;//非合并
	public static final int FIRSTMERGE = 2 ;//合并首格
	public static final int INMERGE_BUT_NOFIRST = 1 ;//合并非首格
	
	/**
	 * LOG4j日志打印对象
	 */
	private static Logger logger = Logger.getLogger(POIUtil.class);
	
	/**
	 * 判断文件名是否为excel文件名
	 * @param fileName
	 * @return
	 */
	public static boolean isExcel(String fileName){
		// Null, empty or whitespace-only names are never treated as spreadsheets.
		if(StringUtils.isBlank(fileName)){
			return false;
		}
		// Trimming and lower-casing first means a name like "Report.XLS " still matches ".xls".
		fileName = fileName.trim().toLowerCase();
		if(fileName.endsWith(".xls")){
			return true;
		}
		if(fileName.endsWith(".xlsx")){
			return true;
		}
		// A ".csv" name also counts here, but readExcelFile rejects it, so a true result does not
		// mean readExcelFile can open the file.
		if(fileName.toLowerCase().endsWith(".csv")){
			return true;
		}
		return false;
	}
	
	/**
	 * True only when the trimmed, lower-cased name ends with ".txt". Blank names give false.
	 */
	public static boolean isTxt(String fileName){
		if(StringUtils.isBlank(fileName)){
			return false;
		}
		fileName = fileName.trim().toLowerCase();
		if(fileName.endsWith(".txt")){
			return true;
		}
		return false;
	}
	
	
	/**
	 * True only when the trimmed, lower-cased name ends with ".sql". Blank names give false.
	 */
	public static boolean isSql(String fileName){
		if(StringUtils.isBlank(fileName)){
			return false;
		}
		fileName = fileName.trim().toLowerCase();
		if(fileName.endsWith(".sql")){
			return true;
		}
		return false;
	}
	
	
	/**
	 * 文件名为空,返回true;.xls结尾返回true,.xlsx结尾返回false;.csv结尾返回true
	 * @param fileName
	 * @return
	 */
	public static boolean is2003(String fileName){
		// A blank name counts as the 2003 format.
		if(StringUtils.isBlank(fileName)){return true;}
		fileName = fileName.trim().toLowerCase();
		if(fileName.endsWith(".xls")){
			return true;
		}
		// Only an ".xlsx" ending gives false. Example: "a.XLSX " becomes "a.xlsx" and returns
		// false, while "a.csv" or a name with no extension falls to the else branch and returns
		// true.
		if(fileName.endsWith(".xlsx")){
			return false;
		}else{
			return true;
		}
	}
	
	/**
	 * @description 打开和读取EXCEL2003文件
	 * @return HSSFWorkbook 对象，读取2003文件生成的是HSSFWorkbook对象，是2007文件则是XSSFWorkbook对象
	 * @param 文件名
	 * @throws FileNotFoundException 
	 * @throws IOException 
	 */
	private static HSSFWorkbook read2003File(String fileName) throws FileNotFoundException, IOException,Exception{
		// The HSSFWorkbook constructor reads the whole stream, so the workbook stays usable after
		// the stream is closed on the next lines.
		InputStream is = new FileInputStream(fileName);
		HSSFWorkbook workbook=  new HSSFWorkbook(is);
		is.close();
		return workbook;
	}
	
	/**
	 * @description 打开和读取EXCEL2007文件
	 * @return XSSFWorkbook对象,生成的是XSSFWorkbook对象，是2007文件则是XSSFWorkbook对象
	 * @param 文件名
	 * @throws IOException
	 */
	private static XSSFWorkbook read2007File(String fileName) throws IOException{
		// Try-with-resources closes the stream even when the XSSFWorkbook constructor throws, for
		// example on a file that is not in the 2007 format.
		XSSFWorkbook xssfWorkbook;
		try (InputStream is = new FileInputStream(fileName)) {
			//只识别EXCEL2007文件类型,以下是直接生成
			xssfWorkbook = new XSSFWorkbook(is);
		}
		logger.debug("\u6ce8\u610f!["+fileName+"]\u6253\u5f00\u7684\u662fEXCEL2007\u683c\u5f0f\u6587\u4ef6!\u751f\u6210\u7684\u662fXSSFWorkbook\u5bf9\u8c61,\u6b64\u5bf9\u8c61\u4e0d\u652f\u6301\u8de8\u6587\u4ef6\u516c\u5f0f\u5173\u8054");
		return xssfWorkbook;
	}
	
	/**
	 * 打开EXCEL文件
	 * @fileName  xls，xlsx文件名
	 * @return　Workbook对象
	 * @执行体　readExcelFile
	 * @throws FileNotFoundException 
	 * @throws Exception 
	 * @throws IOException 
	 */
	public static Workbook readExcelFile(String pathString,String fileName) throws FileNotFoundException, Exception, IOException{
		// A blank name raises an exception instead of returning null, so callers always get a
		// workbook or an exception.
		if(StringUtils.isBlank(fileName)){
			logger.error("\u6253\u5f00excel\u6587\u4ef6\u5931\u8d25!\u539f\u56e0:\u6587\u4ef6\u540d\u4e3a\u7a7a!");
			throw new Exception("fileName is null");
		}
		// The directory and the file name are joined through the FileUtil helpers before the
		// extension is checked.
		String fullPath = FileUtil.addPathSuffix(pathString)+ FileUtil.dropPathPrefix(fileName);
		
		//判断是否为excel类型文件
		if(!fullPath.endsWith("xls") && !fullPath.endsWith("XLS"))	{
			if(!fullPath.endsWith("xlsx") && !fullPath.endsWith("XLSX"))	{
				logger.error("\u6587\u4ef6"+fullPath+"\u6269\u5c55\u540d\u4e0d\u662fxls\u6216xlsx");
				throw new Exception("\u6587\u4ef6"+fullPath+"\u6269\u5c55\u540d\u4e0d\u662fxls\u6216xlsx");
			}else{
				return read2007File(fullPath);
			}
		}
		
		//2003版本
		return read2003File(fullPath);
	}
	
	
	/**
	 * 生成wb的excel文件到文件fileName
	 * @param wb
	 * @param fileName
	 * @throws IOException
	 * @throws IllegalArgumentException
	 */
	private synchronized static void writeWBFile(Workbook wb,String fileName) throws IOException, IllegalArgumentException{
		// Because the method is static synchronized, it locks on the POIUtil class, so no two
		// writes through it run at the same time. FileOutputStream creates the file or truncates
		// an existing one.
		FileOutputStream out=null;
		try {
			out = new FileOutputStream(fileName);		
			wb.write(out);
		} catch (IOException e) {
			throw e;
		}finally{
			if(out!=null){
				try {
					// Only a RuntimeException from close is caught and logged. An IOException from
					// close propagates to the caller.
					out.close();
				} catch (RuntimeException e) {
					logger.error("EXCEL\u6587\u4ef6\u5199\u6253\u5f00,\u5173\u95ed\u65f6\u51fa\u5f02\u5e38");
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 按wb类型生成.xls或.xlsx文件
	 * @param wb
	 * @param pathString
	 * @param fileName
	 * @执行体　writeExcelFile
	 * @throws Exception 
	 * @throws IOException 
	 * @throws IllegalArgumentException 
	 */
	public static void writeExcelFile(Workbook wb,String pathString, String fileName) throws IOException, Exception, IllegalArgumentException{
		// A null workbook or a blank name is rejected before any path is built.
		if(wb==null){
			throw new Exception("Excel obj is null");
		}
		if(StringUtils.isBlank(fileName)){
			throw new Exception("fileName is null");
		}
		//如果有跟扩展名，则去掉
		if(fileName.contains(".")){
			// Everything from the last dot onward is removed, because the extension is chosen from
			// the workbook class below. Example: "report.v2.xls" becomes "report.v2", and "data"
			// stays as it is.
			fileName = fileName.substring(0,fileName.lastIndexOf("."));
		}
		String fullPath = FileUtil.addPathSuffix(pathString)+ FileUtil.dropPathPrefix(fileName);
		// An HSSF workbook gets ".xls" and an XSSF workbook gets ".xlsx". Any other Workbook
		// implementation is rejected with an exception.
		if(wb instanceof HSSFWorkbook){
			writeWBFile(wb,fullPath+".xls");
		}else if(wb instanceof XSSFWorkbook){
			writeWBFile(wb,fullPath+".xlsx");
		}else{
			throw new Exception("Object is not excel object");
		}
	}
	
	
	/**
	 * 创建一个新sheet
	 * @param wb
	 * @param sheetName
	 * @param order
	 * @param maxRows
	 * @param maxCells
	 * @return 新sheet名字
	 * @执行体　creatSheet
	 */
	public static String creatSheet(Workbook wb ,String sheetName,Integer order,Integer maxRows,Integer maxCells ){
		// Any invalid argument gives null. An order equal to getNumberOfSheets is allowed and
		// places the new sheet last.
		if(wb==null||StringUtils.isBlank(sheetName)||order<0||order>wb.getNumberOfSheets()||maxRows<0||maxCells<0)
		{
			return null;
		}else{
			// The name is made unique first, so the returned name can differ from the requested
			// one. Callers should use the returned name.
			sheetName = getNewSheetName(wb,sheetName);
			wb.createSheet(sheetName);
			// The sheet is created at the end and then moved to the position given by order.
			wb.setSheetOrder(sheetName, order);
			Sheet sheet =wb.getSheet(sheetName);
			// Empty cells are created in advance. Example: maxRows 3 and maxCells 2 give rows 0 to
			// 2, each holding cells 0 and 1.
			for(int i=0;i<maxRows;i++){
				Row row = sheet.createRow(i);
				for(int j = 0; j<maxCells; j++){
					row.createCell(j);
				}
			}
			return sheetName;
		}
	}
	
	/**
	 * 整理SHEET空格,并创建cell对象,防止因此后公式操作空指针或者单元格不能修改等异常
	 * @param sheet
	 * @param maxRows
	 * @param maxCols
	 * @return
	 */
	public static boolean checkNullCell(Sheet sheet, int maxRows, int maxCols,FormulaEvaluator evaluator){
		logger.debug("\u68c0\u67e5null\u7a7a\u683c,\u5e76\u521b\u5efa");
		Row row;
		Cell cell;
		boolean modifyFlag=false;
		// Covers rows 0 to maxRows-1 and columns 0 to maxCols-1, creating only what is missing.
		// Existing cells keep their values.
		for(int rowNum=0;rowNum<maxRows;rowNum++){
			row = sheet.getRow(rowNum);
			if(row != null){
				for(int colNum=0;colNum<maxCols;colNum++){
					// getCell returns null both for a missing cell and for out-of-range input, and
					// a null triggers creation.
					cell = getCell(sheet,rowNum,colNum);
					if(null==cell){
						modifyFlag = true;
						row.createCell(colNum);
						logger.debug("resize:\u5efa\u65b0\u5217,NO."+rowNum+"\u884c,NO."+colNum+"\u5217");
					}
				}
			}else{
				// A missing row is created together with all maxCols of its cells at once.
				modifyFlag = true;
				row = sheet.createRow(rowNum);
				logger.debug("resize:\u5efa\u65b0\u884c,NO."+rowNum+"\u884c,\u5e76\u81ea\u52a8\u5efa"+maxCols+"\u5217");
				for(int colNum=0;colNum<maxCols;colNum++){
					row.createCell(colNum);
				}
			}
		}
		// A false result means the requested grid already existed in full.
		return modifyFlag;
	}
	
	
	/**
	 * 打印EXCEL，测试用
	 * @param wb
	 * @param evaluator
	 * @param sheetNum
	 * @执行体　printExcel
	 */
	public static void printExcel(Workbook wb,FormulaEvaluator evaluator,Integer sheetNum){
		Cell cell;
		// sheetNum is a 0-based sheet index.
		Sheet sheet = wb.getSheetAt(sheetNum);
		System.out.println("========================="+wb.getSheetName(sheetNum)+"=================================");
		int maxRows = getSheetRowsNum(sheet);
		int maxCols = getSheetColumnsNum(sheet);
		System.out.println("\u6700\u5927\u884c\u6570(1BASE):"+maxRows+"|"+"\u6700\u5927\u5217\u6570(1BASE):"+AxisFormulaTrans.getValue(maxCols-1));
		System.out.println("-----------\u5f62\u5f0f:,[\u5750\u6807]\u503c[\u7c7b\u578b 0\u6570\u5b57,1\u5b57\u7b26,2,\u516c\u5f0f,3\u7a7a]------------------------------------------------");
		for(int rowNum=0;rowNum<maxRows;rowNum++){
			System.out.print("no."+rowNum+"--");
			for(int colNum=0;colNum<maxCols;colNum++){
				cell = getCell(sheet,rowNum,colNum);
				if(null!=cell){
					// An exception while reading one cell prints its message, and the loop goes on
					// with the next cell.
					try {
						System.out.print(",["+AxisFormulaTrans.getCellFormatStr(cell)+"]"+getCellValue(cell,evaluator,null) +"["+cell.getCellType()+"]");
					} catch (Exception e) {
						System.out.println(e.getMessage());
					}
				}
			}
			System.out.println("");
		}
		System.out.println("-----------------------------------------------------------");
		// After the cell grid, each merged region is printed by its first and last cell position.
		int mrNums = sheet.getNumMergedRegions();
		System.out.println("\u5408\u5e76\u5355\u5143\u683c\u6570:"+mrNums);
		for(int i=0;i<mrNums;i++){
			CellRangeAddress cra =  sheet.getMergedRegion(i);
			System.out.println("no."+i+":"+AxisFormulaTrans.getCellPos(cra.getFirstRow(),cra.getFirstColumn())+" to "+ AxisFormulaTrans.getCellPos(cra.getLastRow(),cra.getLastColumn()));
		}
		System.out.println("============================\u6253\u5370\u7ed3\u675f==============================");
	}
	
	/**
	 * 获取SHEET名字列表
	 * @param wb
	 * @return
	 * @执行体　getSheetNames
	 */
	public static String[] getSheetNames(Workbook wb) {
		// Returns null both for a null workbook and for a workbook with no sheets, never an empty
		// array.
		if(wb==null){
			return null;
		}
		int sheetNum = wb.getNumberOfSheets();
		if(sheetNum==0){
			return null;
		}
		String []sheetNames = new String[sheetNum];
		for(int i=0;i<sheetNum;i++){
			sheetNames[i] = wb.getSheetName(i);
		}
		return sheetNames;
	}
	
	/**
	 * 获取SHEET序号,不存在返回-1
	 * @param wb
	 * @param sheetName
	 * @return
	 * @执行体　getSheetNum
	 */
	public static int getSheetNum(Workbook wb,String sheetName){
		// Returns -1 for a null workbook, a blank name or a name that matches no sheet. Otherwise
		// it returns the sheet's 0-based index.
		if(wb==null||StringUtils.isBlank(sheetName)){
			return -1;
		}else{
			if(wb.getSheet(sheetName)==null){
				return -1;
			}else{
				return wb.getSheetIndex(sheetName);
			}
		}
	}
	
	/**
	 * 获取SHEET名字
	 * @param wb
	 * @param sheetIndex
	 * @return
	 * @执行体　getSheetName
	 */
	public static String getSheetName(Workbook wb,int sheetIndex){
		// Returns null for a null workbook or a negative index. An index past the last sheet is
		// passed straight to getSheetAt.
		if(wb==null||sheetIndex<0){
			return null;
		}else{
			if(wb.getSheetAt(sheetIndex)==null){
				return null;
			}else{
				return wb.getSheetName(sheetIndex);
			}
		}
	}
	/**
	 * 名字已存在时追加随机数字,直到不重名
	 * @param wb
	 * @param sheetName
	 * @return
	 * @执行体　getNewSheetName
	 */
	public static String getNewSheetName(Workbook wb,String sheetName ){
		// Each clash appends one random digit and checks again. If "Data" is taken it may become
		// "Data7", and if that is taken too, "Data73". The name grows by one character per retry,
		// up to the 31 characters a sheet name may have; past that the digit replaces the last one.
		if(wb.getSheet(sheetName)!=null){
			// A new Random is made on each clash, so two calls that hit the same clash can give
			// different names. The recursion depth equals the number of clashes in a row.
			Random ran = new Random();
			sheetName = StringUtils.left(sheetName, 30)+ran.nextInt(10);
			return getNewSheetName(wb,sheetName);
		}else{
			return sheetName;
		}
	}
	
	
	/**
	 * 获取文件的SHEET页数
	 * @param pathString
	 * @param fileName
	 * @return
	 * @throws Exception 
	 * @throws IOException 
	 */
	public static Integer getFileSheetNums(String pathString, String fileName) throws FileNotFoundException, Exception, IOException{
		// The whole workbook is loaded only to count its sheets. Bad names and unreadable files
		// raise exceptions from readExcelFile.
		Workbook wb=readExcelFile(pathString, fileName);
		if(wb!=null){
			return wb.getNumberOfSheets();
		}else{
			logger.error("Workbook \u5bf9\u8c61\u4e3anull, readExcelFile\u5931\u8d25");
			return 0;
		}
	}
	
	/**
	 * 获取单sheet行数
	 * @param wb
	 * @param sheetName
	 * @return
	 * @执行体　getSheetRowsNum
	 */
	public static Integer getSheetRowsNum(Workbook wb,String sheetName){
		// An unknown sheet name makes getSheet return null, and the Sheet overload then returns -1
		// as well.
		if(wb==null||StringUtils.isBlank(sheetName)){
			return -1;
		}else{
			Sheet sheet = wb.getSheet(sheetName);
			return getSheetRowsNum(sheet);
		}
	}
	
	/**
	 * 获取SHEET行数
	 * @param sheet
	 * @return
	 * @执行体　getSheetRowsNum
	 */
	public static Integer getSheetRowsNum(Sheet sheet){
		if(sheet==null){
			return -1;
		}else{
			// getLastRowNum is a 0-based index, so adding 1 gives a count. Example: a last row at
			// index 9 gives 10.
			return sheet.getLastRowNum()+1;
		}
	}
	
	
	/**
	 * 获取单sheet列数,没有最后列数
	 * @param wb
	 * @param sheetName
	 * @return
	 * @执行体　getSheetColumnsNum
	 */
	public static Integer getSheetColumnsNum(Workbook wb,String sheetName){
		if(wb==null||StringUtils.isBlank(sheetName)){
			return -1;
		}else{
			Sheet sheet = wb.getSheet(sheetName);
			return getSheetColumnsNum(sheet);
		}
	}
	
	/**
	 * 获取SHEET列数
	 * @param sheet
	 * @return
	 * @执行体　getSheetColumnsNum
	 */
	public static Integer getSheetColumnsNum(Sheet sheet){
		// A null sheet gives -1. Otherwise the width is the largest getLastCellNum of any row, and
		// that value is already one past the last cell index.
		if(sheet==null){
			return -1;
		}else{
			Row aRow;
			int currentRowLastCell;
			int maxRows=getSheetRowsNum(sheet);
			int maxColumns=0;
			for(int rowNum=0;rowNum<maxRows;rowNum++){
				aRow = sheet.getRow(rowNum);
				if(null!=aRow){
					// Example: row 0 with cells A to C gives 3, and row 2 reaching E gives 5, so
					// the result is 5. Missing rows are skipped, and a negative value from an
					// empty row never beats the start value of 0.
					currentRowLastCell=aRow.getLastCellNum();
					if(currentRowLastCell>maxColumns){
						maxColumns=currentRowLastCell;
					}
				}
			}
			return maxColumns;
		}
	}
	
	/**
	 * 调整SHEET页的格式大小
	 * @param newMaxRows
	 * @param newMaxCols
	 */
	public static void resizeSheet(Sheet sheet,Integer newMaxRows,Integer newMaxCols){
		Row row;
		Cell cell;
		// Only adds rows and cells inside the new bounds. Rows and cells beyond newMaxRows or
		// newMaxCols are never removed.
		for(int i=0;i<newMaxRows;i++){
			row = sheet.getRow(i);
			if(row == null){
				// A missing row is created with all newMaxCols cells at once. An existing row only
				// has its gaps filled.
				row = sheet.createRow(i);
				logger.debug("resize:\u5efa\u65b0\u884c,NO."+i+"\u884c,\u5e76\u81ea\u52a8\u5efa"+newMaxCols+"\u5217");
				for(int j=0;j<newMaxCols;j++){
					row.createCell(j);
				}
			}else{
				for(int j=0;j<newMaxCols;j++){
					cell = row.getCell(j);
					if(cell==null){
						row.createCell(j);
						logger.debug("resize:\u5efa\u65b0\u5217,NO."+i+"\u884c,NO."+j+"\u5217");
					}
				}
			}
		}
	}
	
	/**
	 * 获取EXCEL坐标对应的CELL对象,有可能为NULL
	 * @param sheet
	 * @param x 序号从0开始
	 * @param y 序号从0开始
	 * @return
	 * @执行体　getCell
	 */
	public static Cell getCell(Sheet sheet,int x,int y){
		// x is the row index and y the column index, both starting at 0. A negative index, a
		// missing row or a missing cell gives null.
		if(sheet==null||x<0||y<0){
			return null;
		}else{
			Row row = sheet.getRow(x);
			if(row==null){
				return null;
			}else{
				Cell cell = row.getCell(y);
				return cell;
			}
		}
	}
	
	/**
	 * 本方法支持以A5这种坐标方式打开
	 * @param sheet
	 * @param pos
	 * @return
	 * @执行体　getCell
	 */
	public static Cell getCell(Sheet sheet,String pos){
		// The Point from AxisFormulaTrans.getCellPoint is read with x as the row and y as the
		// column, the same order that getCellPoint below produces.
		Point point = AxisFormulaTrans.getCellPoint(pos);
		return getCell(sheet,point.x,point.y);
	}
	
	/**
	 * 将ＣＥＬＬ单元格转化成坐标，返回x,y方式为实际坐标从0开始
	 * @param cell
	 * @return
	 * @执行体　getCellPoint
	 */
	public static Point getCellPoint(Cell cell){
		if(cell!=null){
			// x holds the row index and y holds the column index, which is not screen order.
			return new Point(cell.getRowIndex(),cell.getColumnIndex());
		}else{
			return null;
		}
	}
	
	public static String getCellFormatStr(Cell cell){
		// Returns null for a null cell. Otherwise the cell's row and column are passed to
		// AxisFormulaTrans.getCellPos.
		if(cell!=null){
			return AxisFormulaTrans.getCellPos(cell.getRowIndex(),cell.getColumnIndex());
		}else{
			return null;
		}
	}
	
	/**
	 * 获取CELL单元格的值
	 * @param aCell
	 * @param evaluator
	 * @param dateFormat
	 * @return
	 * @throws Exception
	 * @执行体　getCellValue
	 */
	public static String getCellValue(Cell aCell,FormulaEvaluator evaluator,String dateFormat) throws Exception{
		// Returns null only for a null cell. Every other input gives a non-null string, possibly
		// empty.
		if(aCell==null){
			return null;
		}
		StringBuilder sb =  new StringBuilder();
		CellValue cellValue;
		switch(aCell.getCellType()){
			case Cell.CELL_TYPE_NUMERIC:
				// Date-formatted numeric cells are rendered with the caller's dateFormat through
				// BatchDateTimeUtil. Other numbers go through DataDealUtil.doubleNumericDisp.
				if(DateUtil.isCellDateFormatted(aCell)){
					sb.append(BatchDateTimeUtil.format(aCell.getDateCellValue(),dateFormat));
				}else{
					sb.append(DataDealUtil.doubleNumericDisp(aCell.getNumericCellValue(),null,null));
				}
				break;
				
			case Cell.CELL_TYPE_STRING:
				sb.append(aCell.getRichStringCellValue().getString());
				break;
			case Cell.CELL_TYPE_FORMULA:
				if(evaluator!=null){
					cellValue=null;
					try {
						// The evaluated result is only read here and is never written back into
						// the cell. A failure is rethrown as a plain Exception that carries the
						// original message.
						cellValue=evaluator.evaluate(aCell);
					} catch (Exception e) {
						logger.error("\u4eff\u771f\u5668\u8f6c\u6362\u5931\u8d25:"+e.getMessage());
						throw new Exception("\u4eff\u771f\u5668\u8f6c\u6362\u5931\u8d25:"+e.getMessage());
					}
					if(cellValue!=null){
						switch (cellValue.getCellType()) {
						case Cell.CELL_TYPE_NUMERIC:
							double dValue=cellValue.getNumberValue();
							sb.append(DataDealUtil.doubleNumericDisp(dValue,null,null));
							break;
						case Cell.CELL_TYPE_STRING:
							sb.append(cellValue.getStringValue());
							break;
						case Cell.CELL_TYPE_BOOLEAN:
							sb.append(cellValue.getBooleanValue());
							break;
						case Cell.CELL_TYPE_ERROR:
							sb.append(cellValue.formatAsString());
							break;
						// Result types other than the four handled here, blank for example, add
						// nothing and leave the string empty.
						default:
							break;
						}
					}else{
						//对非法公式处理为空
						sb.append("");
					}
				}else{
					// Without an evaluator, every formula cell reads as an empty string.
					logger.debug("\u4eff\u771f\u5668\u4e3a\u7a7a");
					sb.append("");
				}
				break;
			case Cell.CELL_TYPE_BOOLEAN:
				// Boolean cells read as "true" or "false".
				sb.append(aCell.getBooleanCellValue());
				break;
			// Blank cells and error cells that are not formulas read as an empty string.
			default:
				sb.append("");
				break;
		}
		return sb.toString();
	}
	
	/**
	 * 根据字符数据判断数据类型
	 * 空格Cell.CELL_TYPE_BLANK;数字Cell.CELL_TYPE_NUMERIC;其他 Cell.CELL_TYPE_STRING
	 * @param value
	 * @return
	 */
	public static Integer getStringCellType(String value){
		// The initial value is always overwritten by one of the branches below.
		Integer cellType = Cell.CELL_TYPE_STRING;
		// Whitespace-only text maps to BLANK. Text that DataDealUtil.isNumber accepts, such as
		// "12.5", maps to NUMERIC. Anything else maps to STRING.
		if(StringUtils.isBlank(value)){
			cellType = Cell.CELL_TYPE_BLANK;
		}else if(DataDealUtil.isNumber(value)){
			cellType = Cell.CELL_TYPE_NUMERIC;
		}else{
			cellType = Cell.CELL_TYPE_STRING;
		}
		return cellType;
	}
	
	
	
	
	/**
	 * 按照类型自动格式化并修改CELL的值
	 * @param cell
	 * @param cellValue
	 * @return
	 * @throws Exception 
	 */
	public static Cell setCellValue(Cell cell,String cellValue,boolean trimFlag) throws Exception{
		// When trimFlag is true, the value is trimmed before its type is decided, so " 42 " counts
		// as a number.
		if(trimFlag){
			cellValue=cellValue.trim();
		}
		Integer newCellType=Cell.CELL_TYPE_STRING;
		// Unlike getStringCellType, blank text here becomes an empty STRING cell, not a BLANK one.
		if(StringUtils.isBlank(cellValue)){
			newCellType = Cell.CELL_TYPE_STRING;
		}else if(DataDealUtil.isNumber(cellValue)){
			newCellType = Cell.CELL_TYPE_NUMERIC;
		}else{
			newCellType = Cell.CELL_TYPE_STRING;
		}
		// Formula cells are left untouched and the given value is ignored, so a value cannot
		// overwrite a formula through this method.
		if(cell.getCellType()!=Cell.CELL_TYPE_FORMULA){
			// The cell is reset to the target type first, then filled by the four-argument
			// overload. Passing a null evaluator is fine because the type is never FORMULA here.
			// Example: "42" becomes the numeric value 42.0, and "abc" becomes a string.
			cell = changeCellType(cell,newCellType);
			cell = setCellValue(cell,cell.getCellType(),cellValue,null);
		}
		return cell;
	}
	
	/**
	 * 修改单元格值和类型,
	 * @param cell_Type:0 数字;1字符串;2公式;3空格
	 * @return
	 * @throws Exception 
	 */
	public static Cell setCellValue(Cell aCell,Integer cell_Type,String paramStr,FormulaEvaluator evaluator) throws Exception{
		
		// The type is changed only when it differs. changeCellType changes the cell in place, so
		// its return value is not needed here.
		if(aCell.getCellType()!=cell_Type){
			changeCellType(aCell,cell_Type);
		}
		
		switch(cell_Type){
			case Cell.CELL_TYPE_NUMERIC:
				// A date-formatted numeric cell takes paramStr through BatchDateTimeUtil.format
				// with the pattern yyyy-MM-dd. Other numeric cells take the double parsed by
				// DataDealUtil.getDoubleFromStr.
				if(DateUtil.isCellDateFormatted(aCell)){
					aCell.setCellValue(BatchDateTimeUtil.format(paramStr,"yyyy-MM-dd"));
				}else{
					aCell.setCellValue(DataDealUtil.getDoubleFromStr(paramStr,false).doubleValue());
				}
				break;
			case Cell.CELL_TYPE_STRING:
				// Blank text and the literal string "null" are stored as an empty string. The
				// rich-text class follows the workbook: HSSF workbooks get HSSFRichTextString, and
				// all others get XSSFRichTextString.
				if(aCell.getSheet().getWorkbook() instanceof HSSFWorkbook){
					if(StringUtils.isBlank(paramStr) || paramStr.equals("null")){paramStr="";}
					aCell.setCellValue(new HSSFRichTextString(paramStr));
				}else{
					if(StringUtils.isBlank(paramStr) || paramStr.equals("null")){paramStr="";}
					aCell.setCellValue(new XSSFRichTextString(paramStr));
				}
				break;
			case Cell.CELL_TYPE_FORMULA:
				if(StringUtils.isNotBlank(paramStr)){
					try {
						// A formula that POI cannot parse is logged and rethrown. On success, its
						// result is computed right away on the next step.
						aCell.setCellFormula(paramStr);
					} catch (Exception e) {
						logger.error("\u4eff\u771f\u5668\u8f6c\u6362\u5931\u8d25:"+e.getMessage());
						throw new Exception("\u4eff\u771f\u5668\u8f6c\u6362\u5931\u8d25:"+e.getMessage());
					}
					// With a null evaluator, setCellValueByFormula leaves the cell as it is, so
					// the formula is stored but no result is computed.
					aCell = setCellValueByFormula(aCell, evaluator);
				}else{
					//公式为空 转空格
					logger.debug("CELL\u516c\u5f0f\u88ab\u7f6e\u4e3a\u7a7a!");
					// An empty formula turns the cell into a blank cell.
					aCell = changeCellType(aCell,Cell.CELL_TYPE_BLANK);
				}
				break;
			case Cell.CELL_TYPE_BLANK:
				// Nothing more is needed here, because changeCellType has already emptied the
				// cell.
				break;
			default:
				// Unknown type codes are only logged, and the cell keeps whatever changeCellType
				// left in it.
				logger.debug(AxisFormulaTrans.getCellFormatStr(aCell)+":"+cell_Type);
				break;
		}
		return aCell;
	}
	
	/**
	 * 适用于公式变更后,重新执行公式后保存结果,换言之必须是公式类型 
	 * 如果公式为空,改为空格类型
	 * @param cell
	 * @param evaluator
	 * @return
	 * @throws Exception 
	 */
	public static Cell setCellValueByFormula(Cell cell,FormulaEvaluator evaluator) throws Exception{
		// A cell that is not a formula is returned as it is.
		if(cell.getCellType()!=Cell.CELL_TYPE_FORMULA){return cell;}
		// A result is computed only when the formula text is not blank and an evaluator is given.
		// A non-blank formula with no evaluator falls through to the last return unchanged.
		if(StringUtils.isNotBlank(getCellFormula(cell))&&(evaluator!=null)){
			//公式不为空
			CellValue cellValue =null;
			try {
				cellValue = evaluator.evaluate(cell);
			} catch (Exception e) {
				logger.error("\u4eff\u771f\u5668\u8f6c\u6362\u5931\u8d25:"+e.getMessage());
				throw new Exception("\u4eff\u771f\u5668\u8f6c\u6362\u5931\u8d25:"+e.getMessage());
			}
			// The evaluated result is written into the cell, so later reads and saved files carry
			// it. An error result falls to default and leaves the cell unchanged.
			switch(cellValue.getCellType()){
				case Cell.CELL_TYPE_BOOLEAN:
					cell.setCellValue(cellValue.getBooleanValue());
					break;
				case Cell.CELL_TYPE_BLANK:
					// A blank result is stored as an empty string.
					cell.setCellValue("");
					break;
				case Cell.CELL_TYPE_NUMERIC:
					double dValue=cellValue.getNumberValue();
					cell.setCellValue(dValue);
					break;
				case Cell.CELL_TYPE_STRING:
					cell.setCellValue(cellValue.getStringValue());
					break;
				default:
					break;
			}
			return cell;
		}else if(StringUtils.isBlank(getCellFormula(cell))){
			//公式为空,转换为空格类型
			cell = changeCellType(cell,Cell.CELL_TYPE_BLANK);
			return cell;
		}
		return cell;
	}
	
	
	/**
	 * 先清空为空格类型,再转换为目标类型
	 * @param cell
	 * @param typeValue 	空格 Cell.CELL_TYPE_BLANK	数字	Cell.CELL_TYPE_NUMERIC
	 * 						字串	Cell.CELL_TYPE_STRING	
	 * @return
	 * @throws Exception 
	 * @执行体　changeCellType
	 */
	public static Cell changeCellType(Cell cell,Integer typeValue) throws Exception{
		//不能强制转换 公式
			cell.setCellValue("");
			cell.setCellType(Cell.CELL_TYPE_BLANK);
			// For NUMERIC, a placeholder 0 is set before the type switch, and for STRING an empty
			// string. A BLANK target stops after the clearing step.
			if(typeValue!= Cell.CELL_TYPE_BLANK){
			try{
				if(typeValue== Cell.CELL_TYPE_NUMERIC){
					cell.setCellValue(0);
				}
				if(typeValue== Cell.CELL_TYPE_STRING){
					cell.setCellValue("");
				}
				cell.setCellType(typeValue);
			}catch(Exception e){
				logger.debug("\u66f4\u6539CELL\u7c7b\u578b\u65f6\u53d1\u751f\u5f02\u5e38:"+e.getMessage());
				// Any failure while setting the placeholder or the type is rethrown as a plain
				// Exception with the original message.
				throw new Exception("\u66f4\u6539CELL\u7c7b\u578b\u65f6\u53d1\u751f\u5f02\u5e38:"+e.getMessage());
			}
		}
		return cell;
	}
	
	/**
	 * 如果不是公式,CELL就认为没有公式
	 * @param aCell
	 * @return
	 * @执行体　getCellFormula
	 */
	public static String getCellFormula(Cell aCell){
		// Returns "" for a null cell or a non-formula cell, so callers can test the result with
		// isBlank without a null check.
		if(aCell==null){
			return "";
		}
		if(aCell.getCellType() == Cell.CELL_TYPE_FORMULA){
			return aCell.getCellFormula();
		}else{
			return "";
		}
	}
	
	/**
	 * 判断CELL是否为公式类型
	 * @param aCell
	 * @return
	 * @执行体　isCellFormula
	 */
	public static boolean isCellFormula(Cell aCell){
		// Returns false for a null cell and true only for formula cells.
		if(aCell==null){
			return false;
		}
		if(aCell.getCellType() == Cell.CELL_TYPE_FORMULA){
			return true;
		}else{
			return false;
		}
	}
	
	
	/**
	 * 代表SHEET所有公式刷新,物理存储需要调用writeExcel才能物理保存
	 * 需要调用方法后,调用writeExcel方法才能将变化物理保存下来
	 * @param wbDispacher
	 * @throws Exception 
	 * @throws IOException 
	 * @执行体　refreshSheetEvaluate
	 */
	public static void refreshSheetEvaluate(WorkbookDispacher wbDispacher) throws Exception, IOException{
		logger.debug("\u5f00\u59cb\u91cd\u65b0\u8ba1\u7b97SHEET\u516c\u5f0f");
		// The start time is kept so the elapsed time can be logged at the end.
		Long currentTime=BatchDateTimeUtil.getCurentTimeLong();
		Cell cell;
		Workbook wb = wbDispacher.getWb();
		Integer sheetNums = wb.getNumberOfSheets();
		for(int i=0;i<sheetNums;i++){
			String sheetName = wb.getSheetName(i);
			// Each sheet is looked up by name in the dispatcher's workbook. Rows and columns are
			// measured by the name-based helpers.
			Sheet sheet1 = wbDispacher.getWb().getSheet(sheetName);
			int maxRows = getSheetRowsNum(wbDispacher.getWb(),sheetName);
			int maxCols = getSheetColumnsNum(wbDispacher.getWb(),sheetName);
			// The evaluator is taken from the dispatcher's getCurrentEvaluator once for each sheet
			// and used for every formula cell on that sheet.
			FormulaEvaluator evaluator=wbDispacher.getCurrentEvaluator();	//公式仿真器
			for(int rowNum=0;rowNum<maxRows;rowNum++){
				//不进行检查null格处理,而以ＣＥＬＬ为ＮＵＬＬ就认为没有格子
					for(int colNum=0;colNum<maxCols;colNum++){
						// Missing cells are only logged and never created, so formulas in cells
						// that do not exist cannot be reached.
						cell = getCell(sheet1,rowNum,colNum);
						if(cell!=null){
							if(cell.getCellType()==Cell.CELL_TYPE_FORMULA){
								//是公式才刷新
								cell = setCellValueByFormula(cell, evaluator);
							}
						}else{
							logger.debug("\u6709\u7a7a\u683c!("+rowNum+","+colNum+")");
						}
					}
			}
		}
		logger.debug("\u91cd\u65b0\u8ba1\u7b97SHEET\u516c\u5f0f\u5b8c\u6210,time:"+BatchDateTimeUtil.getConsumeTime(currentTime));
	}
	
	/**
	 * 刷新单个SHEET的所有公式
	 * @param sheet1
	 * @param evaluator
	 * @execute refreshSheetEvaluate
	 * @throws Exception 
	 * @throws IOException 
	 */
	public static void refreshSheetEvaluate(Sheet sheet1,FormulaEvaluator evaluator) throws Exception, IOException{
		Cell cell;
		// With a null sheet, both sizes are -1, so the loops do not run and nothing happens.
		int maxRows = getSheetRowsNum(sheet1);
		int maxCols = getSheetColumnsNum(sheet1);
		for(int rowNum=0;rowNum<maxRows;rowNum++){
			//不进行检查null格处理,而以ＣＥＬＬ为ＮＵＬＬ就认为没有格子
				for(int colNum=0;colNum<maxCols;colNum++){
					cell = getCell(sheet1,rowNum,colNum);
					if(cell!=null){
						// Only formula cells are recomputed. Values, strings and blank cells are
						// left as they are.
						if(cell.getCellType()==Cell.CELL_TYPE_FORMULA){
							//是公式才刷新
							cell = setCellValueByFormula(cell, evaluator);
						}
					}else{
						logger.debug("\u6709\u7a7a\u683c!("+rowNum+","+colNum+")");
					}
				}
		}
	}
	
	
	/**
	 * 测试CELL是否是合并单元格
	 * @return NONMERGE 非合并;FIRSTMERGE 合并首格;INMERGE_BUT_NOFIRST 合并非首格
	 * @execute isMergedRegion
	 */
	public static int isMergedRegion(Sheet sheet,Cell cell) {
		// Regions are scanned in order, and the first region that contains the cell decides the
		// result. The cost grows with the number of regions.
		int sheetmergerCount = sheet.getNumMergedRegions();
		for (int i = 0; i < sheetmergerCount; i++) {
			CellRangeAddress ca = sheet.getMergedRegion(i);
			int firstC = ca.getFirstColumn();
			int lastC = ca.getLastColumn();
			int firstR = ca.getFirstRow();
			int lastR = ca.getLastRow();
			if (cell.getColumnIndex() <= lastC && cell.getColumnIndex() >= firstC) {
				if (cell.getRowIndex() <= lastR && cell.getRowIndex() >= firstR) {
					//判定合并格是否是第一个格
					if(cell.getRowIndex()==firstR&&cell.getColumnIndex()==firstC){
						return FIRSTMERGE;
					}else{
						return INMERGE_BUT_NOFIRST;
					}
				}
			}
		}
		return NONMERGE;
	}
	
	/**
	 * 获取SHEET对象中包含此单元格的合并单元格
	 * 若返回NULL,代表此单元格不在合并单元格范围
	 * @param sheet
	 * @return
	 * @execute getMergedRegion
	 */
	public static CellRangeAddress getMergedRegion(Sheet sheet,Cell cell) {
		int sheetmergerCount = sheet.getNumMergedRegions();
		for (int i = 0; i < sheetmergerCount; i++) {
			CellRangeAddress ca = sheet.getMergedRegion(i);
			int firstC = ca.getFirstColumn();
			int lastC = ca.getLastColumn();
			int firstR = ca.getFirstRow();
			int lastR = ca.getLastRow();
			// This is the same row and column containment test as in isMergedRegion, but it
			// returns the whole region so callers can read its bounds.
			if (cell.getColumnIndex() <= lastC && cell.getColumnIndex() >= firstC) {
				if (cell.getRowIndex() <= lastR && cell.getRowIndex() >= firstR) {
						return ca;
				}
			}
		}
		// Null means that no merged region contains the cell.
		return null ;
	}
	
	
}
