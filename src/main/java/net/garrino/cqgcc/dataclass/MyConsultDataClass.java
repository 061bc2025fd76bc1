/*
 * Holds one consultation: its content, who replied, the reply text and when it was created.
 */
package net.garrino.cqgcc.dataclass;

public class MyConsultDataClass {

	public static class MyConsultInfo {
		public String content;
		public String replyUserName;
		public String replyContent;
		public String createTime;
	}
}
