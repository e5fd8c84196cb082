/*
 * Callbacks a presenter uses to drive its screen: result notifications, toasts, the loading,
 * failed and empty states, and retry.
 */
package com.zenvitra.baselib.mvp;

public interface PresenterView {
    void onFailed(Throwable e);

    void onSuccess();

    void onCompleted();

    void showToast(int id);

    void showToast(String str);

    void showLoading();

    void showFailed(String msg);

    void showSuccess();

    void closeLoading();

    void showEmpty(String t);

    void retry();
}
