/*
 * Short-duration toast helpers. The id overload looks up the string first. The context-free
 * overload uses the App instance.
 */
package com.zenvitra.util;

import android.content.Context;
import android.widget.Toast;

import com.zenvitra.tvorder.App;

public class ToastUtil {
    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int id) {
        show(context, context.getString(id));
    }

    public static void show(String msg) {
        // Works only after App.onCreate has set the instance.
        show(App.getInstance(), msg);
    }
}
