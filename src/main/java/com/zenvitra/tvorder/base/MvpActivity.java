/*
 * Adds a presenter to BaseActivity and implements the presenter callbacks with toasts and the
 * inherited Gloading holder. The presenter is created and attached before super.onCreate, so it
 * already exists when initView and initData run. onDestroy detaches it after the base class has
 * unregistered from EventBus. Toasts use the application context, and failures are mapped to
 * messages by exception type.
 */
package com.zenvitra.tvorder.base;

import android.os.Bundle;

import com.zenvitra.baselib.mvp.BasePresenter;
import com.zenvitra.baselib.mvp.PresenterView;
import com.zenvitra.baselib.net.ApiException;
import com.zenvitra.util.ToastUtil;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

public abstract class MvpActivity<P extends BasePresenter> extends BaseActivity implements PresenterView {
    public P mPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must precede super.onCreate, because the base onCreate calls initView and initData,
        // which may use mPresenter.
        mPresenter = initPresenter();
        if (mPresenter != null) {
            mPresenter.addView(this);
        }
        super.onCreate(savedInstanceState);
    }


    /**
     * 获取presenter 实例
     *
     * @return P
     */
    protected abstract P initPresenter();

    /**
     * Runs the base teardown, including any EventBus unregistration, first, then detaches the
     * presenter from this view.
     */
    protected void onDestroy() {
        super.onDestroy();

        if (mPresenter != null) {
            mPresenter.detattch();
        }

    }

    @Override
    public void showToast(int id) {
        // The application context keeps the toast independent of this activity's lifecycle.
        ToastUtil.show(getApplicationContext(), id);

    }

    @Override
    public void showToast(String str) {
        ToastUtil.show(getApplicationContext(), str);

    }

    @Override
    public void onFailed(Throwable e) {
        // Token-expired ApiExceptions are silent, other ApiExceptions show their message, network
        // errors show a fixed network-unavailable text and anything else shows a generic failure
        // text.
        if (e instanceof ApiException) {

            ApiException apiException = (ApiException) e;
            if (!apiException.isTokenExpried()) {
                ToastUtil.show(getApplicationContext(), apiException.getMessage());
            }

        } else if (e instanceof UnknownHostException || e instanceof SocketTimeoutException) {
            ToastUtil.show(getApplicationContext(), "当前网络不可用，请稍后重试");
            e.printStackTrace();
        } else if (e instanceof ConnectException) {
            ToastUtil.show(getApplicationContext(), "当前网络不可用，请稍后重试");
            e.printStackTrace();
        } else {
            e.printStackTrace();
            ToastUtil.show(getApplicationContext(), "请求失败");
        }
    }




    @Override
    public void onSuccess() {

    }


    @Override
    public void onCompleted() {


    }


    @Override
    public void showLoading() {
        // mHolder is only non-null when the subclass set mLoadingLayout in initView, so activities
        // without a loading container ignore these calls.
        if (mHolder != null) {
            mHolder.showLoading();
        }

    }

    @Override
    public void showFailed(String msg) {


        if (mHolder != null) {
            mHolder.showLoadFailed();
        }
    }

    @Override
    public void showSuccess() {
        if (mHolder != null) {
            mHolder.showLoadSuccess();
        }

    }

    @Override
    public void closeLoading() {
        if (mHolder != null) {
            mHolder.showLoadSuccess();
        }
    }



    @Override
    public void showEmpty(String t) {
        if (mHolder != null) {
            mHolder.showEmpty(t);
        }
    }

    /**
     * Shows the empty state with text t for a null or empty list, and the content state for any
     * non-empty list.
     */
    public void showEmpty(List list, String t) {
        if (mHolder != null) {
            if (list == null || list.isEmpty()) {
                mHolder.showEmpty(t);
            } else {
                mHolder.showLoadSuccess();
            }
        }
    }

    @Override
    public void retry() {
    }






}
