/*
 * Version number and download URL that UpdateUtil shows in its dialog and opens when the user
 * confirms.
 */
package com.zenvitra.baselib.bean;

public class UpdateInfo {
    private int version;
    private String url;

    public int getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }
}
