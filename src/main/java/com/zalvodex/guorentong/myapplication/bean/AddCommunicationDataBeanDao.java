/*
 * Maps AddCommunicationDataBean drafts to their SQLite table for greenDAO. The column order is
 * fixed in three places that must agree: the Properties ordinals, the 1-based bind positions in
 * bindValues and the 0-based cursor offsets in readEntity. Writes go through bindValues, reads
 * through readEntity, and the _id key comes from SQLite's AUTOINCREMENT and is copied back into
 * the entity after an insert. Adding or moving a column means changing createTable, both
 * bindValues methods, readEntity and Properties together.
 */
package com.zalvodex.guorentong.myapplication.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO access to table ADD_COMMUNICATION_DATA_BEAN, which holds AddCommunicationDataBean
 * drafts; DaoMaster creates the table and DaoSession hands out this DAO.
 */
public class AddCommunicationDataBeanDao extends AbstractDao<AddCommunicationDataBean, Long> {

    /**
     * The table name is quoted in both SQL statements, so it is used exactly as written here.
     */
    public static final String TABLENAME = "ADD_COMMUNICATION_DATA_BEAN";

    /** The entity's columns, for query conditions. */
    public static class Properties {
        /**
         * Each Property holds an ordinal, a Java type, a field name, a primary-key flag and a
         * column name; ordinal n is cursor offset n and bind position n+1, e.g. ItemId is ordinal
         * 8, bind position 9.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserName = new Property(1, String.class, "userName", false, "USER_NAME");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        /**
         * Type is a primitive int, so its column is NOT NULL and it is bound and read without a
         * null check.
         */
        public final static Property Type = new Property(4, int.class, "type", false, "TYPE");
        public final static Property CategoryId = new Property(5, String.class, "categoryId", false, "CATEGORY_ID");
        public final static Property ProjectId = new Property(6, String.class, "projectId", false, "PROJECT_ID");
        public final static Property SegId = new Property(7, String.class, "segId", false, "SEG_ID");
        public final static Property ItemId = new Property(8, String.class, "itemId", false, "ITEM_ID");
    }

    public AddCommunicationDataBeanDao(DaoConfig config) {
        super(config);
    }

    public AddCommunicationDataBeanDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating over an existing table does nothing; with false, SQLite
        // reports an error if the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"USER_NAME\" TEXT," +
                "\"TITLE\" TEXT," +
                "\"CONTENT\" TEXT," +
                "\"TYPE\" INTEGER NOT NULL ," +
                "\"CATEGORY_ID\" TEXT," +
                "\"PROJECT_ID\" TEXT," +
                "\"SEG_ID\" TEXT," +
                "\"ITEM_ID\" TEXT);");
    }

    /** Drops the table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AddCommunicationDataBean entity) {
        // Clearing first stops a reused statement from keeping a previous entity's values, so a
        // null field here is skipped and stays SQL NULL.
        stmt.clearBindings();
        // A null id leaves _id unbound, so SQLite's AUTOINCREMENT picks the row id on insert.
        if (entity.id != null) stmt.bindLong(1, entity.id);
        if (entity.userName != null) stmt.bindString(2, entity.userName);
        if (entity.title != null) stmt.bindString(3, entity.title);
        if (entity.content != null) stmt.bindString(4, entity.content);
        stmt.bindLong(5, entity.type);
        if (entity.categoryId != null) stmt.bindString(6, entity.categoryId);
        if (entity.projectId != null) stmt.bindString(7, entity.projectId);
        if (entity.segId != null) stmt.bindString(8, entity.segId);
        if (entity.itemId != null) stmt.bindString(9, entity.itemId);
    }

    /**
     * Same binding for the platform statement type; it must stay in step with the method above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AddCommunicationDataBean entity) {
        stmt.clearBindings();
        if (entity.id != null) stmt.bindLong(1, entity.id);
        if (entity.userName != null) stmt.bindString(2, entity.userName);
        if (entity.title != null) stmt.bindString(3, entity.title);
        if (entity.content != null) stmt.bindString(4, entity.content);
        stmt.bindLong(5, entity.type);
        if (entity.categoryId != null) stmt.bindString(6, entity.categoryId);
        if (entity.projectId != null) stmt.bindString(7, entity.projectId);
        if (entity.segId != null) stmt.bindString(8, entity.segId);
        if (entity.itemId != null) stmt.bindString(9, entity.itemId);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of this entity's slice of the row; a NULL _id gives
        // a null key.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public AddCommunicationDataBean readEntity(Cursor cursor, int offset) {
        AddCommunicationDataBean entity = new AddCommunicationDataBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AddCommunicationDataBean entity, int offset) {
        // offset is where this entity's columns start in the row: with offset 0, _id is read at 0
        // and ITEM_ID at 8.
        entity.id = cursor.isNull(offset) ? null : cursor.getLong(offset);
        entity.userName = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.title = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.content = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.type = cursor.getInt(offset + 4);
        entity.categoryId = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.projectId = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.segId = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.itemId = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
    }

    @Override
    protected final Long updateKeyAfterInsert(AddCommunicationDataBean entity, long rowId) {
        // Storing the new row id in the entity lets later updates and deletes by key find the row.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(AddCommunicationDataBean entity) {
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(AddCommunicationDataBean entity) {
        // True once an id has been set, for example after updateKeyAfterInsert has run.
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Rows of this table can be updated in place by their key.
        return true;
    }
}
