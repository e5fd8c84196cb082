/*
 * Robolectric tests that drive the app's screens against a host started before each test and
 * stopped after it. Each screen opened through open is torn down in @After. The helpers fill the
 * login form, send keys, read all window texts and read the next started activity. useData swaps
 * the data file by writing an edited copy and pointing tvorder.stubs at it.
 */
package com.zenvitra.tvorder;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.google.gson.Gson;
import com.zenvitra.baselib.mvp.BasePresenter;
import com.zenvitra.baselib.mvp.PresenterView;
import com.zenvitra.baselib.net.ApiException;
import com.zenvitra.entity.UserInfo;
import com.zenvitra.entity.WorkerOrderEntity;
import com.zenvitra.net.ServiceManager;
import com.zenvitra.tvorder.adapter.ListAdapter;
import com.zenvitra.tvorder.base.BaseFragment;
import com.zenvitra.tvorder.ui.login.LoginActivity;
import com.zenvitra.tvorder.ui.order.MainActivity;
import com.zenvitra.util.MapUtils;
import com.zenvitra.util.UserManage;

import java.io.File;
import java.net.ConnectException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    /**
     * Every controller built by open, in opening order, so teardown and screens.remove can find
     * them.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void startHost() throws Exception {
        Start.startHost();
    }

    @After
    public void stopHost() {
        // Each opened screen is paused, stopped and destroyed, so none outlives its test.
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        Start.server.stop();
        // Clearing the property makes the next test's useData start again from stubs/data.json.
        System.clearProperty("tvorder.stubs");
    }

    private <T extends Activity> T open(Class<T> type) throws Exception {
        ActivityController<T> controller = Robolectric.buildActivity(type).setup();
        screens.add(controller);
        // Settles after setup, so the first requests of the screen have been answered before it is
        // returned.
        Start.settle();
        return controller.get();
    }

    /** Serves a copy of the data with from replaced by to. */
    private static void useData(String from, String to) throws Exception {
        File file = File.createTempFile("data", ".json");
        file.deleteOnExit();
        // Reads whichever file is current, so successive useData calls in one test stack their
        // replacements.
        String data = new String(Files.readAllBytes(Paths.get(System.getProperty("tvorder.stubs", "stubs/data.json"))), "UTF-8");
        Files.write(file.toPath(), data.replace(from, to).getBytes("UTF-8"));
        System.setProperty("tvorder.stubs", file.getPath());
    }

    private LoginActivity login(String password) throws Exception {
        // A fresh LoginActivity on every call; the account is always "demo".
        LoginActivity activity = open(LoginActivity.class);
        ((TextView) activity.findViewById(R.id.et_account)).setText("demo");
        ((TextView) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        Start.settle();
        return activity;
    }

    private static String key(Activity activity, int keyCode) throws Exception {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        Start.settle();
        // Returns the toString of all texts shown in the window, such as "[a, b]", which tests
        // compare whole or search.
        return Start.texts(activity.getWindow().getDecorView()).toString();
    }

    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // A view intent for a URL has no component, so its data string is returned instead of a
        // class name.
        return intent.getComponent() == null ? intent.getDataString() : intent.getComponent().getShortClassName();
    }

    @Test
    public void loginChecksTheFieldsAndTheServerAndIsRemembered() throws Exception {
        // An empty password stops before any request and leaves the screen open. A wrong password
        // leaves it open with the toast below.
        assertFalse(login("").isFinishing());
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertFalse(login("wrong").isFinishing());
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());

        LoginActivity activity = login("123456");
        assertEquals(".ui.order.MainActivity", next(activity));
        assertTrue(activity.isFinishing());
        // With a login now stored, a new LoginActivity finishes itself at once.
        assertTrue(open(LoginActivity.class).isFinishing());
        // blockingFirst waits for the score call, so the reply can be checked without settling.
        assertEquals(86.0, ServiceManager.getApiService().getUserScore().blockingFirst().getData());
    }

    @Test
    public void ordersShowWithRoutesAndMoveByKeyAndTime() throws Exception {
        login("123456");
        MainActivity activity = open(MainActivity.class);
        // Key code 0 is KEYCODE_UNKNOWN. Here it serves only to settle and read the screen.
        assertEquals("[安心家政订单系统, 住家保姆, 照顾老人, 保姆单, 建国门外社区, 4.2km, 公交耗时：14分钟, 3.6km, "
                + "公交路线：1号线→28路, 电动车耗时：9分钟, 3.0km]", key(activity, 0));
        AMap map = ((MapView) activity.findViewById(R.id.mapview)).getMap();
        assertEquals(39.9219, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(1, map.getMapScreenMarkers().size());
        activity.onRegeocodeSearched(null, 1804);

        // Renaming the first order in the data lets a later reload be recognised on screen.
        useData("住家保姆", "新订单");
        assertTrue(key(activity, KeyEvent.KEYCODE_DPAD_DOWN).contains("日常保洁, 三居室深度保洁, 家政单, 中关村街道, 11.9km, 公交耗时：49分钟, 12.3km, 公交路线：5路/8路"));
        assertTrue(key(activity, KeyEvent.KEYCODE_DPAD_DOWN).endsWith("育儿嫂, 照看两岁幼儿, 其他, 北京]"));
        assertEquals(0, map.getCameraPosition().target.latitude, 0);
        assertTrue(key(activity, KeyEvent.KEYCODE_DPAD_DOWN).contains("通州区, 22.2km, 公交耗时：暂无, 公交路线：暂无, 电动车耗时：1小时3分钟"));
        assertTrue(key(activity, KeyEvent.KEYCODE_DPAD_DOWN).contains("新订单"));
        assertTrue(key(activity, KeyEvent.KEYCODE_DPAD_UP).contains("钟点工"));
        // Advancing the main looper 20 seconds lets timed work run. After that, the renamed order
        // is expected on screen.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertTrue(key(activity, 0).contains("新订单"));
    }

    @Test
    public void aNewerVersionPromptsTheUpdateInsteadOfOrders() throws Exception {
        // The data now reports version 10. The list is expected to stay loading while the update
        // dialog shows both versions.
        useData("\"version\": 9", "\"version\": 10");
        login("123456");
        MainActivity activity = open(MainActivity.class);
        assertTrue(key(activity, KeyEvent.KEYCODE_DPAD_DOWN).endsWith("加载中...]"));
        AlertDialog dialog = (AlertDialog) Start.dialog();
        assertTrue(Start.texts(dialog.getWindow().getDecorView()).contains("新版本：10\n当前版本：1.7"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // Confirming starts a view intent for the download URL.
        assertEquals("https://bucket.storage.example/android/allianceTv/release/tvorder.apk", next(activity));

        // With "update" replaced by "none", a new MainActivity shows the orders instead.
        useData("\"update\"", "\"none\"");
        assertTrue(key(open(MainActivity.class), 0).contains("住家保姆"));
    }

    @Test
    public void enterAsksBeforeLoggingOut() throws Exception {
        login("123456");
        MainActivity activity = open(MainActivity.class);
        // ENTER and, below, DPAD_CENTER both open the logout dialog. The negative button closes it
        // and changes nothing.
        key(activity, KeyEvent.KEYCODE_ENTER);
        ((AlertDialog) Start.dialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Start.settle();
        assertNull(Start.dialog());

        key(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        ((AlertDialog) Start.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Start.settle();
        // Confirming toasts, clears the stored user and starts LoginActivity.
        assertEquals("退出登录", ShadowToast.getTextOfLatestToast());
        assertNull(UserManage.getInstance().getLoginUserInfo());
        assertEquals(".ui.login.LoginActivity", next(activity));
        // Index 1 is this MainActivity, destroyed before the looper runs 20 more seconds, so timed
        // work meets a closed screen.
        screens.remove(1).pause().stop().destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(20));
    }

    @Test
    public void noServerToastsAndAnExpiredTokenStaysSilent() throws Exception {
        // With the host down, login toasts the network message and stays open.
        Start.server.stop();
        login("123456");
        assertEquals("当前网络不可用，请稍后重试", ShadowToast.getTextOfLatestToast());

        Start.startHost();
        // A stored user whose token is "old". The list ends in the failed state, and no new toast
        // is shown.
        UserManage.getInstance().saveLoginInfo(new Gson().fromJson("{\"name\":\"张\",\"token\":\"old\"}", UserInfo.class));
        assertTrue(key(open(MainActivity.class), 0).endsWith("加载失败，点击重试]"));
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void aFragmentGetsItsPresenterLoadingStatesAndErrorToasts() throws Exception {
        FragmentActivity activity = open(FragmentActivity.class);
        OrdersFragment fragment = new OrdersFragment();
        // commitNow attaches at once, so the presenter's addView has run before the asserts.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertSame(fragment, fragment.attached);
        ViewGroup data = fragment.getView().findViewById(R.id.fl_data);
        // The status view is the last child of fl_data, where Gloading adds it.
        View status = data.getChildAt(data.getChildCount() - 1);
        assertEquals("[加载中...]", Start.texts(data).toString());
        fragment.showFailed("timeout");
        // Clicking in the failed state calls retry once. The later empty state replaces that
        // listener.
        status.performClick();
        fragment.showEmpty(Collections.emptyList(), "暂无订单");
        assertEquals("[暂无订单]", Start.texts(data).toString());
        assertEquals(1, fragment.retries);
        // A non-empty list hides the status view.
        fragment.showEmpty(Arrays.asList(1), "");
        assertEquals(View.GONE, status.getVisibility());

        // A 401 shows no toast, so these four failures give three toasts.
        fragment.onFailed(new ApiException(401, "登录已过期"));
        fragment.onFailed(new ApiException(500, "服务器繁忙"));
        assertEquals("服务器繁忙", ShadowToast.getTextOfLatestToast());
        fragment.onFailed(new ConnectException());
        assertEquals("当前网络不可用，请稍后重试", ShadowToast.getTextOfLatestToast());
        fragment.onFailed(new IllegalStateException());
        assertEquals("请求失败", ShadowToast.getTextOfLatestToast());
        assertEquals(3, ShadowToast.shownToastCount());
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        // Removing the fragment calls detattch, clearing the recorded view.
        assertNull(fragment.attached);
    }

    @Test
    public void listRowsAndDistancesReadAsShown() throws Exception {
        ListAdapter adapter = new ListAdapter();
        // The second object has no title, so getTitle returns null and its row reads "标题：null".
        WorkerOrderEntity[] orders = new Gson().fromJson("[{\"title\":\"擦窗\"},{}]", WorkerOrderEntity[].class);
        adapter.setNewData(Arrays.asList(orders));
        ListView list = new ListView(open(FragmentActivity.class));
        list.setAdapter(adapter);
        for (int i = 0; i < 2; i++) {
            TextView row = (TextView) adapter.getView(i, null, list);
            assertEquals(i == 0 ? "标题：擦窗" : "标题：null", row.getText().toString());
        }
        // 850 stays in metres; 2350 is 2.35 km, rounded half up to 2.4.
        assertEquals("850m 2.4km", MapUtils.formatDistance(850) + " " + MapUtils.formatDistance(2350));
    }

    /**
     * Minimal BaseFragment subclass that records the attached view and counts retry calls, so the
     * base class's behaviour can be checked.
     */
    public static class OrdersFragment extends BaseFragment<BasePresenter> {
        PresenterView attached;
        int retries;

        @Override
        protected int getLayoutResId() {
            return R.layout.activity_main;
        }

        @Override
        protected BasePresenter initPresenter() {
            // Both hooks are overridden without calling super, so this presenter only records the
            // view.
            return new BasePresenter() {
                @Override
                public void addView(PresenterView view) {
                    attached = view;
                }

                @Override
                public void detattch() {
                    attached = null;
                }
            };
        }

        @Override
        protected void initView(View view) {
            // Names fl_data as the container the base class fills with its status view.
            mLoadingLayout = view.findViewById(R.id.fl_data);
        }

        @Override
        protected void initData() {
            // Shows the loading state as soon as data is initialised, which the test reads first.
            showLoading();
        }

        @Override
        public void retry() {
            retries++;
        }
    }
}
