package com.jalvovio.util.poi;

import com.jalvovio.util.file.FileUtil;

import java.io.IOException;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFFormulaEvaluator;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFFormulaEvaluator;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * 读写EXCEL调度者对象
 * <p>
 * 本类用于模拟对EXCEL的操作环境, 提供了POI读写 EXCEL 的基本操作实现 ,以及取数需要的方法
 * 
 * @see com.jalvovio.util.poi.POIUtil
 */
public class WorkbookDispacher {

	private static Logger logger = Logger.getLogger(WorkbookDispacher.class);

	/**
	 * excel2003版本
	 */
	public static final Integer XLS = 1;
	/**
	 * excel2007版本
	 */
	public static final Integer XLSX = 2;

	/**
	 * These four are set together by the check methods. Changing one through its setter does not
	 * update the others or reload any workbook.
	 */
	private String dirPath;
	private String fullFileName;

	private String fileName;
	private String extendName;
	/**
	 * 当前工作表名称
	 */
	private String currentSheetName;

	/**
	 * excelType
	 */
	private Integer excelType = XLS;

	/**
	 * 文件名数组
	 */
	private String[] files;
	/**
	 * Workbook 对象数组
	 */
	private Workbook[] wbs;
	/**
	 * HSSFFormulaEvaluator数组
	 * 
	 * @see org.apache.poi.hssf.usermodel.HSSFFormulaEvaluator
	 */
	private HSSFFormulaEvaluator[] evaluators;

	/**
	 * XSSFFormulaEvaluator数组xlsx
	 */
	private XSSFFormulaEvaluator[] xlsxEvaluators;

	/**
	 * 根据文件名绝对路径和关联文件数组构造本对象
	 * 
	 * @param fullFileName
	 *            文件绝对路径（收）
	 * @param rFiles
	 *            参考文件数组名称（收）
	 * @throws Exception
	 * @throws IOException
	 */
	public WorkbookDispacher(String fullFileName, String[] rFiles)
			throws Exception, IOException {
		// The check must run first because creatEnvironment reads dirPath, fileName, extendName
		// and excelType from it.
		this.checkFullFileName(fullFileName);
		this.creatEnvironment(rFiles, false);
	}

	/**
	 * 根据文件名绝对路径和关联文件数组构造本对象
	 * 
	 * @param fullFileName
	 *            文件绝对路径（收）
	 * @param rFiles
	 *            参考文件数组名称（收）
	 * @param newFlag
	 *            是否新生成excel文件(收) true:生成新的excel文件 false:使用已有的excel
	 * @throws Exception
	 * @throws IOException
	 */
	public WorkbookDispacher(String fullFileName, String[] rFiles,
			boolean newFlag) throws Exception, IOException {
		this.checkFullFileName(fullFileName);
		this.creatEnvironment(rFiles, newFlag);
	}

	/**
	 * 根据文件夹路径、文件名、扩展名和关联文件数组构造本对象
	 * 
	 * @param dirPath
	 *            文件所在文件夹的绝对路径
	 * @param fileName
	 *            excel文件名（不带扩展名）
	 * @param extendName
	 *            excel文件扩展名 xls(excel2003) xlsx(excel2007)
	 * @param rFiles
	 *            参考文件数组名称（收）
	 * @throws Exception
	 * @throws IOException
	 */
	public WorkbookDispacher(String dirPath, String fileName, String extendName,
			String[] rFiles) throws Exception, IOException {
		this.checkPath_FileName_Extendname(dirPath, fileName, extendName);
		this.creatEnvironment(rFiles, false);
	}

	/**
	 * 根据文件夹路径、文件名、扩展名和关联文件数组构造本对象
	 * 
	 * @param dirPath
	 *            文件所在文件夹的绝对路径
	 * @param fileName
	 *            excel文件名（不带扩展名）
	 * @param extendName
	 *            excel文件扩展名 xls(excel2003) xlsx(excel2007)
	 * @param rFiles
	 *            参考文件数组名称（收）
	 * @param newFlag
	 *            是否新生成excel文件(收) true:生成新的excel文件 false:使用已有的excel
	 * @throws Exception
	 * @throws IOException
	 */
	public WorkbookDispacher(String dirPath, String fileName, String extendName,
			String[] rFiles, boolean newFlag) throws Exception, IOException {
		this.checkPath_FileName_Extendname(dirPath, fileName, extendName);
		this.creatEnvironment(rFiles, newFlag);
	}

