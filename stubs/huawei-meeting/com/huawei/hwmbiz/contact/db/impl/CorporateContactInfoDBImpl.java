// Stand-in for the Huawei meeting SDK's CorporateContactInfoDBImpl (com.huawei.hwmbiz): the saved
// corporate contacts, kept in memory by uuid.
package com.huawei.hwmbiz.contact.db.impl;

import android.app.Application;

import com.huawei.hwmbiz.contact.cache.model.CorporateContactInfoModel;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.rxjava3.core.Observable;

public class CorporateContactInfoDBImpl {
    private static CorporateContactInfoDBImpl instance;
    private final Map<String, CorporateContactInfoModel> contacts = new HashMap<>();

    public static synchronized CorporateContactInfoDBImpl getInstance(Application application) {
        if (instance == null) {
            instance = new CorporateContactInfoDBImpl();
        }
        return instance;
    }

    public synchronized Observable<CorporateContactInfoModel> queryCorporateContactInfoByUuid(String uuid) {
        CorporateContactInfoModel contact = contacts.get(uuid);
        return contact == null ? Observable.error(new IllegalStateException("no contact " + uuid)) : Observable.just(contact);
    }

    public synchronized Observable<Boolean> saveCorporateContactInfo(CorporateContactInfoModel contact) {
        contacts.put(contact.getUuid(), contact);
        return Observable.just(true);
    }
}
