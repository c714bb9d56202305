/*
 * Static number helpers: parsing strings with a choice between throwing and returning zero,
 * rounding doubles to two or four decimals, formatting values for display, BigDecimal-based
 * arithmetic on doubles and Longs, and currency and percent text in the default locale.
 */
package com.jalvovio.util.basic;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

public class DataDealUtil {
	
	public static final String ZEROFORMAT = "0.00";
	
	public static final String DOUBLEFORMAT = "#.####";
	
	/**
	 * Tries long first, then double, so "12", "1.5", "1e3" and "NaN" all pass; a null gets past
	 * parseLong's NumberFormatException but parseDouble then throws an uncaught
	 * NullPointerException.
	 */
	public static boolean isNumber(String str){
		try {  
			Long.parseLong(str);  
            return true;  
        } catch (NumberFormatException e1) {  
            try {  
            	Double.parseDouble(str);  
                return true;  
            } catch (NumberFormatException e2) {  
                
            }  
        }  
		return false;
	}
	
	/**
	 * NumberUtils.isDigits accepts only non-empty strings made wholly of digits, so "1.5" and "-3"
	 * give false.
	 */
	public static boolean isPointNumber(String str){
		return NumberUtils.isDigits(str);
	}
	
	/**
	 * 强制转int
	 */
	public static Integer getIntegerFromStr(String str,boolean exceptionFlag) throws Exception{
		// Blank means null, empty or whitespace only; with exceptionFlag false, blank and
		// unparsable input both return 0, e.g. "abc" gives 0, indistinguishable from a real "0".
		Integer i = 0;
		if(StringUtils.isBlank(str)){
			if(exceptionFlag){
				throw new Exception("字符串为空");
			}else{
				return i;
			}
		}
		try{
			i = Integer.parseInt(str);
		}
		catch (NumberFormatException e) {  
			if(exceptionFlag){
				throw new Exception("不是数字,无法转换");
			}
			return i;
        }
		return i;
	}
	
	/**
	 * 强制转Long
	 */
	public static Long getLongFromStr(String str,boolean exceptionFlag) throws Exception{
		// Same rules as getIntegerFromStr, returning 0L on blank or unparsable input when
		// exceptionFlag is false.
		Long l = 0L;
		if(StringUtils.isBlank(str)){
			if(exceptionFlag){
				throw new Exception("字符串为空");
			}else{
				return l;
			}
		}
		try{
			l = Long.parseLong(str);
		}catch(NumberFormatException e){
			if(exceptionFlag){
				throw new Exception("不是数字,无法转换");
			}
			return l;
		}
		return l;
	}
	
