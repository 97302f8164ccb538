/*
 * Starts up the whole process: it stores itself as the static instance and configures Aria, the
 * Universal Image Loader, network-state tracking, EventBus and the live-room module. The
 * analytics, map, share, verification and support-chat SDKs start only when User reports the
 * secret flag. Two lifecycle callbacks are registered. The first keeps currentActivity and a
 * started-minus-stopped counter, and uses that counter to flip visible to false, notify the
 * AppStateCallback and, one second later, toast if the app is still in the background. A separate
 * activities list changes only through addActivity, removeActivity, clearActivities and
 * finishActivities, and attachBaseContext installs MultiDex before onCreate runs.
 */
package com.zalvodex.guorentong.myapplication;

import live.LiveExitListener;
import live.LiveRoomManager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.widget.Toast;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.multidex.MultiDex;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatformConfig;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.RequestCallback;

import com.arialyy.aria.core.Aria;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.huawei.cloudlink.applicationdi.ActivityLifecycleHandle;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.util.net.NetStateManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import net.NetStateObserver;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import callback.AppStateCallback;

import util.ActivityTracker;
import app.util.StatisticsManager;
import app.util.LogUtils2;
import app.util.AppImageDownloader;
import app.util.CacheUtils;
import app.util.CommonUtils;
import app.util.KfChatManager;
import app.util.EventBusUtils;

/**
 * As a NetStateObserver it receives network changes once initNet has registered it, and it keeps
 * the latest one in netState.
 */
public  class MyApplication extends Application implements NetStateObserver {

    public static final String DB_NAME = "basestudycommune.db";//数据库名称

    /** Whether list pages show their floating questionnaire entry (study/QuestionnaireUtils). */
    public boolean showQuestionnaire;

    /**
     * Seeded from NetStateManager.netState in initNet and replaced on each onNetStateChanged call,
     * so it is null until onCreate reaches initNet.
     */
    public NetStateManager.NetState netState;

    /**
     * Filled only by explicit addActivity calls, not by the lifecycle callbacks; as a LinkedList,
     * each get(i) in removeActivity walks from the head.
     */
    public List<Activity> activities = new LinkedList<Activity>();//存放多个Activity实例
    /**
     * Assigned at the start of onCreate, so getInstance returns null before the application has
     * been created.
     */
    public static MyApplication instance;//Application实例
    /** The application context, for code that has none of its own. */
    public static Context appContext;


    /**
     * Set in onActivityCreated and not cleared here when an activity is destroyed, so it can still
     * reference a finished activity.
     */
    public static Activity currentActivity;


    public static Map<String, Long> timeMap = null;
    public static Class lastClass = null;


    /**
     * onActivityStopped sets this to false when the started count reaches zero, and
     * onActivityStarted sets it back to true when an activity starts again.
     */
    public boolean visible = true;//应用是否处于前台
    public boolean enabled = true;
    public boolean flag = false;
    /** Set once the meeting SDK has initialised in this process, so later joins skip the init. */
    public boolean hwMeetingSdkInitialized;

    public AppStateCallback callback;

    public Uri uri = null;

    /**
     * The product flavour whose login options LoginUtilsKt.launchLoginOption offers; UpdateChecker
     * sends a logged-out start to those options while it is set.
     */
    public String loginOption = "buildingedu";

    public static boolean isRunning = true;

    /**
     * Static, so setAppState called on any instance changes what the static getAppState returns
     * everywhere.
     */
    public static int appState = 0;

    /**
     * Counts activities between onStart and onStop; 0 means none is started, which is the
     * background test used in onActivityStopped.
     */
    public int activityCount = 0;

    public String currentActivityName;

    /**
     * Registered in onCreate; the platform calls these on the main thread for every activity in
     * the process.
     */
    public Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            String activityName = activity.getClass().getSimpleName();
            currentActivityName = activityName;
            LogUtils2.e("MyApplication---onActivityCreated---activityName---", "onActivityCreated---activityName---" + activityName);
            // 记录当前 Activity
            currentActivity = activity;

            // Passes the application, not the created activity, to ActivityTracker.
            ActivityTracker.track(MyApplication.this);

