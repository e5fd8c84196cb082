/*
 * Login screen: checks that account and password are filled, then posts them as JSON to the login
 * call. On a success reply it saves the returned user and moves to MainActivity. A login already
 * stored skips straight to MainActivity. openMain finishes this screen, so pressing back does not
 * return here.
 */
package com.zenvitra.tvorder.ui.login;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zenvitra.baselib.mvp.BasePresenter;
import com.zenvitra.baselib.net.ApiException;
import com.zenvitra.net.ServiceManager;
import com.zenvitra.tvorder.R;
import com.zenvitra.tvorder.base.MvpActivity;
import com.zenvitra.tvorder.ui.order.MainActivity;
import com.zenvitra.util.UserManage;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class LoginActivity extends MvpActivity<BasePresenter> {
    private EditText mEtAccount;
    private EditText mEtPassword;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    protected BasePresenter initPresenter() {
        // This screen calls the service directly and creates no presenter.
        return null;
    }

    @Override
    protected void initView() {
        mEtAccount = findViewById(R.id.et_account);
        mEtPassword = findViewById(R.id.et_password);
        findViewById(R.id.btn_login).setOnClickListener(v -> login());
    }

    @Override
    protected void initData() {
        // A stored login skips this screen.
        if (UserManage.getInstance().getLoginUserInfo() != null) {
            openMain();
        }
    }

    private void login() {
        // The account is trimmed, so spaces alone count as empty. The password is kept exactly as
        // typed.
        String account = mEtAccount.getText().toString().trim();
        String password = mEtPassword.getText().toString();
        if (TextUtils.isEmpty(account)) {
            showToast("请输入账号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showToast("请输入密码");
            return;
        }
        JsonObject params = new JsonObject();
        params.addProperty("account", account);
        params.addProperty("password", password);
        // The body is a JSON object such as {"account":"demo","password":"123456"}.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), params.toString());
        // The request runs on an io thread, and the reply is handled on the main thread, where
        // views and startActivity may be touched.
        ServiceManager.getApiService()
                .login(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseBean -> {
                    if (responseBean.isSuccess()) {
                        UserManage.getInstance().saveLoginInfo(responseBean.getData());
                        openMain();
                    } else {
                        // A non-success reply becomes an ApiException with the server's code and
                        // message. It then goes to the same onFailed as a thrown network error.
                        onFailed(new ApiException(responseBean.getCode(), responseBean.getMsg()));
                    }
                }, this::onFailed);
    }

    /**
     * finish removes the login screen from the back stack, so back from MainActivity does not come
     * here.
     */
    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
