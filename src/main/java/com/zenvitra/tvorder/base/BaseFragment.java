/*
 * Base for MVP fragments that builds the view, wires a presenter and maps presenter callbacks onto
 * a Gloading loading holder and toasts. onCreateView creates the presenter, attaches the fragment
 * as its view, optionally registers with EventBus, then calls initView, initDataView and initData
 * in that order before returning the view. onDestroyView undoes the presenter attachment and the
 * EventBus registration. Failures become toasts chosen by exception type, and each loading-state
 * method does nothing when no holder was built.
 */
package com.zenvitra.tvorder.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenvitra.baselib.mvp.BasePresenter;
import com.zenvitra.baselib.mvp.PresenterView;
import com.zenvitra.baselib.net.ApiException;
import com.zenvitra.util.ToastUtil;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import widget.loading.Gloading;

public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements PresenterView {


    protected FrameLayout mLoadingLayout;

    /**
     * 视图控件
     */
    protected View mView;
    protected P mPresenter;

    protected Gloading.Holder mHolder;

    protected RelativeLayout mTitleBar;

    protected TextView mTitleText;

    protected ImageButton mTitleRightImgBtn;
    protected TextView mTitleRightText;

    protected Button mTitleLeftBtn;
    protected ImageButton mTitleLeftImgBtn;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // The inflated view is kept in mView, so if the fragment's view is created again the same
        // instance is reused and only the hooks below run again; inflating with a null parent
        // drops the root layout parameters from the XML.
        if (mView == null) {
            mView = inflater.inflate(getLayoutResId(), null);
        }
        // A new presenter is created on every onCreateView and the previous one is detached in
        // onDestroyView, so each view lifetime has its own presenter.
        mPresenter = initPresenter();
        if (mPresenter != null) {
            mPresenter.addView(this);
        }
        if (isUseEventBus()) {
            EventBus.getDefault().register(this);
        }
        initView(mView);
        initDataView();
        initData();
        return mView;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * 获取布局的id
     *
     * @return int
     */
    protected abstract int getLayoutResId();

    /**
     * 获取presenter
     *
     * @return P
     */
    protected abstract P initPresenter();


    protected abstract void initView(View view);

    protected boolean isUseEventBus() {
        return false;
    }

    protected void initDataView() {
        if (mLoadingLayout != null) {

            // The fragment itself is handed to withRetry, so the holder's retry hook points back
            // at this fragment.
            mHolder = Gloading.getDefault().wrap(mLoadingLayout).withRetry(this);

        }
    }

    @Override
    public void onFailed(Throwable e) {
        // An ApiException shows its server message unless the token has expired, in which case
        // nothing is shown here.
        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            if (!apiException.isTokenExpried()) {
                ToastUtil.show(getContext(), apiException.getMessage());
            }
        } else if (e instanceof UnknownHostException || e instanceof SocketTimeoutException) {
            ToastUtil.show(getContext(), "当前网络不可用，请稍后重试");
            e.printStackTrace();
        } else if (e instanceof ConnectException) {
            ToastUtil.show(getContext(), "当前网络不可用，请稍后重试");
            e.printStackTrace();
        } else {
            e.printStackTrace();
            ToastUtil.show(getContext(), "请求失败");
        }
    }

    /**
     * 初始化数据
     */
    protected abstract void initData();

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (mPresenter != null) {
            mPresenter.detattch();
        }

        if (isUseEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onSuccess() {

    }


    @Override
    public void onCompleted() {


    }


    @Override
    public void showToast(int id) {
        // getContext is null once the fragment is detached, so a late presenter callback drops the
        // toast instead of passing null on.
        if (getContext() != null) {
            ToastUtil.show(getContext(), id);
        }
    }

    @Override
    public void showToast(String str) {
        if (getContext() != null) {
            ToastUtil.show(getContext(), str);
        }
    }

    @Override
    public void showLoading() {

        if (mHolder != null) {
            mHolder.showLoading();
        }

    }

    /**
     * The message is ignored; the holder shows its own failed state.
     */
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

    /**
     * Closing loading is the same as marking success, since the holder only switches between its
     * states.
     */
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
     * Picks the empty state for a null or empty list and the content state otherwise; for example,
     * an empty result list shows t, while a list of three items shows the content.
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

    /**
     * Empty by default, so subclasses that want retry to reload must override it.
     */
    @Override
    public void retry() {
    }








}
