/*
 * Binding variable ids this library's layouts use.
 */
package com.cybetro.utils;

/**
 * Ids of this library's binding variables.
 */
public class BR {
  public static final int _all = 0;

  public static final int text = 1;
}
