package com.zensator.teamprinter;

/**
 * Ids of the binding variables, as DataBinderMapperImpl.InnerBrLookup names them.
 */
public class BR {
  public static final int _all = 0;

  public static final int text = 1;

  public static final int item = 2;

  public static final int subtitle = 3;

  public static final int profile = 4;

  public static final int office = 5;

  public static final int printJob = 6;

  public static final int contentType = 7;
}
