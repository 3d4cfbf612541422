/*
 * Declares an empty final class with no fields or methods.
 */
package com.zensator.teamprinter.ui.activity.purchase;

public final class PaymentMethodHolderKt {}
