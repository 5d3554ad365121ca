/*
 * Keeps the platform transid of a verified order answer; after a business error it stays null and
 * the code is in the base fields.
 */
package com.dorbetor.res;

import net.sf.json.JSONObject;

/**
 * 下单接口返回参数
 */
public class OrderRes extends IpayResponseBase {

	private String transid; //平台交易号

	public OrderRes(String responseStr) {
		JSONObject data = _checkResStr(responseStr);
		if (null != data) {
			this.transid = data.getString("transid");
		}
	}

	public String getTransid() {
		return transid;
	}
}
