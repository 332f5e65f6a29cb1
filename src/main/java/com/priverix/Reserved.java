/*
 * Empty final class with no fields, methods or constructors declared.
 */
package com.priverix;

public final class Reserved {
}
