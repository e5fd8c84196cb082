/*
 * Presenter for the order list. getOrderList posts an empty JSON body to the nanny-list call. On a
 * success reply it passes the list to OrderView.onGetList, calling showEmpty first when loading
 * was shown. Non-success codes and thrown errors both go through failed. The request is tracked
 * with addDisposable, so detattch cancels it. addView must come before the first call, because
 * mView is used without a null check.
 */
package com.zenvitra.tvorder.ui.order.presenter;

import com.zenvitra.baselib.bean.ListBean;
import com.zenvitra.baselib.mvp.BasePresenter;
import com.zenvitra.baselib.mvp.PresenterView;
import com.zenvitra.baselib.net.ApiException;
import com.zenvitra.entity.OrderEntity;
import com.zenvitra.net.ServiceManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class OrderPresenter extends BasePresenter<OrderPresenter.OrderView> {

    public interface OrderView extends PresenterView {
        void onGetList(List<OrderEntity> list, boolean isNeedUpdate);

        void showEmpty(List list, String t);
    }

    /**
     * showLoading decides whether the visible states (loading, empty, failed) change, so a
     * background refresh can run without them. isNeedUpdate is only handed back through onGetList.
     */
    public void getOrderList(boolean showLoading, boolean isNeedUpdate) {
        if (showLoading) {
            mView.showLoading();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), "{}");
        addDisposable(ServiceManager.getApiService().getNannyList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseBean -> {
                    if (responseBean.isSuccess()) {
                        ListBean<OrderEntity> data = responseBean.getData();
                        // A missing data object yields a null list rather than an exception, and
                        // the view receives that null in both calls.
                        List<OrderEntity> list = data == null ? null : data.getList();
                        if (showLoading) {
                            mView.showEmpty(list, "暂无订单");
                        }
                        mView.onGetList(list, isNeedUpdate);
                    } else {
                        failed(showLoading, new ApiException(responseBean.getCode(), responseBean.getMsg()));
                    }
                }, e -> failed(showLoading, e)));
    }

    /**
     * The failed state shows only when loading was shown, but onFailed is called in every case, so
     * the view still learns of the error.
     */
    private void failed(boolean showLoading, Throwable e) {
        if (showLoading) {
            mView.showFailed(e.getMessage());
        }
        mView.onFailed(e);
    }
}
