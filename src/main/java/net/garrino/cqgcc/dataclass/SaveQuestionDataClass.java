/*
 * Parses a reply's code and message with Gson and copies them into this object, replacing any
 * earlier values.
 */
package net.garrino.cqgcc.dataclass;

import com.google.gson.Gson;

/**
 * 提交咨询的返回
 */
public class SaveQuestionDataClass {
	public String code;
	public String msg;

	public void getDataClassFromStr(String str) {
		SaveQuestionDataClass dc = new Gson().fromJson(str, SaveQuestionDataClass.class);
		code = dc.code;
		msg = dc.msg;
	}
}
