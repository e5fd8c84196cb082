/*
 * Update prompt. A Handler on the main looper shows a dialog with UpdateInfo's version and the
 * current version name taken from the message. Confirming opens the download URL with an
 * ACTION_VIEW intent. The negative button only closes the dialog. Messages may be sent from any
 * thread, because they are handled on the main thread.
 */
package com.zenvitra.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenvitra.baselib.bean.UpdateInfo;

public class UpdateUtil {
    private final Context mContext;
    private final UpdateInfo mUpdateInfo;

    /** Message 0, whose obj is the current version name, shows the dialog. */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                showUpdateDialog((String) msg.obj);
            }
        }
    };

    public UpdateUtil(Context context, UpdateInfo updateInfo) {
        mContext = context;
        mUpdateInfo = updateInfo;
    }

    private void showUpdateDialog(String currentVersion) {
        // Built on mContext, which must be able to host a dialog, such as an activity.
        new AlertDialog.Builder(mContext)
                .setTitle("发现新版本")
                .setMessage("新版本：" + mUpdateInfo.getVersion() + "\n当前版本：" + currentVersion)
                .setPositiveButton("立即更新", (dialog, which) -> mContext.startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse(mUpdateInfo.getUrl()))))
                .setNegativeButton("以后再说", null)
                .show();
    }
}
