/*
 * Holds a list read from a reply. Only a getter exists.
 */
package com.zenvitra.baselib.bean;

import java.util.List;

public class ListBean<T> {
    private List<T> list;

    public List<T> getList() {
        return list;
    }
}
