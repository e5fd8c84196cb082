/*
 * Logout confirmation dialog. Confirm hands this fragment to the listener, which must be set
 * before a click. Cancel just dismisses the dialog.
 */
package com.zenvitra.tvorder.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class ExitDialog extends DialogFragment {
    private OnDialogClickListener mListener;

    public static ExitDialog newInstance() {
        return new ExitDialog();
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage("确定要退出登录吗？")
                .setPositiveButton("确定", (dialog, which) -> mListener.onConfirmClick(this))
                .setNegativeButton("取消", (dialog, which) -> dismiss())
                .create();
    }

    public interface OnDialogClickListener {
        void onConfirmClick(DialogFragment dialogFragment);
    }
}
