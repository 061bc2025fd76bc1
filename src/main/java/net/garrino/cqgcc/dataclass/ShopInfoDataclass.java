/*
 * Holds one shop entry as strings, including its name, address, cover image, price, and the links
 * for its detail page and sharing.
 */
package net.garrino.cqgcc.dataclass;

public class ShopInfoDataclass {

	public static class ShopInfoDataInfo {
		public String id;
		public String name;
		public String address;
		public String topType;
		public String coverImg;
		public String replyCount;
		public String price;
		public String url;
		public String shareUrl;
		public String detailViewType;
		public String sourceType;
		public String title;
		public String synopsis;
		public String commentType;
	}
}
