/*
 * ORMLite row of the user table, keyed by an id the caller assigns and holding the stored session
 * id.
 */
package net.garrino.cqgcc.dataclass;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 本地存储的用户
 */
@DatabaseTable(tableName = "user")
public class UserClass {
	@DatabaseField(id = true)
	public int id;
	@DatabaseField
	public String sessionId;

	public String getSessionId() {
		return sessionId;
	}
}
