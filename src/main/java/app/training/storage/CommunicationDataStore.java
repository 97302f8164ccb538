/*
 * Reads and writes communication records in a greenDAO SQLite database named by DB_NAME. Every
 * public operation gets a database from the shared helper, wraps it in a fresh DaoMaster and
 * session, runs a single DAO call, then closes the helper, so no connection stays open between
 * calls and the next call opens one again through the same helper. Records are matched by type,
 * project, item and segment, and reads also filter by user.
 */
package app.training.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zalvodex.guorentong.myapplication.bean.AddCommunicationDataBean;
import com.zalvodex.guorentong.myapplication.bean.AddCommunicationDataBeanDao;
import com.zalvodex.guorentong.myapplication.bean.DaoMaster;
import com.zalvodex.guorentong.myapplication.bean.DaoSession;

import java.util.List;

/**
 * 针对沟通内容的操作
 */

public class CommunicationDataStore {

    public static final String DB_NAME = "grt_training_db";

    public Context context;
    /**
     * greenDAO's development helper; on a schema version upgrade it drops and recreates all
     * tables, discarding stored records.
     */
    public DaoMaster.DevOpenHelper dbHelper;

    public CommunicationDataStore(Context context) {
        this.context = context;
        this.dbHelper = new DaoMaster.DevOpenHelper(context, DB_NAME, null);
    }

    /**
     * The null check only takes effect if dbHelper, a public field, was cleared from outside,
     * since the constructor always sets it.
     */
    private SQLiteDatabase getReadableDb() {
        if (null == dbHelper) {
            dbHelper = new DaoMaster.DevOpenHelper(this.context, DB_NAME, null);
        }
        return dbHelper.getReadableDatabase();
    }

    private SQLiteDatabase getWritableDb() {
        if (null == dbHelper) {
            dbHelper = new DaoMaster.DevOpenHelper(this.context, DB_NAME, null);
        }
        return dbHelper.getWritableDatabase();
    }

    /**
     * Closes any database the helper has open but keeps dbHelper, so the getters reopen through
     * the same helper afterwards.
     */
    private void closeHelper() {
        SQLiteOpenHelper helper = this.dbHelper;
        if (helper != null) {
            helper.close();
        }
    }


    /**
     * 删除全部沟通记录
     */
    public void deleteAll() {
        // A new DaoMaster and session on each call means no identity-scope cache survives between
        // operations.
        DaoMaster daoMaster = new DaoMaster(getWritableDb());
        DaoSession daoSession = daoMaster.newSession();
        AddCommunicationDataBeanDao communicationDataBeanDao = daoSession.getAddCommunicationDataBeanDao();
        communicationDataBeanDao.deleteAll();

        closeHelper();
    }

    /**
     * 删除指定类型、项目、条目和环节的沟通记录
     */
    public void deleteRecords(int type, String projectId, String itemId, String segId) {
        DaoMaster daoMaster = new DaoMaster(getWritableDb());
        DaoSession daoSession = daoMaster.newSession();
        AddCommunicationDataBeanDao communicationDataBeanDao = daoSession.getAddCommunicationDataBeanDao();
        // The where clauses are ANDed, so only rows matching all four values are removed; unlike
        // queryRecords, the user is not part of the match. Because the session is new, there are
        // no cached entities to detach.
        communicationDataBeanDao.queryBuilder()
                .where(AddCommunicationDataBeanDao.Properties.Type.eq(type))
                .where(AddCommunicationDataBeanDao.Properties.ProjectId.eq(projectId))
                .where(AddCommunicationDataBeanDao.Properties.ItemId.eq(itemId))
                .where(AddCommunicationDataBeanDao.Properties.SegId.eq(segId))
                .buildDelete().executeDeleteWithoutDetachingEntities();

        closeHelper();
    }

    /**
     * 添加一条沟通记录
     */
    public void insert(AddCommunicationDataBean addCommunicationDataBean) {
        DaoMaster daoMaster = new DaoMaster(getWritableDb());
        DaoSession daoSession = daoMaster.newSession();
        AddCommunicationDataBeanDao communicationDataBeanDao = daoSession.getAddCommunicationDataBeanDao();
        communicationDataBeanDao.insert(addCommunicationDataBean);

        closeHelper();
    }

    /**
     * 查询沟通流程沟通记录
     */
    public List<AddCommunicationDataBean> queryRecords(String userId, String projectId, String itemId, String segId, int type) {
        DaoMaster daoMaster = new DaoMaster(getReadableDb());
        DaoSession daoSession = daoMaster.newSession();
        AddCommunicationDataBeanDao communicationDataBeanDao = daoSession.getAddCommunicationDataBeanDao();
        // userId is compared against the UserName column. list() loads every matching row into
        // memory and yields an empty list when none match, so closing the helper on the next step
        // leaves the result usable.
        List<AddCommunicationDataBean> addCommunicationDataBeans = communicationDataBeanDao.queryBuilder()
                .where(AddCommunicationDataBeanDao.Properties.UserName.eq(userId))
                .where(AddCommunicationDataBeanDao.Properties.ProjectId.eq(projectId))
                .where(AddCommunicationDataBeanDao.Properties.ItemId.eq(itemId))
                .where(AddCommunicationDataBeanDao.Properties.SegId.eq(segId))
                .where(AddCommunicationDataBeanDao.Properties.Type.eq(type))
                .list();

        closeHelper();
        return addCommunicationDataBeans;
    }

}
