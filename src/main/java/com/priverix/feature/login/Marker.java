/*
 * Empty package-private class with no fields or methods.
 */
package com.priverix.feature.login;

class Marker {
}
