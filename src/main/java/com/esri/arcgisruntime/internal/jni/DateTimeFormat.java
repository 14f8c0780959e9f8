/*
 * Maps date and time format names to the int codes that cross the native boundary, running from 0
 * to 17 without gaps. fromValue turns a code back into a constant by linear search.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * Date and time formats.
 */
public enum DateTimeFormat {
    DAYSHORTMONTHYEAR(0), 
    LONGDATE(1), 
    LONGMONTHDAYYEAR(2), 
    LONGMONTHYEAR(3), 
    SHORTDATE(4), 
    SHORTDATELE(5), 
    SHORTDATELELONGTIME(6), 
    SHORTDATELELONGTIME24(7), 
    SHORTDATELESHORTTIME(8), 
    SHORTDATELESHORTTIME24(9), 
    SHORTDATELONGTIME(10), 
    SHORTDATELONGTIME24(11), 
    SHORTDATESHORTTIME(12), 
    SHORTDATESHORTTIME24(13), 
    SHORTMONTHYEAR(14), 
    YEAR(15), 
    LONGTIME(16), 
    SHORTTIME(17);

    private final int mValue;

    private DateTimeFormat(final int newValue) { mValue = newValue; }
    
    /**
     * Method fromValue.
     * @param value int
     * @return results DateTimeFormat
     * @throws UnsupportedOperationException
     */
    public static DateTimeFormat fromValue(int value) {
        DateTimeFormat result = null;
        for (DateTimeFormat resultType : values()) {
            if (value == resultType.mValue) {
                result = resultType;
                break;
            }
        }
        // Any code outside 0 to 17, such as 18 or -1, leaves result null, so the method throws
        // UnsupportedOperationException rather than returning null.
        if (result == null) {
            throw new UnsupportedOperationException("Value " + value + " not found in CoreDateTimeFormat.values()");
        }
        
        return result;
    }

}
