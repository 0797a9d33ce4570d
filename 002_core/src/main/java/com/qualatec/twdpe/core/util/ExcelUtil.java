/*
 * Reads, writes and searches simple grid spreadsheets with Apache POI. Each entry point picks the
 * binary .xls (HSSF) path or the .xlsx (XSSF) path only from the file's extension, through
 * isExcelVersion2007. Reading flattens every sheet into one list of string rows: row 0 of the
 * first sheet is kept as the single header, row 0 of each later sheet is skipped, and blank rows
 * at the end are dropped by trim. Writing builds one sheet named sheet1 with a header row of
 * Output texts followed by the data rows. Searching stops at the first cell whose text contains
 * the keyword.
 */
package com.qualatec.twdpe.core.util;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ExcelUtil {

	/**
	 * 判断File文件的类型是否是excel2007格式
	 * 
	 * @return
	 */
	static public Boolean isExcelVersion2007(String filePath) {
		// Returns true only when the text after the last dot, compared case-insensitively, is
		// XLSX. For example, report.XlsX gives true, while report.xls, report. with a trailing
		// dot, a name without a dot, null and the empty string all give false.
		boolean excelVer2007 = false;
		String extension = "";
		if ((filePath != null) && (filePath.length() > 0)) {
			int i = filePath.lastIndexOf('.');
			// Requiring the dot before the last character keeps the extension non-empty; otherwise
			// it stays empty and the result is false.
			if ((i > -1) && (i < (filePath.length() - 1))) {
				extension = filePath.substring(i + 1);
			}
			if ("XLSX".equals(extension.toUpperCase())) {
				excelVer2007 = true;
			}
		}
		return excelVer2007;
	}

	/**
	 * 读取excel文件，并返回字符串二维数组，失败则返回null
	 * 
	 * @param filePath
	 * @return
	 */
	static public List<String[]> readSimpleGridExcel(String filePath) {
		// Dispatch uses the extension alone and never inspects the content. An IOException is
		// printed and turned into null, so callers must check for null; runtime exceptions from
		// POI are not caught and propagate.
		try {
			if (isExcelVersion2007(filePath)) {
				return loadExcelXlsx(filePath);
			} else {
				return loadExcelXls(filePath);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 写入excel文件
	 * 
	 * @param filePath
	 */
	static public void writeSimpleGridExcel(String filePath, Output[] head,
			String[][] data) {
		// Unlike the read and search entry points, an IOException here is wrapped in UtilException
		// with the path in the message and rethrown rather than swallowed.
		try {
			if (isExcelVersion2007(filePath)) {
				writeExcelXlsx(filePath, head, data);
			} else {
				writeExcelXls(filePath, head, data);
			}
		} catch (IOException e) {
			throw new UtilException("写入excel文件失败：" + filePath, e);
		}
	}

	/**
	 * 检索Excel中是否包含关键词
	 * 
	 * @param filePath
	 * @param keyWord
	 * @return
	 */
	static public boolean searchKeyWord(String filePath, String keyWord) {
		// An IOException yields false, so a file that cannot be read looks the same as a file
		// without the keyword.
		try {
			if (isExcelVersion2007(filePath)) {
				return searchKeyWordXlsx(filePath, keyWord);
			} else {
				return searchKeyWordXls(filePath, keyWord);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 载入xls格式的数据到内存
	 * 
	 * @param filePath
	 * @return
	 * @throws IOException
	 */
	public static List<String[]> loadExcelXls(String filePath)
			throws IOException {

		List<String[]> contents = new ArrayList<String[]>();

		HSSFWorkbook workbook = null;

		InputStream input = new FileInputStream(filePath);

		POIFSFileSystem fs = new POIFSFileSystem(input);

		workbook = new HSSFWorkbook(fs);

		// columnCount takes the cell count of the header row once it is read. It stays -1 until
		// then, and later rows are widened to it so every row is at least as wide as the header.
		int columnCount = -1;

		if (workbook == null) {
			return contents; // 如果excel文件有问题，直接返回
		}
		int iSheetNum = workbook.getNumberOfSheets(); // excel sheet的数量
		for (int numSheets = 0; numSheets < iSheetNum; numSheets++) { // 遍历Sheet
			if (workbook.getSheetAt(numSheets) == null) {
				continue;
			}
			HSSFSheet aSheet = workbook.getSheetAt(numSheets);
			int iRowNum = aSheet.getLastRowNum(); // 获取excel每个sheet的行数
			for (int rowNumOfSheet = 0; rowNumOfSheet <= iRowNum; rowNumOfSheet++) { // 行遍历
				// Row 0 of any later sheet is treated as a repeated header once some row is
				// already stored. If the first sheet stored no rows, the next sheet's row 0 is
				// read instead and becomes the header.
				if ((rowNumOfSheet == 0) && (contents.size() > 0)) {
					// 表头只读取一次，后续sheet的首行跳过
					continue;
				}
				if (aSheet.getRow(rowNumOfSheet) == null) { // 若excel某行为null，则跳过此行继续向下遍历
					continue;
				}
				HSSFRow aRow = aSheet.getRow(rowNumOfSheet); // 获取第i行的数据
				int iCellNum = aRow.getLastCellNum(); // 拿到excel中该sheet当前行的最后一个cell的index
				if (rowNumOfSheet == 0) {
					columnCount = iCellNum;
				}
				// The width is the larger of the header width and this row's getLastCellNum, which
				// is one past the last cell index, or -1 for a row with no cells; the outer max
				// turns -1 into an empty array. For example, with a 5-cell header and a row whose
				// last cell sits at index 2, the array has length 5 and entries 3 and 4 stay null.
				String[] rowData = new String[Math.max(Math.max(columnCount, iCellNum), 0)];
				// Missing cells leave null entries in rowData, not empty strings.
				for (short cellNumOfRow = 0; cellNumOfRow < iCellNum; cellNumOfRow++) { // getLastCellNum是获取最后一个不为空的列，是从1开始
					if (aRow.getCell(cellNumOfRow) == null) {
						continue; // 如果第j列为空则跳过
					}
					HSSFCell aCell = aRow.getCell(cellNumOfRow); // 获取第j列的第i行
					// Numeric cells are rendered as doubles, so 42 becomes 42.0 and a date appears
					// as its serial number.
					if (aCell.getCellType() == Cell.CELL_TYPE_NUMERIC) {// 如果类型是数值型
						rowData[cellNumOfRow] = String.valueOf(aCell
								.getNumericCellValue());

					} else if (aCell.getCellType() == Cell.CELL_TYPE_BOOLEAN) {// 布尔类型
						rowData[cellNumOfRow] = String.valueOf(aCell
								.getBooleanCellValue());

					} else if (aCell.getCellType() == Cell.CELL_TYPE_FORMULA) {// 公式

						// The formula text itself is stored, for example SUM(A1:A3), not its
						// computed result.
						rowData[cellNumOfRow] = String.valueOf(aCell
								.getCellFormula());
					} else {
						// Any other type falls through to getStringCellValue; a blank cell gives
						// an empty string.
						rowData[cellNumOfRow] = aCell.getStringCellValue();
					}
				}
				contents.add(rowData);
			}
		}
		// Runs after all sheets are read, so blank rows are trimmed only at the end of the
		// combined list.
		trim(contents);
		return contents;
	}

	/**
	 * 载入xlsx格式的数据到内存
	 * 
	 * @param filePath
	 * @return
	 * @throws IOException
	 */
	public static List<String[]> loadExcelXlsx(String filePath)
			throws IOException {
		List<String[]> contents = new ArrayList<String[]>();

		XSSFWorkbook workbook = null;

		// Unlike the xls reader, the workbook is opened directly from the path with no stream or
		// POIFS layer.
		XSSFWorkbook xwb = new XSSFWorkbook(filePath);

		int columnCount = -1;

		for (int numSheet = 0; numSheet < xwb.getNumberOfSheets(); numSheet++) {
			XSSFSheet xSheet = xwb.getSheetAt(numSheet);
			if (xSheet == null) {
				continue;
			}
			for (int rowNum = 0; rowNum <= xSheet.getLastRowNum(); rowNum++) {
				XSSFRow xRow = xSheet.getRow(rowNum);
				if (xRow == null) {
					continue;
				}
				// This uses the same header rule as loadExcelXls. The null-row check comes first,
				// so a missing row 0 leaves columnCount unchanged.
				if ((rowNum == 0) && (contents.size() > 0)) {
					continue; // 已读过表头时，跳过后续sheet的第一行
				}
				int iCellNum = xRow.getLastCellNum(); // 拿到excel中该sheet当前行的最后一个cell的index
				if (rowNum == 0) {
					columnCount = iCellNum;
				}
				String[] rowData = new String[Math.max(Math.max(columnCount, iCellNum), 0)];
				for (int cellNumOfRow = 0; cellNumOfRow <= iCellNum; cellNumOfRow++) {
					XSSFCell xCell = xRow.getCell(cellNumOfRow);
					if (xCell == null) {
						continue; // 如果第j列为空则跳过
					}
					if (xCell.getCellType() == Cell.CELL_TYPE_NUMERIC) {
						rowData[cellNumOfRow] = String.valueOf(xCell
								.getNumericCellValue());
					} else if (xCell.getCellType() == Cell.CELL_TYPE_BOOLEAN) {
						rowData[cellNumOfRow] = String.valueOf(xCell
								.getBooleanCellValue());
					} else if (xCell.getCellType() == Cell.CELL_TYPE_FORMULA) {
						rowData[cellNumOfRow] = String.valueOf(xCell
								.getCellFormula());
					} else {
						rowData[cellNumOfRow] = xCell.getStringCellValue();
					}
				}
				contents.add(rowData);
			}
		}
		trim(contents);
		return contents;
	}

	/**
	 * 写入 Excel文件
	 * 
	 * @param filePath
	 */
	static public void writeExcelXls(String filePath, Output[] output,
			String[][] contents) throws IOException {
		// Row 0 holds each Output's text, and data row i goes to sheet row i+1, so the data starts
		// right under the header. Rows may differ in length because each row writes only its own
		// entries.
		HSSFWorkbook hssfworkbook = new HSSFWorkbook();
		HSSFSheet hssfSheet = hssfworkbook.createSheet();
		hssfworkbook.setSheetName(0, "sheet1");
		HSSFRow hssfRowHead = hssfSheet.createRow(0);
		for (int j = 0; j < output.length; j++) {
			Output h = output[j];
			HSSFCell hssfCell = hssfRowHead.createCell((short) j);
			hssfCell.setCellValue(h.getText());
		}
		for (int i = 0; i < contents.length; i++) {
			HSSFRow hssfRowData = hssfSheet.createRow(i + 1);
			String[] row = contents[i];
			for (int j = 0; j < row.length; j++) {
				HSSFCell hssfCell = hssfRowData.createCell((short) j);
				// Every value is stored as a text cell, so a number written here is read back by
				// the loaders as a string.
				hssfCell.setCellValue(row[j]);
			}
		}
		// The file is created or overwritten only after the whole workbook has been built in
		// memory.
		FileOutputStream fileoutputstream = new FileOutputStream(filePath);
		hssfworkbook.write(fileoutputstream);
		fileoutputstream.close();
	}

	/**
	 * 导出Excel
	 * 
	 * @param filePath
	 * @param output
	 *            设置表头
	 * @param contents
	 *            设置内容
	 */

	public static void writeExcelXlsx(String filePath, Output[] output,
			String[][] contents) throws IOException {

		// 声明一个工作薄

		XSSFWorkbook workbook = new XSSFWorkbook();

		workbook.getCreationHelper();

		XSSFSheet xssfSheet = workbook.createSheet();

		workbook.setSheetName(0, "sheet1");

		// The layout matches writeExcelXls: header in row 0, data from row 1, and every cell
		// stored as a string.
		XSSFRow hssfRowHead = xssfSheet.createRow(0);

		for (int j = 0; j < output.length; j++) {

			Output h = output[j];

			XSSFCell xssfCell = hssfRowHead.createCell((short) j);
			xssfCell.setCellValue(h.getText());
		}
		for (int i = 0; i < contents.length; i++) {

			XSSFRow xssfRowData = xssfSheet.createRow(i + 1);

			String[] row = contents[i];

			for (int j = 0; j < row.length; j++) {

				XSSFCell xssfCell = xssfRowData.createCell((short) j);

				xssfCell.setCellValue(row[j]);
			}
		}

		FileOutputStream fileoutputstream = new FileOutputStream(filePath);

		workbook.write(fileoutputstream);

		fileoutputstream.close();

	}

	/**
	 * 检索Excel中是否包含关键词
	 * 
	 * @param filePath
	 * @param keyWord
	 * @return
	 * @throws IOException
	 */
	public static boolean searchKeyWordXls(String filePath, String keyWord)
			throws IOException {
		boolean res = false;
		InputStream input = new FileInputStream(filePath);

		// The workbook is built straight from the input stream, unlike loadExcelXls, which goes
		// through POIFSFileSystem.
		HSSFWorkbook workbook = new HSSFWorkbook(input);

		if (workbook == null) {
			return res; // 如果excel文件有问题，直接返回
		}
		boolean breakSheet = false;
		int iSheetNum = workbook.getNumberOfSheets(); // excel sheet的数量
		// The three break flags end all the nested loops together. Each loop tests its flag in its
		// condition, so after a match the inner loops exit and no further sheets are scanned.
		for (int numSheets = 0; (numSheets < iSheetNum) && !breakSheet; numSheets++) { // 遍历Sheet
			if (workbook.getSheetAt(numSheets) == null) {
				continue;
			}
			HSSFSheet aSheet = workbook.getSheetAt(numSheets);
			boolean breakRow = false;
			for (int rowNumOfSheet = 0; (rowNumOfSheet <= aSheet
					.getLastRowNum()) && !breakRow; rowNumOfSheet++) { // 行遍历
				if (aSheet.getRow(rowNumOfSheet) == null) { // 若excel某行为null，则跳过此行继续向下遍历
					continue;
				}
				HSSFRow aRow = aSheet.getRow(rowNumOfSheet); // 获取第i行的数据
				boolean breakCell = false;
				for (short cellNumOfRow = 0; (cellNumOfRow <= aRow
						.getLastCellNum()) && !breakCell; cellNumOfRow++) { // getLastCellNum是获取最后一个不为空的列，是从1开始
					if (aRow.getCell(cellNumOfRow) == null) {
						continue; // 如果第j列为空则跳过
					}
					HSSFCell aCell = aRow.getCell(cellNumOfRow); // 获取第j列的第i行
					// Cells use the same type-to-text rules as the readers. A search for 42
					// matches a numeric cell through its text 42.0, and a formula cell is matched
					// on its formula text rather than its value.
					String cellValue = "";
					if (aCell.getCellType() == Cell.CELL_TYPE_NUMERIC) {// 如果类型是数值型
						cellValue = String.valueOf(aCell
								.getNumericCellValue());

					} else if (aCell.getCellType() == Cell.CELL_TYPE_BOOLEAN) {// 布尔类型
						cellValue = String
								.valueOf(aCell.getBooleanCellValue());

					} else if (aCell.getCellType() == Cell.CELL_TYPE_FORMULA) {// 公式

						cellValue = String.valueOf(aCell.getCellFormula());
					} else {
						cellValue = aCell.getStringCellValue();
					}
					// The test is a case-sensitive substring match, so an empty keyword matches
					// the first cell found.
					if ((cellValue != null) && cellValue.contains(keyWord)) {
						res = true;
						breakCell = true;
						breakRow = true;
						breakSheet = true;
					}
				}
			}
		}
		return res;
	}

	/**
	 * 检索Excel中是否包含关键词
	 * 
	 * @param filePath
	 * @param keyWord
	 * @return
	 * @throws IOException
	 */
	public static boolean searchKeyWordXlsx(String filePath, String keyWord)
			throws IOException {
		boolean res = false;
		InputStream input = new FileInputStream(filePath);

		XSSFWorkbook xwb = new XSSFWorkbook(input);

		if (xwb == null) {
			return res; // 如果excel文件有问题，直接返回
		}
		boolean breakSheet = false;
		for (int numSheet = 0; (numSheet < xwb.getNumberOfSheets())
				&& !breakSheet; numSheet++) {
			XSSFSheet xSheet = xwb.getSheetAt(numSheet);
			if (xSheet == null) {
				continue;
			}
			boolean breakRow = false;
			for (int rowNum = 0; (rowNum <= xSheet.getLastRowNum())
					&& !breakRow; rowNum++) {
				XSSFRow xRow = xSheet.getRow(rowNum);
				if (xRow == null) {
					continue;
				}
				boolean breakCell = false;
				for (int cellNum = 0; (cellNum <= xRow.getLastCellNum())
						&& !breakCell; cellNum++) { // 遍历所有的列
					XSSFCell xCell = xRow.getCell(cellNum);
					if (xCell == null) {
						continue;
					}
					String cellValue = "";
					if (xCell.getCellType() == Cell.CELL_TYPE_NUMERIC) { // 读取cell
						cellValue = String
								.valueOf(xCell.getNumericCellValue());
					} else if (xCell.getCellType() == Cell.CELL_TYPE_BOOLEAN) {
						cellValue = String
								.valueOf(xCell.getBooleanCellValue());
					} else if (xCell.getCellType() == Cell.CELL_TYPE_FORMULA) {
						cellValue = String.valueOf(xCell.getCellFormula());
					} else {
						cellValue = xCell.getStringCellValue();
					}
					// Same matching rule as the xls search: a case-sensitive substring test that
					// sets all three flags to stop the scan.
					if ((cellValue != null) && cellValue.contains(keyWord)) {
						res = true;
						breakCell = true;
						breakRow = true;
						breakSheet = true;
					}
				}
			}
		}
		return res;
	}

	/**
	 * Walks from the last row down to index 2 and removes each row whose entries are all null or
	 * empty, stopping at the first row that has any value. Rows 0 and 1 are never removed, and
	 * blank rows between filled rows stay. For example, with 5 rows where rows 3 and 4 are blank,
	 * i=4 and i=3 are removed, i=2 has a value, and 3 rows remain.
	 */
	private static void trim(List<String[]> list) {
		for (int i = list.size() - 1; i > 1; i--) {
			String[] row = list.get(i);
			boolean hasValue = false;
			for (int j = 0; j < row.length; j++) {
				if (row[j] != null && row[j].length() != 0) {
					hasValue = true;
					break;
				}
			}
			if (hasValue) {
				return;
			}
			list.remove(i);
		}
	}

	/**
	 * Loads a fixed local .xls file and prints the list. The output shows each array's default
	 * toString rather than the cell text.
	 */
	public static void main(String[] s) throws IOException {
		List<String[]> list = loadExcelXls("e:\\新生数据导入模版.xls");
		System.out.println(list);
	}
}
