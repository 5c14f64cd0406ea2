// Stand-in for xUtils 2's DbUtils: a small SQLite ORM storing objects one row per object, one table per class.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Finder;
import com.lidroid.xutils.db.annotation.Foreign;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Table: the class name with '.' replaced by '_'. Columns: the non-static, non-transient fields
 * of the class and its superclasses whose type is String, int, long, boolean, double, float (or
 * their boxes) or Date (stored as milliseconds); other fields, @Foreign and @Finder ones among
 * them, are not stored. Key: the @Id field, else a field named id or _id; an int or long key is
 * auto-increment. Tables are created on first use.
 */
public class DbUtils {

	private static final Map<Class<?>, Table> tables = new HashMap<Class<?>, Table>();

	private final SQLiteDatabase database;
	private final Set<String> createdTables = new HashSet<String>();

	private DbUtils(SQLiteDatabase database) {
		this.database = database;
	}

	/** Opens (creating if needed) the app's database of that name. */
	public static DbUtils create(Context context, String dbName) {
		// Each call opens a new handle, whereas xUtils keeps one DbUtils per database name and
		// returns that same instance.
		return new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
	}

	/** Inserts the object as a new row. An auto-increment key is assigned and set on the object. */
	public synchronized void save(Object entity) throws DbException {
		Table table = tableOf(entity.getClass());
		try {
			createTableIfNotExist(table);
			ContentValues values = new ContentValues();
			for (Column column : table.columns) {
				if (column == table.id && table.autoIncrement) {
					continue;
				}
				column.put(values, column.field.get(entity));
			}
			long rowId = database.insertOrThrow(table.quotedName, null, values);
			if (table.autoIncrement) {
				if (table.id.field.getType() == int.class || table.id.field.getType() == Integer.class) {
					table.id.field.set(entity, (int) rowId);
				} else {
					table.id.field.set(entity, rowId);
				}
			}
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	/** Deletes the object's row, found by its key. */
	public synchronized void delete(Object entity) throws DbException {
		Table table = tableOf(entity.getClass());
		try {
			createTableIfNotExist(table);
			Object id = table.id.field.get(entity);
			if (id == null) {
				throw new DbException("no id: " + entity);
			}
			WhereBuilder where = WhereBuilder.b(table.id.name, "=", id);
			database.delete(table.quotedName, where.toSql(), where.getArgs());
		} catch (DbException e) {
			throw e;
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	/** Deletes the class's rows matching whereBuilder (every row when it is null). */
	public synchronized void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
		Table table = tableOf(entityType);
		try {
			createTableIfNotExist(table);
			if (whereBuilder == null) {
				database.delete(table.quotedName, null, null);
			} else {
				database.delete(table.quotedName, whereBuilder.toSql(), whereBuilder.getArgs());
			}
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	/** The first matching object, or null. */
	@SuppressWarnings("unchecked")
	public synchronized <T> T findFirst(Selector selector) throws DbException {
		List<Object> list = query(selector, " LIMIT 1");
		return list.isEmpty() ? null : (T) list.get(0);
	}

	/** Every matching object (an empty list when none). */
	@SuppressWarnings("unchecked")
	public synchronized <T> List<T> findAll(Selector selector) throws DbException {
		// A table that does not exist yet is created and gives an empty list here, whereas xUtils
		// returns null from findAll, and does not create the table, when the table has never been
		// created.
		return (List<T>) query(selector, "");
	}

	private List<Object> query(Selector selector, String limit) throws DbException {
		Table table = tableOf(selector.getEntityType());
		List<Object> result = new ArrayList<Object>();
		Cursor cursor = null;
		try {
			createTableIfNotExist(table);
			cursor = database.rawQuery(selector.toSql(table.name) + limit, selector.getArgs());
			while (cursor.moveToNext()) {
				Object entity = table.constructor.newInstance();
				for (Column column : table.columns) {
					int index = cursor.getColumnIndex(column.name);
					if (index >= 0) {
						column.read(cursor, index, entity);
					}
				}
				result.add(entity);
			}
		} catch (Exception e) {
			throw new DbException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	private void createTableIfNotExist(Table table) {
		if (createdTables.contains(table.name)) {
			return;
		}
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table.quotedName).append(" (");
		for (int i = 0; i < table.columns.size(); i++) {
			Column column = table.columns.get(i);
			if (i > 0) {
				sql.append(", ");
			}
			sql.append('"').append(column.name).append("\" ").append(column.sqlType);
			if (column == table.id) {
				sql.append(table.autoIncrement ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
			}
		}
		sql.append(')');
		database.execSQL(sql.toString());
		createdTables.add(table.name);
	}

	private static Table tableOf(Class<?> type) throws DbException {
		synchronized (tables) {
			Table table = tables.get(type);
			if (table == null) {
				table = new Table(type);
				tables.put(type, table);
			}
			return table;
		}
	}

	private static class Table {
		final String name;
		final String quotedName;
		final List<Column> columns = new ArrayList<Column>();
		final Constructor<?> constructor;
		Column id;
		boolean autoIncrement;

		Table(Class<?> type) throws DbException {
			// @Table is not read, so the name is always derived from the class name, whereas
			// xUtils takes the name from @Table when one is given.
			name = type.getName().replace('.', '_');
			quotedName = "\"" + name + "\"";
			Column named = null;
			// Superclass fields first, so the key inherited from a base class leads the table.
			List<Class<?>> hierarchy = new ArrayList<Class<?>>();
			for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
				hierarchy.add(0, c);
			}
			for (Class<?> c : hierarchy) {
				for (Field field : c.getDeclaredFields()) {
					int modifiers = field.getModifiers();
					// A @Foreign field is dropped here, whereas xUtils keeps it as a column
					// holding the key of the referenced object.
					if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
							|| field.isAnnotationPresent(Foreign.class) || field.isAnnotationPresent(Finder.class)) {
						continue;
					}
					String sqlType = sqlTypeOf(field.getType());
					if (sqlType == null) {
						continue;
					}
					field.setAccessible(true);
					Id idAnnotation = field.getAnnotation(Id.class);
					// @Column is not read, so a field's column name comes only from @Id or the
					// field name, whereas xUtils takes a name given in @Column.
					String columnName = idAnnotation != null && idAnnotation.column().length() > 0
							? idAnnotation.column() : field.getName();
					Column column = new Column(field, columnName, sqlType);
					columns.add(column);
					if (idAnnotation != null && id == null) {
						id = column;
					} else if (named == null && ("id".equals(field.getName()) || "_id".equals(field.getName()))) {
						named = column;
					}
				}
			}
			if (id == null) {
				id = named;
			}
			if (id == null) {
				throw new DbException("no id field in " + type.getName());
			}
			Class<?> idType = id.field.getType();
			autoIncrement = idType == int.class || idType == Integer.class || idType == long.class || idType == Long.class;
			try {
				constructor = type.getDeclaredConstructor();
				constructor.setAccessible(true);
			} catch (NoSuchMethodException e) {
				throw new DbException(e);
			}
		}
	}

	// SQLite type of a storable field type, null when the type is not stored.
	private static String sqlTypeOf(Class<?> type) {
		// short, byte, char, byte[] and java.sql.Date fields get null and are skipped here, though
		// xUtils stores them as columns.
		if (type == String.class) {
			return "TEXT";
		}
		if (type == int.class || type == Integer.class || type == long.class || type == Long.class
				|| type == boolean.class || type == Boolean.class || type == Date.class) {
			return "INTEGER";
		}
		if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
			return "REAL";
		}
		return null;
	}

	private static class Column {
		final Field field;
		final String name;
		final String sqlType;

		Column(Field field, String name, String sqlType) {
			this.field = field;
			this.name = name;
			this.sqlType = sqlType;
		}

		// The key is quoted, so that a field named like an SQL keyword still works.
		void put(ContentValues values, Object value) {
			String name = "\"" + this.name + "\"";
			if (value == null) {
				values.putNull(name);
			} else if (value instanceof String) {
				values.put(name, (String) value);
			} else if (value instanceof Integer) {
				values.put(name, (Integer) value);
			} else if (value instanceof Long) {
				values.put(name, (Long) value);
			} else if (value instanceof Boolean) {
				values.put(name, ((Boolean) value) ? 1 : 0);
			} else if (value instanceof Double) {
				values.put(name, (Double) value);
			} else if (value instanceof Float) {
				values.put(name, (Float) value);
			} else if (value instanceof Date) {
				values.put(name, ((Date) value).getTime());
			}
		}

		void read(Cursor cursor, int index, Object entity) throws IllegalAccessException {
			Class<?> type = field.getType();
			if (cursor.isNull(index)) {
				if (!type.isPrimitive()) {
					field.set(entity, null);
				}
				return;
			}
			if (type == String.class) {
				field.set(entity, cursor.getString(index));
			} else if (type == int.class || type == Integer.class) {
				field.set(entity, cursor.getInt(index));
			} else if (type == long.class || type == Long.class) {
				field.set(entity, cursor.getLong(index));
			} else if (type == boolean.class || type == Boolean.class) {
				field.set(entity, cursor.getInt(index) != 0);
			} else if (type == double.class || type == Double.class) {
				field.set(entity, cursor.getDouble(index));
			} else if (type == float.class || type == Float.class) {
				field.set(entity, cursor.getFloat(index));
			} else if (type == Date.class) {
				field.set(entity, new Date(cursor.getLong(index)));
			}
		}
	}
}
