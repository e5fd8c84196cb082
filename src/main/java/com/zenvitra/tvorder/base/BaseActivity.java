/*
 * Base for the app's activities that fixes the font scale, inflates the subclass layout and runs a
 * set order of setup hooks. onCreate calls initView, then initDataView, then initData, so a
 * subclass that assigns mLoadingLayout inside initView gets a Gloading holder before its data
 * loading starts. EventBus registration is opt-in through isUseEventBus and is undone in
 * onDestroy.
 */
package com.zenvitra.tvorder.base;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.greenrobot.eventbus.EventBus;

import widget.loading.Gloading;

public abstract class BaseActivity extends FragmentActivity {
    /**
     * loading视图容器
     */
    protected ViewGroup mLoadingLayout;
    protected String TAG = getClass().getName();


    protected Gloading.Holder mHolder;


    protected RelativeLayout mTitleBar;

    protected TextView mTitleText;

    protected ImageButton mTitleRightImgBtn;
    protected TextView mTitleRightText;

    protected Button mTitleLeftBtn;
    protected ImageButton mTitleLeftImgBtn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Forcing the scale to 1.0 before setContentView makes the layout inflate with text sizes
        // that ignore the system font size setting.
        configFontScale(getResources(), 1.0f);
        setContentView(getLayoutResId());

        if (isUseEventBus()) {
            EventBus.getDefault().register(this);
        }
        // The order matters: initDataView reads mLoadingLayout, which only initView can have set,
        // and initData may then drive the loading states through mHolder.
        initView();
        initDataView();
        initData();

    }


    /**
     * 设置布局的id
     *
     * @return int
     */
    protected abstract int getLayoutResId();


    /**
     * @desc 设置控件的view，绑定数据等操作
     */
    protected abstract void initView();

    /**
     * 初始化LoadingView
     */
    protected void initDataView() {
        // When no loading container was set, mHolder stays null and the loading-state methods in
        // subclasses skip their calls.
        if (mLoadingLayout != null) {
            mHolder = Gloading.getDefault().wrap(mLoadingLayout);
        }
    }

    /**
     * 设置控件的数据
     */
    protected abstract void initData();


    /**
     * Must return the same value in onCreate and onDestroy, otherwise registration and
     * unregistration fall out of step.
     */
    protected boolean isUseEventBus() {
        return false;
    }

    protected void onDestroy() {
        super.onDestroy();
        if (isUseEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Returns quietly on a null Resources and swallows any exception from the update, so a failure
     * here never stops onCreate.
     */
    public static void configFontScale(
            Resources res, float fontScale) {
        if (res == null) {
            return;
        }
        try {
            Configuration configuration = res.getConfiguration();
            configuration.fontScale = fontScale;
            res.updateConfiguration(configuration,
                    res.getDisplayMetrics());
        } catch (Exception e) {
        }
    }
}
