/*
 * The logged-in user's name, token and coordinates. UserManage stores it as JSON, and
 * ServiceManager sends its token with each request.
 */
package com.zenvitra.entity;

public class UserInfo {
    private String name;
    private String token;
    private double latitude;
    private double longitude;

    public String getName() {
        return name;
    }

    public String getToken() {
        return token;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
