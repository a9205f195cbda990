/*
 * Gives subclasses a generic SQLite store for one row type T: a subclass maps objects to columns
 * in obtainContentValues and cursor rows back to objects in obtainDBObject, and the shared insert,
 * update, delete and query helpers call these two hooks. Call open first, then createTable, then
 * the data methods. Every data method works on mDatabase directly and catches its own exceptions,
 * so failures come back as 0, -1 or null, not as thrown errors. The open, close and data methods
 * are synchronized on the instance, so calls on one instance run one at a time.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.internal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.mobileXCorebusiness.base.log.Logging;

import java.util.ArrayList;

/**
 * T is the row type; the constructor only stores the context and file name, and no database is
 * opened until open is called.
 */
public abstract class CommonDatabase<T> {
    /**
     * Stays null until open succeeds; a data method called before that fails inside its try block
     * and returns its failure value.
     */
    protected SQLiteDatabase mDatabase;
    protected Context mContext;
    protected String mDatabaseName;

    private static final String TAG = "CommonDatabase";

    public CommonDatabase(Context context, String db) {
        mContext = context;
        mDatabaseName = db;
    }

    /**
     * Reuses an already open handle; otherwise opens the database with the context passed in here,
     * not with mContext, and returns false when that context is null or opening throws.
     */
    protected synchronized boolean open(Context context) {

        if (mDatabase != null && mDatabase.isOpen()) {
            return true;
        }

        if (context != null) {
            try {
                // Creates the database file under the app's private storage if it does not exist
                // yet.
                mDatabase = context.openOrCreateDatabase(mDatabaseName,
                        Context.MODE_PRIVATE, null);
                return true;
            } catch (Exception e) {
                if (Logging.isDebugLogging()) {
                    Logging.e(TAG, "", e);
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Does nothing if open never ran; after closing, mDatabase is still non-null but not open, so
     * a later open call opens it again.
     */
    public synchronized void close() {

        if (mDatabase != null && mDatabase.isOpen()) {
            mDatabase.close();
        }
    }

    protected synchronized int delete(long id, String tableName) {
        // The id is appended as a number, so id 7 gives the clause "id=7".
        return delete(COLUMN_ID + "=" + id, null, tableName);
    }

    /**
     * Returns the number of rows removed, or 0 on any exception, so a failure and "no row matched"
     * look the same to the caller.
     */
    protected synchronized int delete(String selection, String[] selectionArgs, String tableName) {

        int ret = 0;
        try {
            ret = mDatabase.delete(tableName, selection, selectionArgs);
        } catch (Exception e) {
            Logging.e(TAG, "", e);
            ret = 0;
        }

        return ret;
    }

    protected synchronized int deleteAll(String tableName) {

        int ret = 0;
        try {
            // A null where clause makes SQLite delete every row and report how many were removed.
            ret = mDatabase.delete(tableName, null, null);
        } catch (Exception e) {
            Logging.e(TAG, "", e);
            ret = 0;
        }
        return ret;
    }

    /**
     * Closes the handle when the object is collected, as a fallback for callers that never call
     * close.
     */
    @Override
    protected void finalize() throws Throwable {
        close();
        super.finalize();
    }

    /**
     * The argument is the full CREATE statement, built from the SQL_ constants below. Returns false
     * when the database is not open.
     */
    protected synchronized boolean createTable(String createTableSql) {

        if (mDatabase != null && mDatabase.isOpen()) {
            try {
                mDatabase.execSQL(createTableSql);
                return true;
            } catch (Exception e) {
                if (Logging.isDebugLogging()) {
                    Logging.e(TAG, "", e);
                }
                return false;
            }
        }
        return false;
    }

    protected synchronized long insert(T obj, String tableName) {

        try {
            ContentValues values = obtainContentValues(obj);
            // A null mapping from the subclass gives -1, the same value SQLite uses for a failed
            // insert.
            if (values == null) {
                return -1;
            }
            // On success returns the row id of the new row.
            return mDatabase.insert(tableName, null, values);
        } catch (Exception e) {
            Logging.e(TAG, "", e);
            return -1;
        }
    }

    protected synchronized int update(T obj, long id, String tableName) {
        return update(obj, COLUMN_ID + "=" + id, null, tableName);
    }

    protected synchronized int update(T obj, String selection, String[] selectionArgs,
            String tableName) {

        try {
            ContentValues values = obtainContentValues(obj);
            if (values == null) {
                // Returns -1, not 0, for a null mapping or an exception, so callers can tell a
                // failure from an update that matched no rows.
                return -1;
            }
            return mDatabase.update(tableName, values, selection, selectionArgs);
        } catch (Exception e) {
            Logging.e(TAG, "", e);
            return -1;
        }
    }

    /**
     * Null selection and arguments select every row; the result is null both for an empty table
     * and on failure.
     */
    protected synchronized ArrayList<T> queryAll(String tableName) {

        try {
            return query(null, null, tableName);
        } catch (Exception e) {
            Logging.e(TAG, "", e);
            return null;
        }
    }

    protected synchronized ArrayList<T> query(String selection, String[] selectionArgs,
            String tableName) {

        // Stays null when no row matches, so callers must check for null rather than for an empty
        // list.
        ArrayList<T> objectList = null;
        Cursor c = null;
        try {
            c = mDatabase.query(tableName, null, selection, selectionArgs, null, null,
                    null);
            if (c != null) {
                if (c.moveToFirst()) {
                    objectList = new ArrayList<T>();
                    do {
                        // Rows the subclass maps to null are left out of the list.
                        T object = obtainDBObject(c);
                        if (object != null) {
                            objectList.add(object);
                        }
                    } while (c.moveToNext());
                }
            }
        } catch (Exception e) {
            Logging.e(TAG, "", e);
        } finally {
            if (null != c) {
                c.close();
            }
        }
        return objectList;
    }

    protected synchronized T queryById(long id, String tableName) {

        T object = null;
        Cursor c = null;
        try {
            c = mDatabase.query(tableName, null, COLUMN_ID + "=" + id, null, null,
                    null, null);
            if (c != null) {
                if (c.moveToFirst()) {
                    object = obtainDBObject(c);
                }
            }
        } catch (Exception e) {
            Logging.e(TAG, "", e);
        } finally {
            if (null != c) {
                c.close();
            }
        }
        return object;
    }

    /**
     * Walks the cursor from its first row in sortOrder and stops after limitCnt non-null objects;
     * with ids 1 to 5 and sortOrder "id ASC", limitCnt 2 gives ids 1 and 2.
     */
    protected synchronized ArrayList<T> queryOldestByCnt(String tableName, int limitCnt,
            String sortOrder) {
        Cursor cur = null;
        ArrayList<T> list = null;
        try {
            cur = mDatabase.query(tableName, null, null, null, null, null, sortOrder);

            if (cur != null && cur.moveToFirst()) {

                int cnt = 0;
                list = new ArrayList<T>();
                do {
                    T entity = obtainDBObject(cur);
                    if (entity != null) {
                        list.add(entity);
                        cnt++;
                        // The check runs after an add, so limitCnt 0 or below still returns one
                        // object.
                        if (cnt >= limitCnt) {
                            break;
                        }
                    }

                } while (cur.moveToNext());
            }

        } catch (Exception e) {
            Logging.e(TAG, "", e);
        } finally {
            if (cur != null) {
                cur.close();
            }
        }

        return list;
    }

    /**
     * Walks from the last row backwards, so the list is in reverse sortOrder: with ids 1 to 5, "id
     * ASC" and limitCnt 2 the result is ids 5 then 4.
     */
    protected synchronized ArrayList<T> queryLatestByCnt(String tableName, int limitCnt,
            String sortOrder) {
        Cursor cur = null;
        ArrayList<T> list = null;
        try {
            cur = mDatabase.query(tableName, null, null, null, null, null, sortOrder);

            if (cur != null && cur.moveToLast()) {

                int cnt = 0;
                list = new ArrayList<T>();
                do {
                    T entity = obtainDBObject(cur);
                    if (entity != null) {
                        list.add(entity);
                        cnt++;
                        if (cnt >= limitCnt) {
                            break;
                        }
                    }

                } while (cur.moveToPrevious());
            }

        } catch (Exception e) {
            Logging.e(TAG, "", e);
        } finally {
            if (cur != null) {
                cur.close();
            }
        }

        return list;
    }

    /**
     * Counts rows by loading an unfiltered cursor; returns 0 on failure as well as for an empty
     * table.
     */
    protected synchronized int getTableSize(String tableName) {
        Cursor cur = null;
        int size = 0;
        try {
            cur = mDatabase.query(tableName, null, null, null, null, null, null);
            if (cur != null) {
                size = cur.getCount();
            }
        } catch (Exception e) {
            Logging.e(TAG, "", e);
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return size;
    }

    /**
     * Returning null here makes insert and update return -1 without touching the table.
     */
    protected abstract ContentValues obtainContentValues(T obj);

    protected abstract T obtainDBObject(Cursor c);

    /**
     * CREATE statements are concatenated from these pieces, e.g. SQL_CREATE + "t" + SQL_LEFT_KUO +
     * COLUMN_ID + SQL_INTEGERID + SQL_SEP + "name" + SQL_TEXT + SQL_RIGHT_KUO creates table t with
     * an auto-increment id and a text column name.
     */
    public static final String SQL_CREATE = " CREATE TABLE IF NOT EXISTS ";
    /**
     * The id-based delete, update and queryById helpers all build their where clause from this
     * column name.
     */
    public static final String COLUMN_ID = "id";
    public static final String SQL_INTEGERID = " INTEGER DEFAULT '1' PRIMARY KEY AUTOINCREMENT ";
    public static final String SQL_TEXT = " TEXT ";
    public static final String SQL_SEP = " , ";
    public static final String SQL_LEFT_KUO = " ( ";
    public static final String SQL_RIGHT_KUO = " ) ";
    
}
