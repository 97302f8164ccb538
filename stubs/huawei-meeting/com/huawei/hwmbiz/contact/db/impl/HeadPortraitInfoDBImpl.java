// Stand-in for the Huawei meeting SDK's HeadPortraitInfoDBImpl (com.huawei.hwmbiz): the saved user
// pictures, kept in memory by uuid.
package com.huawei.hwmbiz.contact.db.impl;

import android.app.Application;

import com.huawei.hwmbiz.contact.cache.model.HeadPortraitInfoModel;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.rxjava3.core.Observable;

public class HeadPortraitInfoDBImpl {
    private static HeadPortraitInfoDBImpl instance;
    private final Map<String, HeadPortraitInfoModel> pictures = new HashMap<>();

    public static synchronized HeadPortraitInfoDBImpl getInstance(Application application) {
        if (instance == null) {
            instance = new HeadPortraitInfoDBImpl();
        }
        return instance;
    }

    public synchronized Observable<HeadPortraitInfoModel> queryHeadPortraitInfo(String uuid) {
        HeadPortraitInfoModel picture = pictures.get(uuid);
        return picture == null ? Observable.error(new IllegalStateException("no picture " + uuid)) : Observable.just(picture);
    }

    public synchronized Observable<Boolean> saveHeadPortraitInfo(HeadPortraitInfoModel picture) {
        pictures.put(picture.getUuid(), picture);
        return Observable.just(true);
    }
}
