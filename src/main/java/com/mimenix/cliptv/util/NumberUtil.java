/*
 * Pads numbers below ten with a leading zero: 7 gives "07", and 12 gives "12".
 */
package com.mimenix.cliptv.util;

public class NumberUtil {

    public static String decimalFormat(int i){
        if(i < 10){
            return "0" + i;
        }

        return i + "";
    }
}
