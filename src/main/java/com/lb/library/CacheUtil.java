/*
 * Tells whether a path names an existing regular file; a null path or a directory answers false.
 */
package com.lb.library;

import java.io.File;

public class CacheUtil {
    public static boolean isCached(String path) {
        return path != null && new File(path).isFile();
    }
}
