/*
 * Order holding only a title. The tests feed arrays of it to ListAdapter rows.
 */
package com.zenvitra.entity;

public class WorkerOrderEntity {
    private String title;

    public String getTitle() {
        return title;
    }
}
