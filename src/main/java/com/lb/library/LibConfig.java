/*
 * One process-wide mutable debug switch, off until some code sets it.
 */
package com.lb.library;

public class LibConfig {
    public static boolean debug = false;
}
