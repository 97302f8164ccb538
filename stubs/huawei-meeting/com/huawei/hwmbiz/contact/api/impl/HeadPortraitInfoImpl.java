// Stand-in for the Huawei meeting SDK's HeadPortraitInfoImpl (com.huawei.hwmbiz): pictures live
// on the meeting service, which can't be had here; downloads fail.
package com.huawei.hwmbiz.contact.api.impl;

import android.app.Application;

import com.huawei.hwmbiz.contact.cache.model.HeadPortraitInfoModel;

import io.reactivex.rxjava3.core.Observable;

public class HeadPortraitInfoImpl {
    private static final HeadPortraitInfoImpl INSTANCE = new HeadPortraitInfoImpl();

    public static HeadPortraitInfoImpl getInstance(Application application) {
        return INSTANCE;
    }

    public Observable<HeadPortraitInfoModel> downloadHeadPortrait(String uuid) {
        return Observable.error(new IllegalStateException("the meeting service is not available"));
    }
}
