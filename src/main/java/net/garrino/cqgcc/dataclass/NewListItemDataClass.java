/*
 * Holds one news list entry. It is Serializable so that a whole entry can travel in an Intent
 * extra, which is how NewDetailActivity receives it.
 */
package net.garrino.cqgcc.dataclass;

import java.io.Serializable;

public class NewListItemDataClass {

	public static class NewListInfo implements Serializable {
		public String id;
		public String informationId;
		public String replyCount;
		public String url;
		public String images;
		public String shareUrl;
		public String detailViewType;
		public String sourceType;
		public String title;
		public String synopsis;
		public String commentType;
	}
}
