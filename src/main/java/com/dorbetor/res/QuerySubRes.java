/*
 * Reads subsnum and the subs array of a verified subscription query. The array is kept as raw
 * JSON, not mapped to Sub objects; both stay 0 or null after a business error.
 */
package com.dorbetor.res;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * 包月订阅查询接口返回参数
 */
public class QuerySubRes extends IpayResponseBase {

	private int subsNum; //订阅总数

	private JSONArray subsArray; //订阅列表

	public QuerySubRes(String responseStr) {
		JSONObject data = _checkResStr(responseStr);
		if (null != data) {
			this.subsNum = data.getInt("subsnum");
			this.subsArray = data.getJSONArray("subs");
		}
	}

	public int getSubsNum() {
		return subsNum;
	}

	public JSONArray getSubsArray() {
		return subsArray;
	}
}
