/*
 * Declares an empty response class that holds an empty inner class.
 */
package com.zensator.teamprinter.rest.response;

public final class CustomerKeyResponse {
    public final class AssociatedObject {}
}
