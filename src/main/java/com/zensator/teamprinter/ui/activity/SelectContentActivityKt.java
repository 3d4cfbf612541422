/*
 * Declares an empty final class with no fields or methods.
 */
package com.zensator.teamprinter.ui.activity;

public final class SelectContentActivityKt {}
