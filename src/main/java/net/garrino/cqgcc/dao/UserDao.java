/*
 * Looks up a stored UserClass row by id, returning null when there is none or the query fails.
 */
package net.garrino.cqgcc.dao;

import android.content.Context;

import net.garrino.cqgcc.dataclass.UserClass;

public class UserDao {
	private Context context;

	public UserDao(Context context) {
		this.context = context;
	}

	public UserClass queryForId(int id) {
		return DatabaseHelper.queryForId(context, UserClass.class, id);
	}
}
