/*
 * Empty package-private class with no members.
 */
package com.priverix.common.ui.widget.globalnavi;

class NaviPlaceholder {
}
