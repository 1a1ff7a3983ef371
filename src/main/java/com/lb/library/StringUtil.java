/*
 * Static key helper; trim removes every character at or below U+0020, control characters included,
 * not only spaces.
 */
package com.lb.library;

public class StringUtil {
    /**
     * The key without surrounding blanks; null gives "".
     */
    public static String normalizeKey(String key) {
        return key == null ? "" : key.trim();
    }
}
