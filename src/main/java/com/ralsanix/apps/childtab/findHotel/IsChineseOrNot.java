/*
 * Two static string tests with no state: one scans characters for CJK Unicode blocks, the other
 * looks for a fixed three-char sequence. Both return false on null.
 */
package com.ralsanix.apps.childtab.findHotel;

/**
 * Helps FindHotelScanActivity tell whether scanned bytes read as UTF-8 or as GB2312.
 */
public class IsChineseOrNot {

    /**
     * True when the text holds at least one Chinese character or Chinese punctuation mark.
     */
    public static boolean isChineseCharacter(String str) {
        if (str == null) {
            return false;
        }
        for (char c : str.toCharArray()) {
            // Each char is tested on its own, so a character outside the Basic Multilingual Plane
            // arrives as two surrogates that match none of the listed blocks.
            Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
            // The full-width block also holds full-width Latin letters and digits, so "ＡＢ" returns
            // true as well.
            if (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                    || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                    || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                    || ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                    || ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the raw scanned text (one char per byte, as ISO-8859-1) holds the UTF-8 bytes of the
     * replacement character U+FFFD, which only a UTF-8 encoder writes: the content is UTF-8.
     */
    public static boolean isSpecialCharacter(String str) {
        return str != null && str.contains("\u00EF\u00BF\u00BD");
    }
}
