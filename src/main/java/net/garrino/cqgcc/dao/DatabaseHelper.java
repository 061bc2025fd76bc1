/*
 * ORMLite helper for the app's SQLite database, which holds the user and setting tables. The
 * per-table DAOs go through queryForId, which opens a helper for a single lookup and closes it
 * afterwards.
 */
package net.garrino.cqgcc.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import net.garrino.cqgcc.dataclass.SettingClass;
import net.garrino.cqgcc.dataclass.UserClass;

/**
 * 应用自己的数据库：用户与设置
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
	private static final String DATABASE_NAME = "cqgcc.db";
	private static final int DATABASE_VERSION = 1;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			// Runs only when the database file is first created, and both tables are made then; an
			// SQLException is rethrown unchecked, so opening the database fails.
			TableUtils.createTable(connectionSource, UserClass.class);
			TableUtils.createTable(connectionSource, SettingClass.class);
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
		// 数据库仍为第1版，无需升级
	}

	/**
	 * 按id查询一行，没有则返回null
	 */
	static <T> T queryForId(Context context, Class<T> clazz, int id) {
		DatabaseHelper helper = new DatabaseHelper(context);
		try {
			// The Integer key type matches the int id columns of UserClass and SettingClass.
			Dao<T, Integer> dao = helper.getDao(clazz);
			return dao.queryForId(id);
		} catch (SQLException e) {
			// A database error is reported as null, the same as a missing row, so callers cannot
			// tell the two apart; the finally block closes the helper either way.
			return null;
		} finally {
			helper.close();
		}
	}
}
