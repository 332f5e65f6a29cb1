/*
 * Plain holder for a stamp page's id, title and url; the constructor takes the title first, then
 * the id.
 */
package com.priverix.feature.stamp;

public class StampPageInfo
{
    String id;
    String title;
    String url;
    
    public StampPageInfo(final String title, final String id, final String url) {
        super();
        this.title = title;
        this.id = id;
        this.url = url;
    }
}
