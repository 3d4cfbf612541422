/*
 * Declares an empty final class with no fields or methods.
 */
package com.zensator.teamprinter.rendering.render;

public final class BaseRenderKt {
}
