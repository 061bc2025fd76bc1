/*
 * Holds the service's reply that lists consultation types, each with a display name and a code.
 * getDataClassFromStr parses JSON with Gson and copies the top-level fields into this object;
 * malformed text throws before any field changes.
 */
package net.garrino.cqgcc.dataclass;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * 咨询类型
 */
public class ConsultationDataClass {
	public String code;
	public String msg;
	public ConsultationData data;

	public static class ConsultationData {
		public ArrayList<ConsultationInfo> dataList;
	}

	public static class ConsultationInfo {
		public String name;
		public String code;
	}

	public void getDataClassFromStr(String str) {
		ConsultationDataClass dc = new Gson().fromJson(str, ConsultationDataClass.class);
		code = dc.code;
		msg = dc.msg;
		data = dc.data;
	}
}
