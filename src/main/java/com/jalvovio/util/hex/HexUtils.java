/*
 * Converts an int into a fixed 32-character binary string and sets one bit position in such a
 * string to '1' or '0'; main shows both on the value 3.
 */
package com.jalvovio.util.hex;

import org.apache.commons.lang.StringUtils;

public class HexUtils {

    public static void main(String[] args) {
        int source = 3;
        String sourceStr = toFullBinaryString(source);
        System.out.println(sourceStr);
        String result = replace(sourceStr,0,false);
        System.out.println(result);

    }

    public static String toFullBinaryString(int num) {
        char[] chs = new char[Integer.SIZE];
        for(int i = 0; i < Integer.SIZE; i++) {
            // Bit i of num goes to position 31 - i, so the most significant bit comes first: 3
            // yields thirty '0's followed by "11", and a negative number starts with '1'.
            chs[Integer.SIZE - 1 - i] = (char)(((num >> i) & 1) + '0');
        }
        return new String(chs);
    }

    /**
     * @param index 0开始
     */
    public static String replace(String str,int index,boolean isTrue){
        // A string that is not exactly 32 characters long, including null, or an index outside
        // 0..31, throws.
        if(StringUtils.length(str) ==Integer.SIZE && index < Integer.SIZE && index >=0){
            char[] arr = str.toCharArray();
            // Index counts from the right end, so index 0 is the lowest bit: with index 0 and
            // false, "...011" becomes "...010".
            arr[arr.length-index-1] =isTrue?'1':'0';
            return new String(arr);
        }else{
            throw new IllegalArgumentException("err argument");
        }

    }

}
