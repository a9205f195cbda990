// Stand-in for the maker's app framework (com.iflytek.android.framework), which no registry serves:
// a small reflective SQLite mapper. A row class names its table and key with @Table; each instance
// field is a column of the same name (String as TEXT, int/long as INTEGER). A where clause names a
// field as ":field"; values are always bound as parameters.
package com.iflytek.android.framework.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.iflytek.android.framework.annotation.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class DbHelper {

	private final Context context;
	private SQLiteDatabase db;

	public DbHelper(Context context) {
		this.context = context;
	}

	public void init(String name, int version) {
		db = new SQLiteOpenHelper(context, name, null, version) {
			@Override
			public void onCreate(SQLiteDatabase database) {
			}

			@Override
			public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
			}
		}.getWritableDatabase();
	}

	public SQLiteDatabase getDb() {
		return db;
	}

	public void checkOrCreateTable(Class<?> clazz) {
		Table table = clazz.getAnnotation(Table.class);
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table.name()).append(" (");
		List<Field> fields = fields(clazz);
		for (int i = 0; i < fields.size(); i++) {
			Field field = fields.get(i);
			sql.append(i == 0 ? "" : ", ").append(field.getName())
					.append(field.getType() == String.class ? " TEXT" : " INTEGER");
			if (field.getName().equals(table.key())) {
				sql.append(" PRIMARY KEY");
			}
		}
		db.execSQL(sql.append(")").toString());
	}

	public void save(Object row) {
		db.insertOrThrow(row.getClass().getAnnotation(Table.class).name(), null, values(row));
	}

	/** Updates the row with the same key. */
	public void update(Object row) {
		Table table = row.getClass().getAnnotation(Table.class);
		ContentValues values = values(row);
		db.update(table.name(), values, table.key() + " = ?", new String[] { values.getAsString(table.key()) });
	}

	public Object queryFrist(Class<?> clazz, String where, Object[] args) {
		List<Object> list = query(clazz, where, args, true);
		return list.isEmpty() ? null : list.get(0);
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> queryList(Class<T> clazz, String where, Object[] args) {
		return (List<T>) query(clazz, where, args, false);
	}

	private List<Object> query(Class<?> clazz, String where, Object[] args, boolean first) {
		String[] params = new String[args.length];
		for (int i = 0; i < args.length; i++) {
			params[i] = null == args[i] ? null : String.valueOf(args[i]);
		}
		String sql = "SELECT * FROM " + clazz.getAnnotation(Table.class).name() + " WHERE "
				+ where.replaceAll(":(\\w+)", "$1");
		List<Object> list = new ArrayList<Object>();
		Cursor c = db.rawQuery(sql, params);
		try {
			while (c.moveToNext()) {
				Object row = clazz.newInstance();
				for (Field field : fields(clazz)) {
					int index = c.getColumnIndex(field.getName());
					if (index < 0 || c.isNull(index)) {
						continue;
					}
					if (field.getType() == String.class) {
						field.set(row, c.getString(index));
					} else if (field.getType() == int.class || field.getType() == Integer.class) {
						field.set(row, c.getInt(index));
					} else {
						field.set(row, c.getLong(index));
					}
				}
				list.add(row);
				if (first) {
					break;
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		} finally {
			c.close();
		}
		return list;
	}

	private static ContentValues values(Object row) {
		ContentValues values = new ContentValues();
		try {
			for (Field field : fields(row.getClass())) {
				Object value = field.get(row);
				if (null == value) {
					values.putNull(field.getName());
				} else if (value instanceof String) {
					values.put(field.getName(), (String) value);
				} else {
					values.put(field.getName(), ((Number) value).longValue());
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		return values;
	}

	private static List<Field> fields(Class<?> clazz) {
		List<Field> list = new ArrayList<Field>();
		for (Field field : clazz.getDeclaredFields()) {
			if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
				field.setAccessible(true);
				list.add(field);
			}
		}
		return list;
	}
}
