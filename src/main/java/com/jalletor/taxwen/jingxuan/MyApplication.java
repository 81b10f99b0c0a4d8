/*
 * Starts process-wide services once in onCreate: two HTTP stacks, image loading, the local
 * database session and the analytics SDK, and keeps a live list of activities through lifecycle
 * callbacks. The static instance set there is what getInstance, initPushSDK and the location
 * helpers rely on, so they work only after onCreate has run. When the server system property holds
 * a URL that HttpUrl can parse, both OkGo's client and xUtils requests are rewritten to that
 * scheme, host and port. Location lookups run on a fresh background thread and post city and
 * province back to the main thread.
 */
package com.jalletor.taxwen.jingxuan;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.jalletor.taxwen.jingxuan.GreenGB.DaoMaster;
import com.jalletor.taxwen.jingxuan.GreenGB.DaoSession;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.jalletor.taxwen.jingxuan.dao.DBService;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.lzy.okgo.OkGo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import org.xutils.http.RequestParams;
import org.xutils.http.request.HttpRequest;
import org.xutils.http.request.UriRequestFactory;
import org.xutils.x;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * 应用入口：初始化网络、图片、数据库与推送，提供全局工具方法与定位回调。
 */
public class MyApplication extends Application implements EMMessageListener {

    /**
     * 设置此系统属性（如 http://127.0.0.1:8080）后，所有请求保留路径与参数，改发到该地址；
     * 未设置时使用代码中的地址。
     */
    public static final String SERVER_PROPERTY = "taxwen.server";

    /**
     * Set at the start of onCreate and null before it, so static helpers called earlier would
     * fail.
     */
    private static MyApplication instance;
    /**
     * Built once in onCreate and shared by the whole process; reading it before then yields null.
     */
    public static DaoSession daoSession;
    public static List<String> testcopy = new ArrayList<>();

    /**
     * Holds every activity created and not yet destroyed; ActivityTracker maintains it and exit
     * reads it.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static MyApplication getInstance() {
        return instance;
    }

    /** 旧版页面取应用实例的写法 */
    public static MyApplication getIns() {
        return instance;
    }

    /** 旧版本地库（dao.DBService）的 SQLite 帮助类 */
    public SQLiteOpenHelper getSQLHelper() {
        return DBService.getHelper(this);
    }

    /** 不在客服页面时收到客服消息：通知旧版工具页显示红点 */
    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        // The messages are not inspected: each callback sends one broadcast with only an action
        // string, whether it carries one message or many.
        sendBroadcast(new Intent("com.jalletor.taxwen"));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before anything else so code triggered during the rest of startup can already
        // reach the instance.
        instance = this;
        // Registered in Application.onCreate, which runs before any activity is created, so
        // activities misses none.
        registerActivityLifecycleCallbacks(new ActivityTracker());

