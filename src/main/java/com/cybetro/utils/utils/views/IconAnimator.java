/*
 * Declares a public class with no declared fields or methods.
 */
package com.cybetro.utils.utils.views;

public class IconAnimator {
}
