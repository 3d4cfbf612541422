/*
 * Holds five nested holder classes, Arguments, RequestCode, Prefs, Notifications and
 * PrintJobStatus, each with an eagerly built static INSTANCE and no other fields; the outer class
 * has its own INSTANCE as well.
 */
package com.zensator.teamprinter;

public final class Constants {
  public static final Constants INSTANCE = new Constants();

  public static final class Arguments {
    public static final Arguments INSTANCE = new Arguments();
  }

  public static final class RequestCode {
    public static final RequestCode INSTANCE = new RequestCode();
  }

  public static final class Prefs {
    public static final Prefs INSTANCE = new Prefs();
  }

  public static final class Notifications {
    public static final Notifications INSTANCE = new Notifications();
  }

  public static final class PrintJobStatus {
    public static final PrintJobStatus INSTANCE = new PrintJobStatus();
  }
}
