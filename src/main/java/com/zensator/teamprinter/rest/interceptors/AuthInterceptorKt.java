/*
 * Declares an empty final class with no fields or methods.
 */
package com.zensator.teamprinter.rest.interceptors;

public final class AuthInterceptorKt {}