            // 根据 Activity 的类名来设置不同的状态栏样式
           applyStatusBarStyle(activity, activityName);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Paired with the decrement in onActivityStopped; the platform starts the incoming
            // activity before stopping the outgoing one, so the count never dips to zero during a
            // switch.
            activityCount++;
            if (!visible) {
                visible = true;
                if(callback!=null){
                    callback.onForegroundChanged(visible);
                }
            }
            LogUtils2.e("MyApplication---", "onActivityStarted---activityName---" + activity.getClass().getSimpleName());
        }

        @Override
        public void onActivityResumed(Activity activity) {
            LogUtils2.e("MyApplication---", "onActivityResumed---activityName---" + activity.getClass().getSimpleName());

        }

        @Override
        public void onActivityPaused(Activity activity) {
            LogUtils2.e("MyApplication---", "onActivityPaused---activityName---" + activity.getClass().getSimpleName());

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            LogUtils2.e("MyApplication---", "onActivityDestroyed---activityName---" + activity.getClass().getSimpleName());
            LogUtils2.e("MyApplication---", "onActivityDestroyed---isActivityCreatedName---" + currentActivityName);

        }

        @Override
        public void onActivityStopped(Activity activity) {
            LogUtils2.e("MyApplication---", "onActivityStopped---activityName---" + activity.getClass().getSimpleName());

            // Example: with two started activities the count is 2, and stopping both brings it to
            // 0 and enters the background path. A switch between screens goes 1 → 2 → 1 instead.
            activityCount--;
            if (activityCount == 0) {
                // 当前 Activity 后台维持数量为0，APP 处于后台
                visible = false;

                // The listener is optional, so it is notified only if setCallback has supplied
                // one.
                if(callback!=null){
                    callback.onForegroundChanged(visible);
                }

                // 延迟 1 秒后仍处于后台则提示用户
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (ActivityTracker.isBackground(MyApplication.this)) {
                            CommonUtils.showToast(MyApplication.this,
                                    MyApplication.this.getString(R.string.app_name) + "已进入后台运行");
                        }
                    }
                }, 1000L);

            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }
    };

    /**
     * RGB_565 stores 2 bytes per pixel instead of 4, which halves cached bitmap memory. This
     * object is created with the instance, so it exists before onCreate passes it to the loader as
     * the default options.
     */
    public DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .considerExifParams(true)//是否考虑JPEG图像EXIF参数(旋转，翻转)
            .build();

    public static MyApplication getInstance(){
        return instance;
    }
    public static Activity getCurrentActivity() {
        return currentActivity;
    }
    public static int getAppState() {
        return appState;
    }

    public void setAppState(int appState) {
        MyApplication.appState = appState;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isFlag() {
        return flag;
    }
    public void setFlag(boolean flag) {
        this.flag = flag;
    }
    public AppStateCallback getCallback() {
        return callback;
    }

    public void setCallback(AppStateCallback callback) {
        this.callback = callback;
    }

    /**
     * 加入activity到list集合中
     * @param activity
     */
    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * 清除一个活动列表
     */
    public void clearActivities() {
        activities.clear();
    }

    /**
     * 遍历所有Activity并finish
     */
    public void finishActivities() {
        // The finally block empties the list even if a finish call throws, so no activity
        // references remain after this returns.
        try {
            for (Activity activity : activities) {
                if (null != activity) {
                    activity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            activities.clear();
        }
    }

    public List<Activity> getActivities(){
        return activities;
    }



    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any setup so that getInstance is non-null for everything onCreate starts
        // afterwards.
        instance = this;
        appContext = getApplicationContext();
        // When the flag is false, initSdks and initStatistics are skipped and verifyState keeps
        // its default of 0.
        if(User.getInstance().getSecretFlag(this)){
            initSdks();
            initStatistics();
        }



        // Aria and the image loader below are set up whether or not the flag is set. The loader's
        // memory cache is capped at 20 * 1024 * 1024 = 20,971,520 bytes and keeps one size per
        // image, and LIFO ordering loads the most recent request first.
        Aria.init(this);


        //UIL
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(this)
                .memoryCacheExtraOptions(480, 800) // default = device screen dimensions 内存缓存文件的最大长宽
                .threadPoolSize(3) // default   线程池内加载的数量
                .threadPriority(Thread.NORM_PRIORITY - 2) //default   设置当前线程的优先级
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(20 * 1024 * 1024)) //可以通过自己的内存缓存实现
                .memoryCacheSize(20 * 1024 * 1024) // 内存缓存的最大值
                .defaultDisplayImageOptions(defaultOptions) //default
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .diskCache(new UnlimitedDiscCache(CacheUtils.getImageCacheDir(getApplicationContext())))
                .imageDownloader(new AppImageDownloader(this, 5000, 30000)) //超时时间
                .build(); //开始构建
        // 全局初始化此配置
        ImageLoader.getInstance().init(configuration);


        // Runs before the lifecycle callbacks are registered, so netState is already seeded when
        // the first activity is created.
        initNet();
        EventBusUtils.setupEventBus();
        // The first activity is created after onCreate returns, so registering here still catches
        // every activity.
        registerActivityLifecycleCallbacks(activityLifecycleCallbacks);

        // The listener only shows a short toast with the context it is given when a live room is
        // exited.
        LiveRoomManager.init(this, new LiveExitListener() {
            @Override
            public void onExit(Context context) {
                Toast.makeText(context,"退出直播间",Toast.LENGTH_SHORT).show();
            }
        });

        // A second, independent lifecycle callback; it receives the same events as the one above.
        registerActivityLifecycleCallbacks(new ActivityLifecycleHandle());
    }

    private void initStatistics() {
        StatisticsManager.getInstance().init(this);
    }

    private void initUmeng() {
        // preInit always runs, while the full init below runs only when the secret flag is set,
        // and page collection is switched to automatic either way.
        UMConfigure.setLogEnabled(false);
        UMConfigure.preInit(this, "YOUR_UMENG_APPKEY", "release");
        if (User.getInstance().getSecretFlag(this)) {
            UMConfigure.init(this, "YOUR_UMENG_APPKEY", "release", 1, null);
        }
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }


    /**
     * 初始化网络监听
     */
    private void initNet() {
        // init must come first so that NetStateManager.netState holds a value to copy, and
        // registering afterwards routes later changes to onNetStateChanged.
        NetStateManager.init(this);
       netState = NetStateManager.netState;
       NetStateManager.register(this);

    }


    /**
     * 设置状态栏样式
     * @param activity 当前 Activity
     * @param activityName 当前 Activity 的类名
     */
    public static void applyStatusBarStyle(Activity activity, String activityName) {
        // Only these three class names get dark status-bar text; every other activity keeps the
        // theme's default.
        if ("GenLoginAuthActivity".equals(activityName)
                || "CtLoginActivity".equals(activityName)
                || "LoginAuthActivity".equals(activityName)) {
            setLightStatusBar(activity);
        }
    }

    public static void setLightStatusBar(Activity activity) {
        // Activities below API 21 are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WindowInsetsControllerCompat insetsController = WindowCompat.getInsetsController(activity.getWindow(), activity.getWindow().getDecorView());
            insetsController.setAppearanceLightStatusBars(true); // 设置状态栏文本为深色
        }
    }

    @Override
    public void onNetStateChanged(NetStateManager.NetState netState) {
        this.netState = netState;
    }

    /**
     * Stays 0 unless initSdks runs. Once the verification callback arrives, it is 5 or 6 after
     * code 8000, depending on checkVerifyEnable, and 1 for any other code.
     */
    public int verifyState;
    @Override
    public void attachBaseContext(Context base) {
        // MultiDex must be installed here, before onCreate loads classes that may live in
        // secondary dex files.
        super.attachBaseContext(base);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        //解决分包问题
        MultiDex.install(base);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // TRIM_MEMORY_UI_HIDDEN arrives when all of the app's UI is hidden; nothing in this class
        // sets isRunning back to true.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            isRunning = false;
        }
    }

    /**
     * Drops only the first entry whose class equals aClass exactly, so subclasses don't match, and
     * it does not finish that activity. An empty list does nothing.
     */
    public void removeActivity(Class aClass) {
        if (activities != null && activities.size() > 0) {
            for (int i = 0; i < activities.size(); i++) {
                Activity activity = activities.get(i);
                if (activity.getClass().equals(aClass)) {
                    activities.remove(activity);
                    return;
                }
            }
        }
    }

    public void initSdks() {
        initUmeng();

        // Called after initUmeng so that the analytics SDK has been pre-initialised before its
        // crash capture is turned on.
        MobclickAgent.setCatchUncaughtExceptions(true);//设置友盟错误捕获

        SDKInitializer.initialize(this);
        // Map coordinates are set to BD09LL right after the map SDK initialises.
        SDKInitializer.setCoordType(CoordType.BD09LL);

        //初始化分享
        PlatformConfig platformConfig = new PlatformConfig();
        platformConfig
                .setWechat("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");//微信
        JShareInterface.init(getApplicationContext(),platformConfig);
        JCollectionAuth.setAuth(this, true);
        JVerificationInterface.setDebugMode(false);
        // Reset to 0 before init, so it reads 0 until the asynchronous callback below reports.
        verifyState = 0;
        JVerificationInterface.init(this, new RequestCallback<String>() {
            @Override
            public void onResult(int code, String result) {
                LogUtils2.e(MyApplication.class.getSimpleName(), "onResult: code:" + code + "---result:" + result);
                // Trace: code 8000 sets 1, then checkVerifyEnable picks 5 (true) or 6 (false); any
                // other code ends at 1.
                if (code == 8000) {
                    verifyState = 1;
                    if (JVerificationInterface.checkVerifyEnable(MyApplication.this)) {
                        verifyState = 5;
                    } else {
                        verifyState = 6;
                    }
                } else {
                    verifyState = 1;
                }
            }
        });
        // Support-chat setup runs last, after the verification call has been issued but without
        // waiting for its result.
        KfChatManager.instance.initSdk(this);
    }
}