	/**
	 * @return the dirPath
	 */
	public String getDirPath() {
		return dirPath;
	}

	/**
	 * @param dirPath
	 *            the dirPath to set
	 */
	public void setDirPath(String dirPath) {
		this.dirPath = dirPath;
	}

	/**
	 * @return the fullFileName
	 */
	public String getFullFileName() {
		return fullFileName;
	}

	/**
	 * @param fullFileName
	 *            the fullFileName to set
	 */
	public void setFullFileName(String fullFileName) {
		this.fullFileName = fullFileName;
	}

	/**
	 * @return the fileName
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * @param fileName
	 *            the fileName to set
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * @return the extendName
	 */
	public String getExtendName() {
		return extendName;
	}

	/**
	 * @param extendName
	 *            the extendName to set
	 */
	public void setExtendName(String extendName) {
		this.extendName = extendName;
	}

	/**
	 * @return the evaluators
	 */
	public HSSFFormulaEvaluator[] getEvaluators() {
		// Stays null when the main file is xlsx.
		return evaluators;
	}

	/**
	 * @param evaluators
	 *            the evaluators to set
	 */
	public void setEvaluators(HSSFFormulaEvaluator[] evaluators) {
		this.evaluators = evaluators;
	}

	/**
	 * @return the files
	 */
	public String[] getFiles() {
		return files;
	}

	/**
	 * @param files
	 *            the files to set
	 */
	public void setFiles(String[] files) {
		this.files = files;
	}

	/**
	 * 获得主文件的Workbook对象
	 * 
	 * @return the wb
	 */
	public Workbook getWb() {
		// Always the main file, because slot 0 is filled from fileName and extendName.
		return wbs[0];
	}

	/**
	 * @return the excelType
	 */
	public Integer getExcelType() {
		return excelType;
	}

	/**
	 * @param excelType
	 *            the excelType to set
	 */
	public void setExcelType(Integer excelType) {
		this.excelType = excelType;
	}

	/**
	 * @return the currentSheetName
	 */
	public String getCurrentSheetName() {
		return currentSheetName;
	}

	/**
	 * @param currentSheetName
	 *            the currentSheetName to set
	 */
	public void setCurrentSheetName(String currentSheetName) {
		this.currentSheetName = currentSheetName;
	}

	/**
	 * Returns the main file's evaluator, checking the xls array first. Returns null if neither
	 * array holds an entry.
	 */
	public FormulaEvaluator getCurrentEvaluator() {
		if (evaluators != null && evaluators.length > 0) {
			return evaluators[0];
		} else if (xlsxEvaluators != null && xlsxEvaluators.length > 0) {
			return xlsxEvaluators[0];
		}
		return null;
	}

	/**
	 * Sets the path parts before the extension is checked, so a rejected name still leaves them
	 * assigned. excelType only moves from its XLS default to XLSX, and the comparison ignores
	 * case.
	 */
	public void checkFullFileName(String fullFileName) throws Exception {
		if (StringUtils.isBlank(fullFileName))
			throw new Exception("FileName is null!");
		this.fullFileName = fullFileName;
		this.dirPath = FileUtil.getPath(fullFileName);
		this.fileName = FileUtil.getFileName_noExtend(fullFileName);
		this.extendName = FileUtil.getExtendName(fullFileName);
		if (this.extendName == null)
			throw new Exception("Extend name must be xls or xlsx!");
		if (this.extendName.equalsIgnoreCase("xls")) {
			// excel2003

		} else if (this.extendName.equalsIgnoreCase("xlsx")) {
			// excel2007
			excelType = XLSX;
		} else
			throw new Exception("Extend name must be xls or xlsx!");
	}

