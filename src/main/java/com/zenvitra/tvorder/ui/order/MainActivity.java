/*
 * Shows the logged-in account's work orders on a TV screen one at a time. Each order appears
 * beside a map of its location, its street address and its bus and riding routes. Startup runs in
 * a chain: initData starts location, the location event in onGetLocation triggers checkUpdate, and
 * unless a newer version is offered the presenter loads the list into onGetList. The first list
 * shows an order and starts a 20 second handler loop that calls next(). Up and down keys also call
 * next() or previous(). Every selection goes through setSelection, which moves the map, fires
 * reverse-geocode and route queries whose callbacks fill the address and traffic panels, and asks
 * for a fresh list when the last order is reached.
 */
package com.zenvitra.tvorder.ui.order;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.fragment.app.DialogFragment;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.zenvitra.baselib.base.BaseEventMsg;
import com.zenvitra.baselib.bean.ResponseBean;
import com.zenvitra.baselib.bean.UpdateInfo;
import com.zenvitra.baselib.net.base.BaseObserver;
import com.zenvitra.entity.OrderEntity;
import com.zenvitra.entity.UserInfo;
import com.zenvitra.net.ServiceManager;
import com.zenvitra.tvorder.BuildConfig;
import com.zenvitra.tvorder.R;
import com.zenvitra.tvorder.base.MvpActivity;
import com.zenvitra.tvorder.ui.login.LoginActivity;
import com.zenvitra.tvorder.ui.order.presenter.OrderPresenter;
import com.zenvitra.tvorder.view.ExitDialog;
import com.zenvitra.tvorder.view.WorkOrderView;
import com.zenvitra.util.MapManager;
import com.zenvitra.util.MapUtils;
import com.zenvitra.util.ToastUtil;
import com.zenvitra.util.UpdateUtil;
import com.zenvitra.util.UserManage;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import utils.BigdUtils;
import utils.LogUtils;
import utils.TimeDataUtils;

public class MainActivity extends MvpActivity<OrderPresenter> implements OrderPresenter.OrderView, GeocodeSearch.OnGeocodeSearchListener, RouteSearch.OnRouteSearchListener {

    /**
     * Delay between automatic advances, 20000 ms or 20 seconds, used both to start the loop in
     * onGetList and to re-arm it in the handler.
     */
    private static final long delayMillis = 20000;

    ViewSwitcher viewSwitcher;
    TextView tvTitle;
    private TextView tvAddress;
    MapView mapView;
    private TextView tvDistance;
    AMap aMap;
    private TextView tvOrderType;
    private LinearLayout mLlTraffic;
    /**
     * Held so that initView can pass it to mapView.onCreate.
     */
    private Bundle savedInstanceState;
    /**
     * Decoded once in initData and reused for the single marker that setSelection draws for each
     * order.
     */
    BitmapDescriptor bitmapDescriptor;

