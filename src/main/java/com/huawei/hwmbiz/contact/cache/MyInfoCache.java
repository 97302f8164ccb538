/*
 * Caches the signed-in user's own contact details as a MyInfoModel, built either from the local
 * corporate-contact row for the user uuid or from a server download. forceLoad answers from the
 * database when that row has an account and then refreshes from the server in the background;
 * otherwise the caller gets the server result. The download path fills in a missing bind number
 * from the login SIP number, saves the row when a bind number is known, and stores the model in
 * the cache. beforeSetNewCacheData posts sticky signature and name events.
 */
package com.huawei.hwmbiz.contact.cache;

import android.app.Application;
import android.text.TextUtils;

import com.huawei.hwmbiz.contact.api.impl.CorporateContactInfoImpl;
import com.huawei.hwmbiz.contact.cache.model.MyInfoModel;
import com.huawei.hwmbiz.contact.db.impl.CorporateContactInfoDBImpl;
import com.huawei.hwmbiz.eventbus.NameUploadState;
import com.huawei.hwmbiz.eventbus.SignatureUploadState;
import com.huawei.hwmbiz.login.cache.LoginInfoCache;
import com.huawei.hwmfoundation.cache.AbsCache;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Action;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的信息缓存模块.
 *
 */

public class MyInfoCache extends AbsCache<MyInfoModel> {
    public static final String TAG = "MyInfoCache";

    public Application application;

    public MyInfoCache(Application application) {
        super(TAG);
        this.application = application;
    }

    /**
     * 获取类的唯一实例.
     *
     * @param application application
     * @return MyInfoCache
     */
    public static synchronized MyInfoCache getInstance(Application application) {
        return ApiFactory.getInstance().getCacheInstane(MyInfoCache.class, application);
    }

    private Observable<MyInfoModel> loadMyInfoFromDB() {
        return LoginInfoCache.getInstance(application).getUserUuidBlock().flatMap(uuid -> {
            HCLog.i(TAG, "[loadMyInfoFromDB]. uuid:" + StringUtil.formatString(uuid));
            return CorporateContactInfoDBImpl.getInstance(application).queryCorporateContactInfoByUuid(uuid);
        }).map(MyInfoModel::new);
    }

    @Override
    public Observable<MyInfoModel> forceLoad() {
        // Starts as true so that, if the database read fails before setting it, the server result
        // or error is still forwarded to the caller.
        AtomicReference<Boolean> hasError = new AtomicReference<>(true);
        return Observable.create(emitter -> {
            Action loadFromUsg = () -> loadMyInfoFromUSG().subscribe(data -> {
                if (hasError.get()) {
                    emitter.onNext(data);
                    emitter.onComplete();
                }
            }, exception -> {
                HCLog.i(TAG, "[MyInfoCache] loadFromUsg failed: " + exception.toString());
                if (hasError.get()) {
                    // Server errors reach the caller only when no local data was emitted. They are
                    // replaced by a generic forceLoad failed Throwable, so the original cause
                    // appears only in the log.
                    emitter.onError(new Throwable("forceLoad failed"));
                }
            });

            loadMyInfoFromDB().subscribe(data -> {
                // A row without an account is treated like a failed read, so the caller waits for
                // the server instead.
                hasError.set(StringUtil.isEmpty(data.getAccount()));

                if (!hasError.get()) {
                    emitter.onNext(data);
                    emitter.onComplete();
                }

                // The server load runs in both branches. After a good local hit it only refreshes
                // the cache, because hasError is false and its subscriber then forwards nothing.
                loadFromUsg.run();
            }, exception -> {
                HCLog.i(TAG, "[MyInfoCache] loadFromDB failed: " + exception.toString());
                loadFromUsg.run();
            });
        });
    }

    /**
     * 获取我的信息.
     *
     * @return MyInfoModel
     */
    public MyInfoModel getMyInfo() {
        return getCacheData();
    }

    /**
     * 获取我的个人信息缓存.
     *
     * @return MyInfoModel
     */
    public MyInfoModel getMyInfoCacheSyn() {
        // Gives the same result as getMyInfo; both read the current cache, and neither starts a
        // load itself.
        return getCacheData();
    }

    /**
     * 获取我的信息.
     *
     * @return MyInfoModel
     */
    public Observable<MyInfoModel> loadMyInfoFromUSG() {
        // 保存登录信息中的SIP号码，用于补全绑定号
        List<String> sipNumberList = new ArrayList<>();
        // sipNumberList carries the login SIP number from the flatMap into the later map step,
        // where index 0 is read; a new list is created for each call.
        return LoginInfoCache.getInstance(application)
                .getCacheDataAsyncBlock().flatMap(sourceData -> {
                    HCLog.i(TAG, "[loadMyInfoFromUSG]. uuid:" + StringUtil.formatString(sourceData.getUserUuid()));
                    sipNumberList.add(sourceData.getSipNumber());
                    return CorporateContactInfoImpl.getInstance(application)
                            .downloadUserDetail(sourceData.getUserUuid());
                }).map(data -> {
                    MyInfoModel newData = new MyInfoModel(data);
                    String nativeSipNumber = sipNumberList.get(0);
                    if (!TextUtils.isEmpty(nativeSipNumber) && TextUtils.isEmpty(newData.getBindNum())) {
                        // Only the part before an '@' is kept, and only when '@' is not the first
                        // character: "8001@domain" becomes "8001", while "@domain" stays whole.
                        if (nativeSipNumber.indexOf("@") > 0) {
                            nativeSipNumber = nativeSipNumber.split("@")[0];
                        }

                        newData.setBindNum(nativeSipNumber);
                        // Also set on the downloaded object, so the database save below stores the
                        // filled-in bind number.
                        data.setBindNum(nativeSipNumber);
                    }

                    if (!TextUtils.isEmpty(data.getBindNum())) { // 绑定号不为空才刷库
                        // The save is fire-and-forget: the model is cached and returned without
                        // waiting for it, and a save failure is only logged.
                        CorporateContactInfoDBImpl.getInstance(application).saveCorporateContactInfo(data)
                                .subscribe(
                                        result -> HCLog.i(TAG, "saveCorporateContactInfo"),
                                        exception -> HCLog.e(TAG, exception.toString())
                                );
                    } else {
                        HCLog.i(TAG, "get myinfo cache bindno is empty");
                    }

                    setCacheData(newData);
                    return newData;
                });
    }

    @Override
    public void beforeSetNewCacheData(MyInfoModel newData) {
        HCLog.i(TAG, "EventBus post update MyInfoCache.");
        // Sticky posts keep the latest event for subscribers that register later. No comparison
        // with the old data is made, so both events are posted on every update.
        EventBus.getDefault().postSticky(new SignatureUploadState(true));
        EventBus.getDefault().postSticky(new NameUploadState(true));
    }
}
