/*
 * Keeps a SQLite cache of plugin records (id, install path, state, version, package name, minimum
 * app version) in the plugincache table of plugin.db, using the open, insert, delete, update and
 * query helpers of CommonDatabase. The constructor opens the database and creates the table. After
 * that, each method that touches the table first takes mSqlLock and calls open. IPlugin and
 * IPluginInfo objects are turned into PluginSqlInfo rows by the convertPluginInfo overloads;
 * obtainContentValues and obtainDBObject map those rows to and from the database. Rows are matched
 * by plugin_id, and -1 signals null input or a failed conversion.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.internal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.iflytek.mobileXCorebusiness.base.log.Logging;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginConstants;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginSqlInfo;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginSummary;
import com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.IPlugin;
import com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.IPluginInfo;
import com.iflytek.mobileXCorebusiness.pluginFramework.plugin.IPluginBundle;

import java.util.List;

/**
 * 插件状态的缓存表
 */
final class PluginDatabase extends CommonDatabase<PluginSqlInfo> {
    private static final String TAG = "PluginDatabase";
    /**
     * Serializes the open-then-operate sequence of each method, but only within this instance, not
     * across separate PluginDatabase objects.
     */
    private Object mSqlLock = new Object();

    //SQL module property
    private static final String DATABASE_NAME = "plugin.db";
    private static final String TABLE_NAME = "plugincache";
    public static final String DBVERSION = "1.0";

    /**
     * plugin_id has no UNIQUE constraint, so inserting the same id twice leaves two rows, and
     * deletes and updates keyed on plugin_id then affect both.
     */
    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME
            + " ( "
            + "id"
            + " INTEGER DEFAULT '1' PRIMARY KEY AUTOINCREMENT, "
            + "plugin_id" + " TEXT, "
            + "plugin_path" + " TEXT, "
            + "plugin_state" + " INTEGER, "
            + "plugin_version" + " INTEGER, "
            + "package_name" + " TEXT, "
            + "require_min_app" + " INTEGER)";

    /**
     * Shared where-clause for lookups by plugin id; the id is bound as an argument rather than
     * spliced into the SQL.
     */
    private static final String SELECTION = "plugin_id" + " = ?";

    protected PluginDatabase(Context context) {
        // CREATE TABLE IF NOT EXISTS lets this constructor run on an existing database without
        // failing or clearing its rows.
        super(context, DATABASE_NAME);
        open(context);
        createTable(CREATE_TABLE);
    }

    @Override
    protected ContentValues obtainContentValues(PluginSqlInfo sqlInfo) {
        if(null != sqlInfo){
            ContentValues values = new ContentValues();
            values.put(PluginConstants.COLUMN_PLUGINID, sqlInfo.getPluginId());
            values.put(PluginConstants.COLUMN_PLUGINSTATE, sqlInfo.getPluginState());
            values.put(PluginConstants.COLUMN_PLUGINPATH, sqlInfo.getPluginPath());
            values.put(PluginConstants.COLUMN_PLUGINVERSION, sqlInfo.getPluginVersion());
            values.put(PluginConstants.COLUMN_PACKAGENAME, sqlInfo.getPackageName());
            values.put(PluginConstants.COLUMN_REQUIREMINAPP, sqlInfo.getPluginMinApp());
            return values;
        }
        return null;
    }