	/**
	 * The extension is trimmed and lowercased before the checks, so " XLSX" is accepted and stored
	 * as "xlsx". A null extension throws NullPointerException on trim instead of the Exception
	 * below.
	 */
	public void checkPath_FileName_Extendname(String dirPath, String fileName,
			String extendName) throws Exception {
		// 处理拓展名
		extendName = extendName.trim().toLowerCase();
		if (StringUtils.isBlank(fileName) || StringUtils.isBlank(extendName))
			throw new Exception("FileName is null!");
		if (extendName.equalsIgnoreCase("xls")
				|| extendName.equalsIgnoreCase("XLS")) {
			// excel2003
			this.fileName = fileName;
			this.extendName = extendName;
			this.dirPath = dirPath;
			this.fullFileName = FileUtil.addPathSuffix(dirPath) + fileName
					+ "." + extendName;
		} else if (extendName.equalsIgnoreCase("xlsx")
				|| extendName.equalsIgnoreCase("XLSX")) {
			// excel2007
			this.fileName = fileName;
			this.extendName = extendName;
			this.dirPath = dirPath;
			this.excelType = XLSX;
			this.fullFileName = FileUtil.addPathSuffix(dirPath) + fileName
					+ "." + extendName;
		} else
			throw new Exception("Extend name must be xls or xlsx!");
	}

	/**
	 * 环境建立以及类初始化
	 */
	private void creatEnvironment(String[] rFiles, boolean newFlag)
			throws Exception, IOException {
		// 建立readFiles数组

		if (rFiles != null && rFiles.length > 0) {
			// Slot 0 is always the main file and the reference files follow in the given order.
			// wbs and the evaluator arrays use the same indexes, and getWb and getCurrentEvaluator
			// rely on slot 0.
			files = new String[rFiles.length + 1];
			files[0] = fileName + "." + extendName;
			for (int i = 0; i < rFiles.length; i++) {
				files[i + 1] = rFiles[i];
			}
		} else {
			files = new String[1];
			files[0] = fileName + "." + extendName;
		}

		wbs = new Workbook[files.length];

		for (int i = 0; i < files.length; i++) {
			if (!newFlag) {
				// Reference files are read from the main file's directory, so rFiles holds names,
				// not paths.
				wbs[i] = POIUtil.readExcelFile(dirPath, files[i]);
			} else {
				// A new dispatcher is always xls, even when the name ends in xlsx, so every slot
				// holds an HSSFWorkbook and the HSSF branch below is taken. The stored name keeps
				// its original extension.
				excelType = XLS;
				// 新生成的文件一律为excel2003格式
				wbs[i] = new HSSFWorkbook();
			}
		}
		// Every workbook must match the main file's format, because the casts below fail with
		// ClassCastException for a reference file of the other kind. For xls only,
		// setupEnvironment links the evaluators by the names in files, so formulas that point at
		// another workbook resolve against the matching entry.
		if (excelType == XLS) {
			// 生成excel2003 计算器
			evaluators = new HSSFFormulaEvaluator[files.length];
			for (int i = 0; i < files.length; i++) {
				evaluators[i] = new HSSFFormulaEvaluator((HSSFWorkbook) wbs[i]);
			}
		} else {
			// excel2007 计算器
			xlsxEvaluators = new XSSFFormulaEvaluator[files.length];
			for (int i = 0; i < files.length; i++) {
				xlsxEvaluators[i] = new XSSFFormulaEvaluator(
						(XSSFWorkbook) wbs[i]);
			}
		}

		logger.debug("WorkbookDispacher对象将"
				+ (!newFlag ? "打开(硬盘上)" : "生成(在内存中)") + files.length + "个文件");
		for (String temp : files) {
			logger.debug((!newFlag ? "打开(硬盘上)" : "生成(在内存中)") + "文件:" + temp);
		}

		// 对Excel2003进行设置
		if (excelType == XLS)
			HSSFFormulaEvaluator.setupEnvironment(files, evaluators);
	}
}