        // Connect and read timeouts are each 15 seconds for every request made through OkGo.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS);
        // Read once here; if the property is absent or cannot be parsed, server is null and
        // neither rewrite is installed, so switching the address later needs a process restart.
        final HttpUrl server = serverUrl();
        if (server != null) {
            // newBuilder keeps the method, headers and body, so only the URL of each outgoing
            // request changes.
            builder.addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                    .url(redirect(chain.request().url(), server)).build()));
        }
        OkGo.getInstance().init(this).setOkHttpClient(builder.build());

        x.Ext.init(this);
        if (server != null) {
            // Makes xUtils build RedirectedRequest for both schemes, so its requests are rewritten
            // the same way as OkGo's.
            UriRequestFactory.registerRequestClass("http", RedirectedRequest.class);
            UriRequestFactory.registerRequestClass("https", RedirectedRequest.class);
        }

        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

        // Opens or creates taxwen.db on the main thread during startup and keeps one writable
        // session for the whole process.
        daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(this, "taxwen.db").getWritableDb()).newSession();

        // Initialises the analytics SDK at startup, while push registration waits for initPushSDK.
        UMConfigure.init(this, "YOUR_UMENG_APPKEY", "umeng", UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET");
        // 客服中心打开时换成它自己的监听，关闭时还回来
        EMClient.getInstance().chatManager().addMessageListener(this);
    }

    /** The address that {@link #SERVER_PROPERTY} names, or null when it is not set. */
    static HttpUrl serverUrl() {
        // Read on every call, so RedirectedRequest sees the current value; a missing or
        // zero-length value, or one HttpUrl.parse rejects, gives null.
        String value = System.getProperty(SERVER_PROPERTY);
        return value == null || value.isEmpty() ? null : HttpUrl.parse(value);
    }

    /**
     * Keeps the path, query and fragment of url and takes scheme, host and port from server;
     * port() returns the scheme default when none was written, e.g. a server of http on port 8080
     * turns an https request on 443 into http on 8080 with the same path and query.
     */
    static HttpUrl redirect(HttpUrl url, HttpUrl server) {
        return url.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
    }

    /** xUtils 请求：按 {@link #SERVER_PROPERTY} 改发地址 */
    public static class RedirectedRequest extends HttpRequest {
        /**
         * The rewrite must happen inside the super(...) argument, since Java allows no statement
         * before the superclass constructor call.
         */
        public RedirectedRequest(RequestParams params, Type loadType) throws Throwable {
            super(redirect(params), loadType);
        }

        /**
         * Mutates and returns the same params object; if either URL cannot be parsed or no server
         * is set, params passes through untouched.
         */
        private static RequestParams redirect(RequestParams params) {
            HttpUrl url = HttpUrl.parse(params.getUri());
            HttpUrl server = serverUrl();
            if (url != null && server != null) {
                params.setUri(MyApplication.redirect(url, server).toString());
            }
            return params;
        }
    }

    /** 用户同意隐私条款后启动推送 */
    public static void initPushSDK() {
        // Uses the static instance, so calling this before onCreate has run would fail.
        PushAgent.getInstance(instance).register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                // Stored in a static field for other code to read; it stays unset until this
                // callback arrives.
                EXTRA.DeviceToken = deviceToken;
            }

            @Override
            public void onFailure(String s, String s1) {
            }
        });
    }

    /** 结束所有界面并退出 */
    public void exit(Activity activity) {
        // Iterates over a copy because ActivityTracker removes entries from activities as they are
        // destroyed, which must not disturb the loop.
        for (Activity a : new ArrayList<>(activities)) {
            a.finish();
        }
        // The given activity is finished as well, which covers one that is not in the list.
        activity.finish();
    }

    /** 当前应用的版本名称，取不到时为空串 */
    public static String getAppVersionCode(Context context) {
        try {
            // Reads versionName, not the numeric version code; a null name becomes an empty
            // string.
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 生成随机串
     *
     * @param numberFlag 是否只含数字
     * @param length     长度
     */
    public static String createRandom(boolean numberFlag, int length) {
        // Each character is drawn independently and uniformly from 10 digits or 62 letters and
        // digits, e.g. createRandom(true, 4) gives four digits such as 0385; a length of 0 returns
        // an empty string, and a negative length makes the StringBuilder constructor throw.
        String chars = numberFlag ? "0123456789" : "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        Random random = new Random();
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    public static void closeSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null, in which case nothing happens; the view's window token
        // picks the window whose keyboard is hidden.
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** 禁止输入空格 */
    public static void setEditTextInhibitInputSpace(EditText editText) {
        // Returning null keeps the inserted text as is; otherwise the text with every plain space
        // removed replaces it, e.g. pasting "a b c" inserts "abc", while tabs and other whitespace
        // pass through.
        InputFilter filter = (source, start, end, dest, dstart, dend) -> {
            String s = source.subSequence(start, end).toString();
            return s.contains(" ") ? s.replace(" ", "") : null;
        };
        // setFilters replaces all filters already on the field, including any length limit set
        // earlier.
        editText.setFilters(new InputFilter[]{filter});
    }

    /** 定位结果回调（资讯页） */
    public interface Dingwei {
        void setDingwei(String city, String admin);
    }

    /** 定位结果回调（商城页） */
    public interface DingweiC {
        void setDingweiC(String city, String admin);
    }

    /** 注册定位回调，定位结果在后台查得后回到主线程送达 */
    public static class MyDingwei {
        /**
         * A static method, not a constructor, despite sharing its class's name; it adapts the
         * listener to the Dingwei shape so both entry points share locate.
         */
        public static void MyDingwei(final Dingwei listener) {
            locate((city, admin) -> listener.setDingwei(city, admin));
        }
    }

    public static class MyDingweiC {
        /**
         * Same adapter for DingweiC, forwarding the result to setDingweiC.
         */
        public static void MyDingweiC(final DingweiC listener) {
            locate((city, admin) -> listener.setDingweiC(city, admin));
        }
    }

    private static void locate(final Dingwei result) {
        // The Handler is bound to the main looper, so the callback runs on the main thread
        // whichever thread called locate.
        final Handler main = new Handler(Looper.getMainLooper());
        // A new thread per call keeps the blocking geocoder lookup off the caller's thread;
        // concurrent calls each start their own thread.
        new Thread(() -> {
            final String[] place = lastPlace();
            main.post(() -> result.setDingwei(place[0], place[1]));
        }).start();
    }

    /** 由最近一次定位得到城市与省份；无权限或无定位时为空串 */
    private static String[] lastPlace() {
        String[] place = {"", ""};
        // Only coarse location permission is checked; without it both strings stay empty.
        if (instance.checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return place;
        }
        try {
            LocationManager lm = (LocationManager) instance.getSystemService(Context.LOCATION_SERVICE);
            // Uses the last location the network provider already has and never requests a new
            // one, so with none available both strings stay empty.
            Location location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location != null) {
                // Locale.CHINA asks for place names in Chinese, and at most one address is
                // requested.
                List<Address> list = new Geocoder(instance, Locale.CHINA).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (list != null && !list.isEmpty()) {
                    place[0] = list.get(0).getLocality();
                    place[1] = list.get(0).getAdminArea();
                }
            }
        } catch (Exception e) {
            // Any exception, such as a geocoder IO error, is printed and swallowed, and whatever
            // was filled so far is returned.
            e.printStackTrace();
        }
        return place;
    }

    /**
     * An inner, non-static class, so it can add to and remove from the application's activities
     * list.
     */
    private class ActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
