package com.zalvodex.guorentong.myapplication.bean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig addCommunicationDataBeanDaoConfig;
    private final DaoConfig searchHistoryBeanDaoConfig;

    private final AddCommunicationDataBeanDao addCommunicationDataBeanDao;
    private final SearchHistoryBeanDao searchHistoryBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        addCommunicationDataBeanDaoConfig = daoConfigMap.get(AddCommunicationDataBeanDao.class).clone();
        addCommunicationDataBeanDaoConfig.initIdentityScope(type);

        searchHistoryBeanDaoConfig = daoConfigMap.get(SearchHistoryBeanDao.class).clone();
        searchHistoryBeanDaoConfig.initIdentityScope(type);

        addCommunicationDataBeanDao = new AddCommunicationDataBeanDao(addCommunicationDataBeanDaoConfig, this);
        searchHistoryBeanDao = new SearchHistoryBeanDao(searchHistoryBeanDaoConfig, this);

        registerDao(AddCommunicationDataBean.class, addCommunicationDataBeanDao);
        registerDao(SearchHistoryBean.class, searchHistoryBeanDao);
    }

    public AddCommunicationDataBeanDao getAddCommunicationDataBeanDao() {
        return addCommunicationDataBeanDao;
    }

    public SearchHistoryBeanDao getSearchHistoryBeanDao() {
        return searchHistoryBeanDao;
    }

}
