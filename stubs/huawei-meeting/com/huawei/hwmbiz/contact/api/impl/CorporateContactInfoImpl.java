// Stand-in for the Huawei meeting SDK's CorporateContactInfoImpl (com.huawei.hwmbiz): the
// corporate address book lives on the meeting service, which can't be had here; lookups fail.
package com.huawei.hwmbiz.contact.api.impl;

import android.app.Application;

import com.huawei.hwmbiz.contact.cache.model.CorporateContactInfoModel;

import io.reactivex.rxjava3.core.Observable;

public class CorporateContactInfoImpl {
    private static final CorporateContactInfoImpl INSTANCE = new CorporateContactInfoImpl();

    public static CorporateContactInfoImpl getInstance(Application application) {
        return INSTANCE;
    }

    public Observable<CorporateContactInfoModel> downloadUserDetail(String uuid) {
        return Observable.error(new IllegalStateException("the meeting service is not available"));
    }

    public Observable<CorporateContactInfoModel> queryUserDetailByThirdAccount(String thirdAccountId) {
        return Observable.error(new IllegalStateException("the meeting service is not available"));
    }
}
