/*
 * Declares an empty final class with no fields or methods.
 */
package com.zensator.teamprinter.data.models;

public final class PrintJobKt {}
