/*
 * Holds a reply's numeric code and its message text.
 */
package net.garrino.cqgcc.response;

public class AllBackData {
	public int code;
	public String message;
}
