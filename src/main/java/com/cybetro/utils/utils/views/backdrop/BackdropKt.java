/*
 * Declares a final class with no declared fields or methods.
 */
package com.cybetro.utils.utils.views.backdrop;

public final class BackdropKt {
}
