/*
 * Stores search history rows in a local greenDAO SQLite database, with deletes by type, by name or
 * by both, inserts, and queries for the ten newest entries. Every public method opens the database
 * through the shared helper and wraps it in a fresh DaoMaster and DaoSession. It then runs one
 * operation and closes the helper before returning, so no session or open connection outlives a
 * call.
 */
package history;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zalvodex.guorentong.myapplication.bean.DaoMaster;
import com.zalvodex.guorentong.myapplication.bean.DaoSession;
import com.zalvodex.guorentong.myapplication.bean.SearchHistoryBean;
import com.zalvodex.guorentong.myapplication.bean.SearchHistoryBeanDao;

import java.util.List;

public class SearchHistoryManager {

    public static final String DATABASE_NAME = "grt_training_db";
    public Context context;
    public DaoMaster.DevOpenHelper helper;

    public SearchHistoryManager(Context context) {
        this.context = context;
        // The helper is created here, but the database file is only opened by the open methods
        // below.
        helper = new DaoMaster.DevOpenHelper(context, DATABASE_NAME, null);
    }

    /**
     * 关闭数据库
     */
    private void closeHelper() {
        if (helper != null) {
            // Closing does not null the helper; the next getReadableDatabase or
            // getWritableDatabase call on it reopens the database, so the manager stays usable
            // after each operation.
            helper.close();
        }
    }


    private SQLiteDatabase openReadableDatabase() {
        if (helper == null) {
            helper = new DaoMaster.DevOpenHelper(context, DATABASE_NAME, null);
        }
        return helper.getReadableDatabase();
    }

    private SQLiteDatabase openWritableDatabase() {
        if (helper == null) {
            helper = new DaoMaster.DevOpenHelper(context, DATABASE_NAME, null);
        }
        return helper.getWritableDatabase();
    }

    public void deleteByType(int type) {
        DaoMaster daoMaster = new DaoMaster(openWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        // The delete runs as one SQL statement; executeDeleteWithoutDetachingEntities leaves
        // entities cached in the session alone, and the session is discarded right after.
        daoSession.getSearchHistoryBeanDao().queryBuilder()
                .where(SearchHistoryBeanDao.Properties.Type.eq(type))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();

        closeHelper();
    }

    public void deleteByName(String searchName) {
        DaoMaster daoMaster = new DaoMaster(openWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        daoSession.getSearchHistoryBeanDao().queryBuilder()
                .where(SearchHistoryBeanDao.Properties.SearchName.eq(searchName))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();

        closeHelper();
    }

    public void deleteByNameAndType(String searchName, int type) {
        DaoMaster daoMaster = new DaoMaster(openWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        // Chained where calls are combined with AND, so only rows that match both the name and the
        // type are deleted.
        daoSession.getSearchHistoryBeanDao().queryBuilder()
                .where(SearchHistoryBeanDao.Properties.SearchName.eq(searchName))
                .where(SearchHistoryBeanDao.Properties.Type.eq(type))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();

        closeHelper();
    }

    public void deleteAll() {
        DaoMaster daoMaster = new DaoMaster(openWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        daoSession.getSearchHistoryBeanDao().deleteAll();
        closeHelper();
    }

    public void insert(SearchHistoryBean searchHistoryBean) {
        DaoMaster daoMaster = new DaoMaster(openWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        daoSession.getSearchHistoryBeanDao().insert(searchHistoryBean);
        closeHelper();
    }

    /**
     * 获取本地记录
     */
    public List<SearchHistoryBean> getRecentSearches() {
        DaoMaster daoMaster = new DaoMaster(openReadableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        // Returns the ten rows with the highest Id in descending order; a table with fewer rows
        // gives a shorter list, and an empty table gives an empty one.
        List<SearchHistoryBean> searches = daoSession.getSearchHistoryBeanDao().queryBuilder().orderDesc(SearchHistoryBeanDao.Properties.Id).limit(10).list();
        // list() has already loaded every entity into memory, so closing the database before
        // returning leaves the returned beans usable.
        closeHelper();
        return searches;
    }

    public List<SearchHistoryBean> getRecentSearchesByType(int type) {
        DaoMaster daoMaster = new DaoMaster(openReadableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        // Same query as above, filtered to one type before ordering and limiting, so each type
        // gets its own ten highest-Id rows.
        List<SearchHistoryBean> searches = daoSession.getSearchHistoryBeanDao().queryBuilder().where(SearchHistoryBeanDao.Properties.Type.eq(type)).orderDesc(SearchHistoryBeanDao.Properties.Id).limit(10).list();
        closeHelper();
        return searches;
    }
}
