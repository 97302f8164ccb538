/*
 * Holds one session's two DAOs. The constructor clones each DAO config from the master's map,
 * gives the copy this session's identity scope, builds the DAO on it, and registers it by entity
 * class. The getters then return these same instances for the life of the session.
 */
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

    private final DaoConfig searchHistoryBeanDaoConfig;
    private final DaoConfig addCommunicationDataBeanDaoConfig;

    private final SearchHistoryBeanDao searchHistoryBeanDao;
    private final AddCommunicationDataBeanDao addCommunicationDataBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned so that this session's identity scope does not touch the master's
        // shared config. If the DAO class was never registered in DaoMaster, get returns null and
        // the clone call throws.
        searchHistoryBeanDaoConfig = daoConfigMap.get(SearchHistoryBeanDao.class).clone();
        searchHistoryBeanDaoConfig.initIdentityScope(type);

        addCommunicationDataBeanDaoConfig = daoConfigMap.get(AddCommunicationDataBeanDao.class).clone();
        addCommunicationDataBeanDaoConfig.initIdentityScope(type);

        searchHistoryBeanDao = new SearchHistoryBeanDao(searchHistoryBeanDaoConfig, this);
        addCommunicationDataBeanDao = new AddCommunicationDataBeanDao(addCommunicationDataBeanDaoConfig, this);

        // The keys are entity classes, so generic calls on the session, such as insert(entity),
        // pick the DAO by the object's class.
        registerDao(SearchHistoryBean.class, searchHistoryBeanDao);
        registerDao(AddCommunicationDataBean.class, addCommunicationDataBeanDao);
    }

    public SearchHistoryBeanDao getSearchHistoryBeanDao() {
        return searchHistoryBeanDao;
    }

    public AddCommunicationDataBeanDao getAddCommunicationDataBeanDao() {
        return addCommunicationDataBeanDao;
    }

}
