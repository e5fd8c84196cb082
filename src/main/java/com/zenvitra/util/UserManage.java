/*
 * Saves, reads and clears the logged-in UserInfo as JSON under a single key in the private "login"
 * preferences. Nothing is cached in memory, so each read parses the stored JSON again.
 */
package com.zenvitra.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.zenvitra.entity.UserInfo;
import com.zenvitra.tvorder.App;

/**
 * The logged-in user, kept in SharedPreferences so that a login outlives a restart.
 */
public class UserManage {
    private static final UserManage instance = new UserManage();
    private static final String KEY_USER = "user_info";

    public static UserManage getInstance() {
        return instance;
    }

    private SharedPreferences preferences() {
        // Looked up through App on every call, so this works only after App.onCreate.
        return App.getInstance().getSharedPreferences("login", Context.MODE_PRIVATE);
    }

    public void saveLoginInfo(UserInfo userInfo) {
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // a read right after sees the new user.
        preferences().edit().putString(KEY_USER, new Gson().toJson(userInfo)).apply();
    }

    /** null when nobody is logged in */
    public UserInfo getLoginUserInfo() {
        // With nothing stored, getString returns null, and Gson returns null for null input.
        return new Gson().fromJson(preferences().getString(KEY_USER, null), UserInfo.class);
    }

    public void clearLoginInfo() {
        preferences().edit().remove(KEY_USER).apply();
    }
}
