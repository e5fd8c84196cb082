/*
 * Declares the Retrofit endpoints the app calls, each returning an RxJava Observable that emits
 * the parsed response wrapper. The login and update-check calls use absolute URLs, which Retrofit
 * uses as-is instead of the base URL. The other two paths are resolved against the configured
 * base.
 */
package com.zenvitra.net.service;

import com.zenvitra.baselib.bean.ListBean;
import com.zenvitra.baselib.bean.ResponseBean;
import com.zenvitra.baselib.bean.UpdateInfo;
import com.zenvitra.entity.OrderEntity;
import com.zenvitra.entity.UserInfo;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface ApiService {

    @POST("https://sso.provider.example/alliance/business/login")
    Observable<ResponseBean<UserInfo>> login(@Body RequestBody requestBody);

    @POST("house/keep/order/alllist")
    Observable<ResponseBean<ListBean<OrderEntity>>> getNannyList(@Body RequestBody requestBody);


    /**
     * Unlike the others, this call sends no body and its wrapper has no type argument, so callers
     * get the data field untyped.
     */
    @POST("membershipScore/userScore")
    Observable<ResponseBean> getUserScore();

    @GET("https://bucket.storage.example/android/allianceTv/release/update")
    Observable<ResponseBean<UpdateInfo>> checkUpdate();



}