    //当前位置
    private int mPosition = -1;
    /**
     * Mirrors list.size() and is the wrap bound in setSelection; mPosition starts at -1 so the
     * first next() lands on index 0.
     */
    private int mCount;
    /**
     * Replaced as a whole by each non-empty result in onGetList; stays null until then, which is
     * why onKeyDown checks it before navigating.
     */
    List<OrderEntity> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the display stays awake for as long as this window is
        // shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
    }

    @Override
    protected void initView() {
        viewSwitcher = findViewById(R.id.viewSwitcher);
        tvTitle = findViewById(R.id.tv_title);
        // The fl_data container is stored in the inherited mLoadingLayout field rather than one
        // declared here.
        mLoadingLayout = findViewById(R.id.fl_data);

        tvAddress = findViewById(R.id.tv_address);
        tvDistance = findViewById(R.id.tv_distance);
        tvOrderType = findViewById(R.id.tv_order_type);
        mapView = findViewById(R.id.mapview);
        mLlTraffic = findViewById(R.id.ll_traffic);
        mLlBike = findViewById(R.id.ll_bike);
        mTvBikeTime = findViewById(R.id.tv_bike_time);
        mTvBikeDistance = findViewById(R.id.tv_bike_distance);
        mLlBus = findViewById(R.id.ll_bus);
        mTvBusTime = findViewById(R.id.tv_bus_time);
        mTvBusDistance = findViewById(R.id.tv_bus_distance);
        mTvBusline = findViewById(R.id.tv_busline);

        //在activity执行onCreate时执行mapView.onCreate(savedInstanceState)，实现地图生命周期管理
        mapView.onCreate(savedInstanceState);

        aMap = mapView.getMap();
        UiSettings uiSettings = aMap.getUiSettings();
        // Zoom buttons are hidden; the camera is moved only by setSelection.
        uiSettings.setZoomControlsEnabled(false);
    }

    @Override
    protected void initData() {
        String name = UserManage.getInstance().getLoginUserInfo().getName();
        // Avoids doubling the suffix: a name "阳光家政" becomes "阳光家政订单系统", while "阳光" becomes
        // "阳光家政订单系统" too.
        if (name.endsWith("家政")) {
            name = name + "订单系统";
        } else {
            name = name + "家政订单系统";
        }
        tvTitle.setText(name);

        //设置View视图工厂方法，负责创建ViewSwitcher 中的子View
        viewSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                WorkOrderView view = new WorkOrderView(MainActivity.this);
                view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                return view;
            }
        });

        // Created before any selection, because every setSelection call issues a reverse-geocode
        // query through it.
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);

        bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.location));

        showLoading();

        // The location result is not read here; it arrives as an EventBus event handled in
        // onGetLocation, which starts the update check and the first order load.
        MapManager.getInstance().startLocation(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    protected OrderPresenter initPresenter() {
        return new OrderPresenter();
    }

    /**
     * Fills the hidden child before showNext(), so the view sliding in already holds the new
     * order; setSelection wraps mPosition if it passes the end.
     */
    private void next(){
        mPosition++;
        setSelection((WorkOrderView) viewSwitcher.getNextView());
        viewSwitcher.setInAnimation(this, R.anim.anim_enter_from_bottom);
        viewSwitcher.setOutAnimation(this, R.anim.anim_exit_to_top);
        viewSwitcher.showNext();
    }

    /**
     * With two children the hidden child is both the next and the previous view, so getNextView()
     * is the right target here as well.
     */
    private void previous(){
        mPosition--;
        setSelection((WorkOrderView) viewSwitcher.getNextView());
        viewSwitcher.setInAnimation(this, R.anim.anim_enter_from_top);
        viewSwitcher.setOutAnimation(this, R.anim.anim_exit_to_bottom);
        viewSwitcher.showPrevious();
    }

    private void setSelection(WorkOrderView orderView) {
        // Wrap-around: with mCount 5, -1 becomes 4 and 5 becomes 0; onGetList rejects empty lists,
        // so mCount is at least 1 once list is set.
        if (mPosition < 0) {
            mPosition = mCount - 1;
        } else if (mPosition >= mCount) {
            mPosition = 0;
        }
        OrderEntity orderEntity = list.get(mPosition);
        // Type 1 is labelled as a nanny order, type 2 as a housekeeping order, and any other value
        // as other.
        if (orderEntity.getSearchType() == 1) {
            tvOrderType.setText("保姆单");
        } else if (orderEntity.getSearchType() == 2) {
            tvOrderType.setText("家政单");
        } else {
            tvOrderType.setText("其他");
        }
        orderView.setData(orderEntity);
        LatLng point;
        // Both strings must be decimal numbers, since Double.parseDouble throws on anything else.
        if (!TextUtils.isEmpty(orderEntity.getLatitude()) && !TextUtils.isEmpty(orderEntity.getLongitude())) {

            mLlTraffic.setVisibility(View.VISIBLE);
            // 解析订单经纬度
            point = new LatLng(Double.parseDouble(orderEntity.getLatitude()), Double.parseDouble(orderEntity.getLongitude()));

            // Starts the bus and riding queries; their callbacks fill the traffic panel later, on
            // their own schedule.
            getPath(point);

            tvAddress.setText("正在获取地址...");

            // The one-decimal kilometre string decides the unit: 2345 m gives "2.3" and shows
            // 2.3km, while distances that round to "0.0" are shown in metres instead.
            int distance = MapUtils.getDistance(point.latitude, point.longitude);
            String s = BigdUtils.div(distance, 1000.0, 1)+"";
            if (s.equals("0.0")) {
                tvDistance.setText(distance+"m");
            } else {
                tvDistance.setText(s+"km");
            }
        } else {
            // Without coordinates the map centres on 0,0 and the traffic panel is hidden. The
            // reverse geocode below still runs for that point, and its callback replaces the fixed
            // address text only if it returns a non-empty field.
            point = new LatLng(0.0, 0.0);
            tvDistance.setText("");
            tvAddress.setText("北京");
            mLlTraffic.setVisibility(View.GONE);
        }

        // Removes the previous order's marker so only the current one is drawn; the camera then
        // moves to zoom 15 with no tilt or bearing.
        aMap.clear();
        //将摄像机移动指定的CameraPosition 。
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(point, 15f, 0, 0));
        aMap.animateCamera(cameraUpdate);
        Marker marker = aMap.addMarker(new MarkerOptions().position(point).icon(bitmapDescriptor));
        marker.setTitle("");
        marker.setClickable(false);

        LatLonPoint latLonPoint = new LatLonPoint(point.latitude, point.longitude);
        // 200 is the search radius in metres and "autonavi" is AMap's own coordinate type; the
        // answer comes back in onRegeocodeSearched.
        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(latLonPoint,200,"autonavi");
        geocoderSearch.getFromLocationAsyn(regeocodeQuery);

        // On the last order a fresh list is requested with both flags false, so onGetList only
        // swaps list and mCount. If 5 orders become 8, the next advance goes to index 5 of the new
        // list. If they become 3, index 5 wraps to 0.
        if (mPosition == (mCount-1)) {
            mPresenter.getOrderList(false, false);
        }
    }

    @Override
    public void onGetList(List<OrderEntity> data, boolean isNeedUpdate) {

        if (data == null || data.isEmpty()) {
            return;
        }

        list = data;
        mCount = data.size();

        if (isNeedUpdate) {
            next();
            viewSwitcher.setVisibility(View.VISIBLE);

            mHandler.sendEmptyMessageDelayed(1, delayMillis);
        }

    }

    /**
     * Every message advances one order and posts the next, so one message keeps the 20 second loop
     * running until onDestroy removes it; msg.what is not read.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            next();
            mHandler.sendEmptyMessageDelayed(1, delayMillis);
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Manual moves do not reset the timer, so the next automatic advance keeps its own
        // schedule. Returning true consumes the key.
        if (list != null && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            previous();
            return true;
        } else if (list != null && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            next();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {

            ExitDialog dialog = ExitDialog.newInstance();
            dialog.showNow(getSupportFragmentManager(), "dialog");
            dialog.setOnDialogClickListener(new ExitDialog.OnDialogClickListener() {
                @Override
                public void onConfirmClick(DialogFragment dialogFragment) {
                    ToastUtil.show("退出登录");
                    dialogFragment.dismiss();
                    // Clears the stored login before opening LoginActivity and finishing this
                    // screen.
                    UserManage.getInstance().clearLoginInfo();
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            });

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected boolean isUseEventBus() {
        return true;
    }

    /**
     * 逆地理编码回调
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // rCode is not checked. The first non-empty field wins in the order neighborhood,
        // township, district, city; if all are empty the address text is left as it was.
        if (result == null || result.getRegeocodeAddress() == null) {
            return;
        }
        RegeocodeAddress address = result.getRegeocodeAddress();
        if (!TextUtils.isEmpty(address.getNeighborhood())) {//优先使用社区名
            LogUtils.d("regeocodeSearched", "address.getNeighborhood()     " + address.getNeighborhood());
            tvAddress.setText(address.getNeighborhood());
        } else if (!TextUtils.isEmpty(address.getTownship())) {
            LogUtils.d("regeocodeSearched", "address.getTownship()     " + address.getTownship());
            tvAddress.setText(address.getTownship());
        } else if (!TextUtils.isEmpty(address.getDistrict())) {
            LogUtils.d("regeocodeSearched", "address.getDistrict()     " + address.getDistrict());
            tvAddress.setText(address.getDistrict());
        } else if (!TextUtils.isEmpty(address.getCity())) {
            LogUtils.d("regeocodeSearched", "address.getCity()     " + address.getCity());
            tvAddress.setText(address.getCity());
        }
    }


    /**
     * 根据经纬度获取地址
     */
    private GeocodeSearch geocoderSearch;

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mapView.onResume ()，实现地图生命周期管理
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mapView.onPause ()，实现地图生命周期管理
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mapView.onDestroy()，实现地图生命周期管理
        mapView.onDestroy();
        // Ends the rotation, which after a logout would look up a user that is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mapView.onSaveInstanceState (outState)，实现地图生命周期管理
        mapView.onSaveInstanceState(outState);
    }

    /**
     * No forward geocode queries are issued, so this callback has nothing to do.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetLocation(BaseEventMsg msgEvent) {
        switch (msgEvent.getType()) {
            // Only this event type is handled; the location itself is read only to confirm it is
            // non-null before the update check.
            case "eventmsg_get_location":
                AMapLocation aMapLocation = (AMapLocation) msgEvent.getData();
                if (aMapLocation != null) {

                    checkUpdate();
                }
                break;
            default:
                break;
        }
    }

    private UpdateUtil updateUtil;

    public void checkUpdate() {
        // Runs the request on the IO scheduler and delivers the result on the main thread, where
        // the presenter and views are used.
        ServiceManager.getApiService()
                .checkUpdate()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ResponseBean<UpdateInfo>>() {
                    @Override
                    public void onSuccess(ResponseBean<UpdateInfo> responseBean) {
                        if (responseBean.isSuccess() && responseBean.getData() != null) {
                            UpdateInfo updateInfo = responseBean.getData();

                            // Built before the null check; it is only used on the upgrade path
                            // below.
                            updateUtil = new UpdateUtil(MainActivity.this, updateInfo);
                            if (updateInfo != null) {
                                // A server version of at most VERSION_CODE needs no upgrade, so
                                // orders load at once. A higher one hands off to UpdateUtil, and no
                                // order list is requested on that path.
                                if (updateInfo.getVersion() <= BuildConfig.VERSION_CODE) {
                                    LogUtils.d("version", "版本号相同无需升级");
                                    mPresenter.getOrderList(true, true);
                                } else {
                                    LogUtils.i("version", "版本号不同 ,提示用户升级 ");
                                    // Message what 0 carries the installed version name to the
                                    // update helper's handler.
                                    Message msg = new Message();
                                    msg.what = 0;
                                    msg.obj = BuildConfig.VERSION_NAME;
                                    updateUtil.handler.sendMessage(msg);
                                }
                            }
                        } else {
                            // An unsuccessful response or missing data still loads the orders, so
                            // only a confirmed newer version holds the list back.
                            mPresenter.getOrderList(true, true);
                        }
                    }


                    @Override
                    public void onFail(Throwable e) {
                        // A failed check also falls back to loading the orders.
                        mPresenter.getOrderList(true, true);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {

    }

    /**
     * The start point is the logged-in user's stored coordinates and the end point is the order. A
     * new RouteSearch is created per call, and this activity receives both results.
     */
    private void getPath(LatLng point) {
        UserInfo loginUserInfo = UserManage.getInstance().getLoginUserInfo();
        LatLonPoint start = new LatLonPoint(loginUserInfo.getLatitude(), loginUserInfo.getLongitude());
        LatLonPoint end = new LatLonPoint(point.latitude, point.longitude);
        RouteSearch mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(this);

        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(start, end);
        // 公交路线
        RouteSearch.BusRouteQuery busRouteQuery = new RouteSearch.BusRouteQuery(fromAndTo, 0, MapManager.getInstance().getCurCity(), 1);
        mRouteSearch.calculateBusRouteAsyn(busRouteQuery);
        // 骑行路线
        RouteSearch.RideRouteQuery query = new RouteSearch.RideRouteQuery(fromAndTo);
        mRouteSearch.calculateRideRouteAsyn(query);
    }

    private TextView mTvBusTime;
    private TextView mTvBusDistance;
    private TextView mTvBusline;
    private RelativeLayout mLlBus;
    private RelativeLayout mLlBike;
    private TextView mTvBikeTime;
    private TextView mTvBikeDistance;

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int errorCode) {
        if (busRouteResult != null) {
            List<BusPath> busPaths = busRouteResult.getPaths();
            if (busPaths != null && !busPaths.isEmpty()) {
                BusPath busPath = busPaths.get(0);// 公交方案


                mTvBusTime.setText("公交耗时：" + TimeDataUtils.second2Str(busPath.getDuration()));
                mTvBusDistance.setVisibility(View.VISIBLE);
                mTvBusDistance.setText(MapUtils.formatDistance((long) busPath.getDistance()));

                List<BusStep> busSteps = busPath.getSteps();
                if (busSteps != null && !busSteps.isEmpty()) {
                    // Builds one line label per step. Alternatives within a step are joined by
                    // "/", "地铁" is removed, and the text from the first "(" is dropped. Steps
                    // "地铁1号线(A-B)", then none, then "52路(C-D)" and "特2路(E-F)" give "1号线→52路/特2路".
                    String lines = "";
                    for (int index = 0; index < busSteps.size(); index++) {
                        BusStep busStep = busSteps.get(index);
                        List<RouteBusLineItem> lineItems = busStep.getBusLines();
                        // The arrow is added only between steps that carry lines.
                        if(!lines.isEmpty()&&lineItems.size()>0){
                            lines += "→";
                        }
                        for (int i = 0; i < lineItems.size(); i++) {
                            String busLineName = lineItems.get(i).getBusLineName();
                            if (busLineName.startsWith("地铁")) {
                                busLineName = busLineName.replace("地铁", "");
                            }
                            String name = busLineName.split("\\(")[0];
                            if (i == lineItems.size() - 1) {
                                lines = lines + name;
                            } else {
                                lines = lines + name + "/";
                            }
                        }
                    }
                    mTvBusline.setText("公交路线：" + lines);
                } else {
                    mTvBusline.setText("公交路线：暂无");
                }

            } else {
                mTvBusTime.setText("公交耗时：暂无");
                mTvBusDistance.setVisibility(View.GONE);
                mTvBusline.setText("公交路线：暂无");
            }
        } else {
            mTvBusTime.setText("公交耗时：暂无");
            mTvBusDistance.setVisibility(View.GONE);
            mTvBusline.setText("公交路线：暂无");
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int errorCode) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int errorCode) {
        if (rideRouteResult!= null){
            List<RidePath> paths = rideRouteResult.getPaths();
            if (paths != null&&!paths.isEmpty()){
                RidePath ridePath = paths.get(0);

                mTvBikeTime.setText("电动车耗时："+TimeDataUtils.second2Str(ridePath.getDuration()));
                mTvBikeDistance.setText(MapUtils.formatDistance((long) ridePath.getDistance()));
                mTvBikeDistance.setVisibility(View.VISIBLE);
            }else {
                mTvBikeTime.setText("电动车耗时：暂无");
                mTvBikeDistance.setVisibility(View.GONE);
            }
        }else {
            mTvBikeTime.setText("电动车耗时：暂无");
            mTvBikeDistance.setVisibility(View.GONE);
        }
    }
}