	/**
	 * 强制转double
	 */
	public static Double getDoubleFromStr(String str,boolean exceptionFlag) throws Exception{
		// Same rules again; parseDouble also accepts forms such as "1e3" and "NaN".
		Double d = 0.0;
		if(StringUtils.isBlank(str)){
			if(exceptionFlag){
				throw new Exception("字符串为空");
			}else{
				return d;
			}
		}
		try{
			d = Double.parseDouble(str);
		}catch(NumberFormatException e){
			if(exceptionFlag){
				throw new Exception("不是数字,无法转换");
			}
			return d;
		}
		return d;
	}
	
	
	public static double formatDouble(double value) {
		// Rounds to at most two decimals using DecimalFormat's HALF_EVEN, e.g. 1.125 gives 1.12;
		// the text is written with a '.' separator whatever the default locale, so it parses back.
		DecimalFormat df=new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT));      
	    String resultNum;
	    try{    
	        resultNum = df.format(value);             
	        return  Double.parseDouble(resultNum);   
	    }catch(Exception ex) {    
	        ex.printStackTrace();    
	    }   
	    // Reached only when formatting or parsing threw; the stack trace is printed and 0 is
	    // returned.
	    return 0;
	}
	
	/**
	 * Like formatDouble but keeps up to four decimals through DOUBLEFORMAT, e.g. 3.14159265 gives
	 * 3.1416.
	 */
	public static double formatDouble4(double value) {
		DecimalFormat df=new DecimalFormat(DOUBLEFORMAT, DecimalFormatSymbols.getInstance(Locale.ROOT));      
	    String resultNum;
	    try{    
	        resultNum = df.format(value);             
	        return  Double.valueOf(resultNum);   
	    }catch(Exception ex) {    
	        ex.printStackTrace();    
	    }   
	    return 0;
	}
	
	/**
	 * 第一个参数是double类型数值，第二个参数是格式化的模板，如#,##  0.00等等，第三个参数是当第一个参数为0时，需要转换成字符串显示的内容
	 * 如果模板为""为空，并且double值为0，则返回"0.00"
	 * 如，调用方法 ：dispValue=doubleNumericDisp(dispValue, "#,##0.00","0.00"); 
	 * 当输入的参数为        doubleNumericDisp(0, "#,##0.0000",""); 
	 * 返回字符串为：   "0.00"
	 * 当输入的参数为        doubleNumericDisp(0, "#,##0.0000","0.0000"); 
	 * 返回字符串为：   "0.0000"
	 * 当输入的参数为       doubleNumericDisp(4352, "#,##0.0000","0.0000"); 
	 * 返回字符串为：  "4,352.0000"
	 * @return String
	 */
	public static String doubleNumericDisp(double num,String formatStr,String zeroFormatStr){
		// Any nonzero value, negative included, is formatted with the default locale's symbols; 0
		// and -0.0 both compare equal to 0 and take the zero text.
		if(num!=0){
			if(StringUtils.isNotBlank(formatStr)){
				return new DecimalFormat(formatStr).format(num);
			}else{
				return new DecimalFormat(DOUBLEFORMAT).format(num);
			}
			
		}else{
			if(StringUtils.isNotBlank(zeroFormatStr) ){
				return zeroFormatStr;
			}else{
				return ZEROFORMAT;
			}
		}
	}
	/**
	 * 保留两位小数显示，不足两位时补0
	 */
	public static String doubleNumericDisp2(double num){
		// Pads the "#.##" output to two decimals: 3.5 gives "3.5" then "3.50", 7 gives "7" then
		// "7.00", and 0 yields ZEROFORMAT "0.00" unchanged.
		String valueStr = doubleNumericDisp(num, "#.##",ZEROFORMAT);
		if(valueStr.contains(".")){
			if(valueStr.indexOf(".")==valueStr.length()-2){
				valueStr = valueStr+"0";
			}
		}else{
			valueStr = valueStr+".00";
		}
		return valueStr;
	}
	
	
	/**
	 * Double加法
	 * @param d1
	 * @param d2
	 * @return
	 */
	public static  double getDoubleAdd(double d1,double d2){
		// new BigDecimal(double) keeps the exact binary value of each argument, so the sum is
		// exact for those values and is rounded only once, by doubleValue.
		BigDecimal b1  =  new  BigDecimal(d1);
		BigDecimal b2  =  new  BigDecimal(d2);
		return b1.add(b2).doubleValue();
	}
	/**
	 * Double 减法
	 * @param d1
	 * @param d2
	 * @return
	 */
	public static double getDoubleSub(double d1,double d2){
		BigDecimal b1  =  new  BigDecimal(d1);
		BigDecimal b2  =  new  BigDecimal(d2);
		return b1.subtract(b2).doubleValue();
	}

	/**
	 * Double 乘法
	 * @param d1
	 * @param d2
	 * @return
	 */
	public static double getDoubleMul(double d1, double d2) {
		BigDecimal b1  =  new  BigDecimal(d1);
		BigDecimal b2  =  new  BigDecimal(d2);
		return b1.multiply(b2).doubleValue();
	}

	/**
	 * Double 除法
	 * @param d1
	 * @param d2
	 * @param len 保留小数点位数
	 * @return
	 */
	public static double getDoubleDiv(double d1, double d2, int len) {
		BigDecimal b1  =  new  BigDecimal(d1);
		BigDecimal b2  =  new  BigDecimal(d2);
		// The quotient is rounded HALF_UP to len decimals, e.g. 10/3 with len 2 gives 3.33; a zero
		// d2 throws ArithmeticException.
		return b1.divide(b2,len, BigDecimal.ROUND_HALF_UP).doubleValue();
		
	}
	
	/**
	 * double四舍五入
	 * @param dStr
	 * @param len
	 * @return
	 */
	public static  BigDecimal getDoubleRound(String dStr, int len) {
		// Parsing the string avoids binary error, and dividing by ONE at scale len rounds HALF_UP,
		// so "102.145" with len 2 gives 102.15; a non-numeric string throws NumberFormatException.
		BigDecimal b1  =  new  BigDecimal(dStr);
		BigDecimal b2  =  BigDecimal.ONE;
		BigDecimal vRevVal = b1.divide(b2,len, BigDecimal.ROUND_HALF_UP);
		return vRevVal;
	}
	
	/**
	 * Long 加法
	 * @param l1
	 * @param l2
	 * @return
	 */
	public static Long getLongAdd(Long l1, Long l2) {
		// The sum is exact in BigDecimal, but longValue keeps only the low 64 bits, so
		// Long.MAX_VALUE + 1 returns Long.MIN_VALUE; a null argument throws NullPointerException
		// on unboxing.
		BigDecimal bd1 = new BigDecimal(l1);
		BigDecimal bd2 = new BigDecimal(l2);
		BigDecimal bd3 = bd1.add(bd2);
		return bd3.longValue();
	}
	
	/**
	 * long 减法
	 * @param l1
	 * @param l2
	 * @return
	 */
	public static Long getLongSub(Long l1, Long l2) {
		BigDecimal bd1 = new BigDecimal(l1);
		BigDecimal bd2 = new BigDecimal(l2);
		BigDecimal bd3 = bd1.subtract(bd2);
		return bd3.longValue();
	}
	
	/**
	 * long 乘法  --Double
	 * @param l1
	 * @param l2
	 * @return
	 */
	public static Double getLongMultiply(Long l1, Long l2) {
		// Returned as a double, so products beyond 2^53 lose low digits instead of wrapping.
		BigDecimal bd1 = new BigDecimal(l1);
		BigDecimal bd2 = new BigDecimal(l2);
		BigDecimal bd3 = bd1.multiply(bd2);
		return bd3.doubleValue();
	}
	
	/**
	 * long 除法
	 * @return
	 */
	public static Double getLongDivide(Long l1,Long l2,int point) {
		BigDecimal bd1 = new BigDecimal(l1);
		BigDecimal bd2 = new BigDecimal(l2);
		// Rounds HALF_EVEN, unlike getDoubleDiv's HALF_UP: 5/2 with point 0 gives 2, 7/2 gives 4.
		BigDecimal bd3 = bd1.divide(bd2, point, BigDecimal.ROUND_HALF_EVEN);
		return bd3.doubleValue();
	}

	/**
	 * 金额类型显示
	 * @param d1
	 * @return
	 */
	public static String getCurrencyFormat(Double d1) {
		if(d1 == null)
			return "";
		// Currency symbol, grouping and decimal places come from the JVM default locale.
		NumberFormat currencyFormat = NumberFormat.getCurrencyInstance();
		return currencyFormat.format(d1);
	}
	
	/**
	 * 百分比类型显示
	 * @param fractionDigits 小数位数
	 * @return
	 */
	public static String getPercentFormat(Double d1, Integer fractionDigits) {
		if(d1 == null)
			return "";
		if(fractionDigits == null)
			fractionDigits = 2;
		NumberFormat percentFormat = NumberFormat.getPercentInstance();
		// A percent formatter's own maximum is already 0 digits, so 0 needs no call; with the
		// default 2, 0.1234 gives "12.34%".
		if(fractionDigits != 0)
			percentFormat.setMaximumFractionDigits(fractionDigits);
		return percentFormat.format(d1);
	}
	
	public static void main(String[] args) {
		System.out.println(getDoubleRound("102.145",2));
	}
}