    @Override
    protected PluginSqlInfo obtainDBObject(Cursor cursor) {
        if(null != cursor){
            PluginSqlInfo info = new PluginSqlInfo();
            info.setPluginId(cursor.getString(cursor.getColumnIndexOrThrow(PluginConstants.COLUMN_PLUGINID)));
            info.setPluginPath(cursor.getString(cursor.getColumnIndexOrThrow(PluginConstants.COLUMN_PLUGINPATH)));
            info.setPluginState(cursor.getInt(cursor.getColumnIndexOrThrow(PluginConstants.COLUMN_PLUGINSTATE)));
            info.setPluginMinApp(cursor.getInt(cursor.getColumnIndexOrThrow(PluginConstants.COLUMN_REQUIREMINAPP)));
            info.setPluginVersion(cursor.getInt(cursor.getColumnIndexOrThrow(PluginConstants.COLUMN_PLUGINVERSION)));
            info.setPackageName(cursor.getString(cursor.getColumnIndexOrThrow(PluginConstants.COLUMN_PACKAGENAME)));
            return info;
        }
        return null;
    }
    /**
     * 插入到表
     */
    protected long insert(IPlugin plugin) {
        if (null == plugin) {
            Logging.i(TAG, "insert plugin is null");
            return -1;
        }
        synchronized (mSqlLock) {
            open(mContext);
            PluginSqlInfo sqlInfo = convertPluginInfo(plugin);
            if (null != sqlInfo) {
                return insert(sqlInfo, TABLE_NAME);
            }
            return -1;
        }
    }
    /**
     * 删除表数据
     */
    protected int delete(IPlugin plugin) {
        if (null == plugin) {
            Logging.i(TAG, "delete plugin is null");
            return -1;
        }
        synchronized (mSqlLock) {
            open(mContext);
            PluginSqlInfo sqlInfo = convertPluginInfo(plugin);
            if (null != sqlInfo) {
                String[] selectionArgs = new String[1];
                selectionArgs[0] = sqlInfo.getPluginId();
                return delete(SELECTION, selectionArgs, TABLE_NAME);
            }
            return -1;
        }
    }
    /**
     * 删除表数据
     */
    protected int delete(String pluginId) {
        if (null == pluginId) {
            Logging.i(TAG, "delete id is null");
            return -1;
        }
        synchronized (mSqlLock) {
            open(mContext);
            String[] selectionArgs = new String[1];
            selectionArgs[0] = pluginId;
            return delete(SELECTION, selectionArgs, TABLE_NAME);
        }
    }
    /**
     * 更新表数据,要修改的数据存放在传入的参数IPlugin的对象中
     */
    protected int update(IPlugin plugin) {
        if (null == plugin) {
            Logging.i(TAG, "update plugin is null");
            return -1;
        }
        synchronized (mSqlLock) {
            open(mContext);
            PluginSqlInfo sqlInfo = convertPluginInfo(plugin);
            if (null != sqlInfo) {
                String[] selectionArgs = new String[1];
                selectionArgs[0] = sqlInfo.getPluginId();
                return update(sqlInfo, SELECTION, selectionArgs, TABLE_NAME);
            }
            return -1;
        }
    }
    /**
     * update数据到表
     * @param info 需要存储的info
     * @param state 需要修改的状态
     */
    protected int update(IPluginInfo info, int state) {
        if (null == info) {
            Logging.i(TAG, "update pluginInfo is null");
            return -1;
        }
        synchronized (mSqlLock) {
            open(mContext);
            PluginSqlInfo sqlInfo = convertPluginInfo(info);
            if (null != sqlInfo) {
                sqlInfo.setPluginState(state);
                String[] selectionArgs = new String[1];
                selectionArgs[0] = sqlInfo.getPluginId();
                return update(sqlInfo, SELECTION, selectionArgs, TABLE_NAME);
            }
            return -1;
        }
    }
    /**
     * 查询所有插件的状态
     * @return 所有插件的状态
     */
    protected List<PluginSqlInfo> queryAllPlugins() {
        synchronized (mSqlLock) {
            open(mContext);
            return queryAll(TABLE_NAME);
        }
    }
    /**
     * 根据包名查询插件,获得info列表
     */
    protected List<PluginSqlInfo> queryPlugin(String packageName) {
        synchronized (mSqlLock) {
            open(mContext);
            String selection = "package_name" + " = ?";
            String[] selectionArgs = new String[1];
            selectionArgs[0] = packageName;
            return query(selection, selectionArgs, TABLE_NAME);
        }
    }
    /**
     * 根据ID查询插件,获得info列表
     * @param pluginId 要查询的数据的id号
     */
    protected List<PluginSqlInfo> queryPluginById(String pluginId) {
        synchronized (mSqlLock) {
            open(mContext);
            String selection = "plugin_id" + " = ?";
            String[] selectionArgs = new String[1];
            selectionArgs[0] = pluginId;
            return query(selection, selectionArgs, TABLE_NAME);
        }
    }
    /**
     * 检查表中的数据情况
     * @param pluginInfo 与SQL info对比数据
     */
    protected boolean checkSqlData(IPluginInfo pluginInfo,
                                   PluginSqlInfo info) {
        if (null != pluginInfo && null != info) {
            PluginSummary summary = pluginInfo.getPluginSummary();
            if (null != summary) {
                String id = summary.getId();
                int version = summary.getVersion();
                int appVersion = summary.getRequireAppMinVersion();
                if (version == info.getPluginVersion()
                        && appVersion == info.getPluginMinApp()
                        && !TextUtils.isEmpty(id) &&
                        id.equals(info.getPluginId())) {
                    return true;
                }
            }
            return false;
        } else {
            Logging.i(TAG, "checkSqlData info is null");
        }
        return false;
    }
    /**
     * 是否包含插件的状态
     * @return true 包含插件；false 不存在插件
     */
    protected boolean contains(IPlugin plugin) {
        if (null == plugin) {
            Logging.i(TAG, "contains plugin is null");
            return false;
        }
        synchronized (mSqlLock) {
            open(mContext);
            PluginSqlInfo sqlInfo = convertPluginInfo(plugin);
            if (null != sqlInfo) {
                String id = sqlInfo.getPluginId();
                String[] selectionArgs = new String[1];
                selectionArgs[0] = id;
                List<PluginSqlInfo> lists = query(SELECTION, selectionArgs,
                        TABLE_NAME);
                if (null != lists) {
                    return true;
                }
            }
            return false;
        }
    }
    /**
     * 转换plugin对象
     */
    private PluginSqlInfo convertPluginInfo(IPlugin plugin) {
        if (null == plugin) {
            Logging.i(TAG, "convertPluginInfo plugin is null");
            return null;
        }
        try {
            PluginSqlInfo info = new PluginSqlInfo();
            IPluginInfo pluginInfo = plugin.getPluginInfo();
            PluginSummary summary = pluginInfo.getPluginSummary();
            IPluginBundle bundle = plugin.getPluginBundle();
            if (null != summary && null != bundle) {
                info.setPluginId(summary.getId());
                info.setPluginState(bundle.getPluginState());
                info.setPluginVersion(summary.getVersion());
                info.setPluginMinApp(summary.getRequireAppMinVersion());
                info.setPluginPath(summary.getInstallPath());
                info.setPackageName(summary.getPackageName());
            }
            return info;
        } catch (Exception e) {
            Logging.e(TAG, "", e);
        }
        return null;
    }
    /**
     * 转换pluginInfo
     */
    private PluginSqlInfo convertPluginInfo(IPluginInfo plugin) {
        if (null == plugin) {
            Logging.i(TAG, "convertPluginInfo pluginInfo is null");
            return null;
        }
        try {
            PluginSqlInfo info = new PluginSqlInfo();
            PluginSummary summary = plugin.getPluginSummary();
            if (null != summary) {
                info.setPluginId(summary.getId());
                info.setPluginVersion(summary.getVersion());
                info.setPluginMinApp(summary.getRequireAppMinVersion());
                info.setPluginPath(summary.getInstallPath());
                info.setPackageName(summary.getPackageName());
            }
            return info;
        } catch (Exception e) {
            Logging.e(TAG, "", e);
        }
        return null;
    }


}
