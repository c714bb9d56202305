/*
 * Converts between A1-style cell references and Points whose x is the zero-based row index and y
 * the zero-based column index, using POI's CellReference for both directions. getCellPos formats
 * through CellReference and then strips any '$' absolute markers with dropDollar, so results are
 * always plain references such as "B3". Other helpers map a number from 0 to 25 to a column letter
 * and list the points along a single row or column.
 */
package com.jalvovio.util.poi;

import java.awt.Point;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.util.CellReference;

/**
 * 坐标公式解析类
 */
public class AxisFormulaTrans {


	/**
	 * Parses the reference with POI, so "B3" gives Point(2, 1): row 2, column 1.
	 */
	public static Point getCellPoint(String cellPos){

		if (StringUtils.isBlank(cellPos))
			return null;

		CellReference cr = new CellReference(cellPos);
		if (cr== null){
			return null;
		}

		return new Point(cr.getRow(), cr.getCol());

	}

	/**
	 * Truncates the Point's coordinates to int, so point.x is the row and point.y the column.
	 */
	public static String getCellPos(Point point){

		return getCellPos((int)point.getX(), (int)point.getY());

	}


	/**
	 * 修改该代码的时候,依赖于org.apache.poi的解析方式
	 * @param x
	 * @param y
	 * @return
	 */
	public static String getCellPos(int x, int y){
		// Either index being negative gives null rather than an exception from POI.
		if (x < 0 || y < 0)
			return null;

		// Row x and column y: (2, 1) formats as B3.
		CellReference cr = new CellReference(x, y);
		String formatStr = cr.formatAsString();

		return dropDollar(formatStr);

	}
	
	/**
	 * 去除$ 
	 * @param str
	 * @return
	 */
	public static String dropDollar(String str){	

		// Null, empty and whitespace-only input comes back unchanged.
		if (StringUtils.isBlank(str))
			return str;
		
		if (!StringUtils.contains(str, '$'))
			return str;

		// "$B$3" splits into ["B","3"] because empty pieces are dropped, and joins back as "B3";
		// "$B3" gives the single piece "B3".
		String[] sbs = StringUtils.split(str, '$');
		
		return StringUtils.join(sbs);
	}

	/**
	 * Same row/column Point order as getCellPoint(String); a null cell gives null.
	 */
	public static Point getCellPoint(Cell cell){

		if (cell != null)
			return new Point(cell.getRowIndex(), cell.getColumnIndex());

		return null;

	}

	public static String getCellFormatStr(Cell cell){

		if (cell != null)
			return getCellPos(cell.getRowIndex(), cell.getColumnIndex());

		return null;

	}

	/**
	 * Only 0 to 25 map to a letter (0 gives "A", 24 gives "Y"); any other key gives null. The map
	 * is rebuilt on every call.
	 */
	public static String getValue(int key){

		if (key < 0 || key > 25)
			return null;

		HashMap<String, String> maps = new HashMap<String, String>();
		maps.put("0", "A");
		maps.put("1", "B");
		maps.put("2", "C");
		maps.put("3", "D");
        maps.put("4", "E");
        maps.put("5", "F");
        maps.put("6", "G");
        maps.put("7", "H");
        maps.put("8", "I");
        maps.put("9", "J");
        maps.put("10", "K");
        maps.put("11", "L");
        maps.put("12", "M");
        maps.put("13", "N");
        maps.put("14", "O");
        maps.put("15", "P");
        maps.put("16", "Q");
        maps.put("17", "R");
        maps.put("18", "S");
        maps.put("19", "T");
        maps.put("20", "U");
        maps.put("21", "V");
        maps.put("22", "W");
        maps.put("23", "X");
        maps.put("24", "Y");
        maps.put("25", "Z");

        return maps.get(Integer.toString(key));

	}

	/**
	 * Lists every point from first to last inclusive along one axis. If the rows match, it walks
	 * the columns; if the columns match, it walks the rows. When both match, the second loop
	 * replaces the list with the single point. When neither matches, or the last index is smaller
	 * than the first, the result is null or empty.
	 */
	public static List<Point> getAxisValue(int firstX, int firstY, int lastX, int lastY)
    {
        List<Point> pList = null;

        //横向循环
        if (firstX == lastX)
        {
            pList = new ArrayList<Point>();

            // firstX is the fixed row; columns run from firstY up to lastY, e.g. (2,1)-(2,3) gives
            // (2,1),(2,2),(2,3).
            for (int i = firstY; i <= lastY; i++)
            {
                pList.add(new Point(firstX, i));
            }
        }

        //纵向循环
        if (firstY == lastY)
        {
            pList = new ArrayList<Point>();

            for (int i = firstX; i <= lastX; i++)
            {
                pList.add(new Point(i, firstY));
            }
        }

        return pList;

    }

	/**
	 * Prints B3, the parsed point back as row 2 and column 1, and "Y".
	 */
	public static void main(String[] args) {
		 
		 int x = 2, y = 1;
		 
		 System.out.println(getCellPos(x, y));
		System.out.println(getCellPoint(getCellPos(x, y)));
		System.out.println(getValue(24));

	}

}
