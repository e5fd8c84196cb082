/*
 * Builds the one Retrofit ApiService on first use and returns that same instance on every later
 * call. Its OkHttp interceptor runs on each request. If the tvorder.server system property is set,
 * the request goes to that server. When a login is stored, the interceptor adds that login's token
 * header.
 */
package com.zenvitra.net;

import com.zenvitra.entity.UserInfo;
import com.zenvitra.net.service.ApiService;
import com.zenvitra.tvorder.BuildConfig;
import com.zenvitra.util.UserManage;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceManager {
    private static ApiService apiService;

    /**
     * synchronized so two first calls cannot both build a client. The property and the login are
     * still read on every request, so later changes apply without rebuilding.
     */
    public static synchronized ApiService getApiService() {
        if (apiService == null) {
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
                Request request = chain.request();
                HttpUrl url = request.url();
                // tvorder.server points every request at one server.
                String server = System.getProperty("tvorder.server");
                if (server != null) {
                    HttpUrl target = HttpUrl.get(server);
                    // Only scheme, host and port come from the property; the request's path and
                    // query stay as they were.
                    url = url.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
                }
                Request.Builder builder = request.newBuilder().url(url);
                // Read per request, so a login saved after the client was built still gets its
                // token sent. With no login, no token header is added.
                UserInfo userInfo = UserManage.getInstance().getLoginUserInfo();
                if (userInfo != null) {
                    builder.header("token", userInfo.getToken());
                }
                return chain.proceed(builder.build());
            }).build();
            // Relative paths resolve against BuildConfig.BASE_URL. Gson turns replies into beans,
            // and the RxJava2 adapter makes the calls return observables.
            apiService = new Retrofit.Builder()
                    .baseUrl(BuildConfig.BASE_URL)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
        }
        return apiService;
    }
}
