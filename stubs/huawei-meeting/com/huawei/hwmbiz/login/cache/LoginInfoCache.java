// Stand-in for the Huawei meeting SDK's LoginInfoCache (com.huawei.hwmbiz): who is signed in to
// the meeting service, set when a sign-in succeeds.
package com.huawei.hwmbiz.login.cache;

import android.app.Application;

import com.huawei.hwmfoundation.cache.AbsCache;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmsdk.model.result.LoginPrivateResultInfo;

import io.reactivex.rxjava3.core.Observable;

public class LoginInfoCache extends AbsCache<LoginPrivateResultInfo> {
    public LoginInfoCache(Application application) {
        super("LoginInfoCache");
    }

    public static LoginInfoCache getInstance(Application application) {
        return ApiFactory.getInstance().getCacheInstane(LoginInfoCache.class, application);
    }

    @Override
    public Observable<LoginPrivateResultInfo> forceLoad() {
        LoginPrivateResultInfo info = getCacheData();
        return info == null ? Observable.error(new IllegalStateException("not signed in to the meeting service"))
                : Observable.just(info);
    }

    public Observable<String> getUserUuidBlock() {
        return getCacheDataAsyncBlock().map(LoginPrivateResultInfo::getUserUuid);
    }
}
