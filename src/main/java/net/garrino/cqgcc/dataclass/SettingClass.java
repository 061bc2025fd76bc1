/*
 * ORMLite row of the setting table. Its id is set by the caller rather than generated, so it
 * serves as a fixed key.
 */
package net.garrino.cqgcc.dataclass;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 本地存储的设置
 */
@DatabaseTable(tableName = "setting")
public class SettingClass {
	@DatabaseField(id = true)
	public int id;
	/**
	 * 0：显示图片
	 */
	@DatabaseField
	public int isNoPic;
}
