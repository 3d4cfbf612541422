/*
 * Holds one eagerly created shared instance of a memberless final class.
 */
package com.cybetro.utils.utils;

public final class YTimeUtils {
    public static final YTimeUtils instance = new YTimeUtils();
}
