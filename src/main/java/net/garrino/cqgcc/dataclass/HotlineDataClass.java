/*
 * Holds one hotline entry: a name and its phone number.
 */
package net.garrino.cqgcc.dataclass;

public class HotlineDataClass {

	public static class HotlineInfo {
		public String name;
		public String phone;
	}
}
