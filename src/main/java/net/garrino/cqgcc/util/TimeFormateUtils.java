/*
 * Turns milliseconds into whole seconds as text; integer division drops the rest, so 1999 gives 1.
 */
package net.garrino.cqgcc.util;

public class TimeFormateUtils {
	/**
	 * 毫秒转为秒级时间戳
	 */
	public static String timestamp(long millis) {
		return String.valueOf(millis / 1000);
	}
}
