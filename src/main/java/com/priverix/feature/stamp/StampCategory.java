/*
 * Shop list categories and the string codes the adapter stores and compares: RANKING is "1", ALL
 * is "2".
 */
package com.priverix.feature.stamp;

enum StampCategory {
    RANKING("1"),
    ALL("2");

    private String value;

    private StampCategory(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }
}
