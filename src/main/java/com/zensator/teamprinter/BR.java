package com.zensator.teamprinter;

/**
 * Declares no fields or methods.
 */
public class BR {
}
