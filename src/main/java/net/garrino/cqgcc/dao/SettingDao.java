/*
 * Reads a stored SettingClass row by id through DatabaseHelper, getting null when there is no such
 * row or the query fails.
 */
package net.garrino.cqgcc.dao;

import android.content.Context;

import net.garrino.cqgcc.dataclass.SettingClass;

public class SettingDao {
	private Context context;

	public SettingDao(Context context) {
		this.context = context;
	}

	public SettingClass queryForId(int id) {
		return DatabaseHelper.queryForId(context, SettingClass.class, id);
	}
}
