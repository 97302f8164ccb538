// Stand-in for the Huawei meeting SDK's AbsCache (com.huawei.hwmfoundation): an in-memory cache of
// one value, loaded through forceLoad and replaced through setCacheData with before / after hooks.
package com.huawei.hwmfoundation.cache;

import io.reactivex.rxjava3.core.Observable;

public abstract class AbsCache<T> {
    private final String name;
    private T cacheData;

    protected AbsCache(String name) {
        this.name = name;
    }

    public abstract Observable<T> forceLoad();

    public void beforeSetNewCacheData(T newData) {
    }

    public boolean afterSetNewCacheData(T newData, T oldData) {
        return true;
    }

    /** The cached value, or the loaded one when nothing is cached yet. */
    public Observable<T> getCacheDataAsyncBlock() {
        T data = getCacheData();
        return data != null ? Observable.just(data) : forceLoad();
    }

    public synchronized T getCacheData() {
        return cacheData;
    }

    public synchronized void setCacheData(T newData) {
        beforeSetNewCacheData(newData);
        T oldData = cacheData;
        cacheData = newData;
        afterSetNewCacheData(newData, oldData);
    }
}
