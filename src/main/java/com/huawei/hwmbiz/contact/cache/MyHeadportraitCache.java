/*
 * Caches the signed-in user's head-portrait info, looked up by the user uuid from LoginInfoCache.
 * forceLoad first emits the locally stored row. It then downloads fresh info, saves it to the
 * database and re-reads it, and only that re-read value is written into the cache. When the cached
 * value replaces a different earlier one, afterSetNewCacheData posts a HeaderImageUploadState
 * event so listeners can refresh.
 */
package com.huawei.hwmbiz.contact.cache;

import android.app.Application;

import com.huawei.hwmbiz.contact.api.impl.HeadPortraitInfoImpl;
import com.huawei.hwmbiz.contact.cache.model.HeadPortraitInfoModel;
import com.huawei.hwmbiz.contact.db.impl.HeadPortraitInfoDBImpl;
import com.huawei.hwmbiz.eventbus.HeaderImageUploadState;
import com.huawei.hwmbiz.login.cache.LoginInfoCache;
import com.huawei.hwmfoundation.cache.AbsCache;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.rxjava3.core.Observable;

import org.greenrobot.eventbus.EventBus;

public class MyHeadportraitCache extends AbsCache<HeadPortraitInfoModel> {
    public static final String TAG = "MyHeadportraitCache";

    public Application application;

    public MyHeadportraitCache(Application application) {
        super(TAG);
        this.application = application;
    }

    /**
     * 获取类的唯一实例.
     *
     * @param application application
     * @return MyHeadportraitCache
     */
    public static synchronized MyHeadportraitCache getInstance(Application application) {
        return ApiFactory.getInstance().getCacheInstane(MyHeadportraitCache.class, application);
    }

    /**
     * Waits for the uuid from LoginInfoCache, then queries the stored head-portrait row for that
     * uuid; this read does not touch the cache.
     */
    private Observable<HeadPortraitInfoModel> loadMyHeadportraitFromDB() {
        return LoginInfoCache.getInstance(application).getUserUuidBlock()
                .flatMap(uuid -> HeadPortraitInfoDBImpl.getInstance(application).queryHeadPortraitInfo(uuid));
    }

    @Override
    public Observable<HeadPortraitInfoModel> forceLoad() {
        // The subscriber of forceLoad receives only the database row. The downloaded value reaches
        // callers only through the cache, because the inner onNext just logs it.
        return Observable.create(emitter -> loadMyHeadportraitFromDB().map(data -> {
            emitter.onNext(data);
            // The flag is mapped but not used: the download below runs after every database
            // emission, whether or not its uuid is empty.
            return StringUtil.isEmpty(data.getUuid());
        }).flatMap(isEmpty -> loadMyHeadportraitFromUSG())
                .subscribe(data -> HCLog.i(TAG, ""), exception -> {
                    HCLog.e(TAG, exception.toString());
                    // An error from either the database read or the download ends forceLoad with
                    // that same exception.
                    emitter.onError(exception);
                }, emitter::onComplete));
    }

    /**
     * 获取自己头像相关信息.
     *
     * @return HeadPortraitInfoModel
     */
    public Observable<HeadPortraitInfoModel> loadMyHeadportraitFromUSG() {
        // Download, save, then re-read from the DB, so the cached value is the stored row rather
        // than the raw download. A failure at any step is logged and ends the emitter with it.
        return Observable.create(emitter -> LoginInfoCache.getInstance(application).getUserUuidBlock()
                .flatMap(uuid ->
                        HeadPortraitInfoImpl.getInstance(application).downloadHeadPortrait(uuid))
                .flatMap(newInfo -> HeadPortraitInfoDBImpl.getInstance(application).saveHeadPortraitInfo(newInfo))
                .flatMap(success -> loadMyHeadportraitFromDB())
                .subscribe(data -> {
                    HCLog.i(TAG, "[loadMyHeadportraitFromUSG] succeed.");
                    // Within this class, only this download path calls setCacheData, so the cache
                    // always holds the row as re-read from the database.
                    setCacheData(data);
                    emitter.onNext(data);
                }, exception -> {
                    HCLog.e(TAG, "[loadMyHeadportraitFromUSG] " + exception.toString());
                    emitter.onError(exception);
                }, emitter::onComplete));
    }

    @Override
    public void beforeSetNewCacheData(HeadPortraitInfoModel newData) {
        // empty
    }

    @Override
    public boolean afterSetNewCacheData(HeadPortraitInfoModel newData, HeadPortraitInfoModel oldData) {
        // The first fill, where oldData is null, only logs. An event is posted only when a
        // previous value exists and isEqual reports a difference, so re-saving identical info
        // posts nothing.
        if (oldData != null && !oldData.isEqual(newData)) {
            HCLog.i(TAG, "EventBus post update MyHeadportraitCache.");
            EventBus.getDefault().post(new HeaderImageUploadState(true));
        } else {
            HCLog.i(TAG, "just update MyHeadportraitCache.");
        }
        return true;
    }
}
