/*
 * Declares an empty final class with no fields or methods.
 */
package com.zensator.teamprinter.ui.adapter.models;

public final class OfficeItemKt {}
