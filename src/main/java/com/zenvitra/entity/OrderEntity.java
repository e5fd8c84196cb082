/*
 * An order as shown on screen: title, content, a numeric search type, and coordinates kept as
 * strings. WorkOrderView reads only the title and content.
 */
package com.zenvitra.entity;

public class OrderEntity {
    private String title;
    private String content;
    /**
     * 1 保姆单, 2 家政单
     */
    private int searchType;
    private String latitude;
    private String longitude;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getSearchType() {
        return searchType;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
