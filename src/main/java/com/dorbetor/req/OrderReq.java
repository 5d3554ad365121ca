/*
 * Builds an order request: each setter stores one value under the platform's lowercase key, and
 * send posts them to the order endpoint and parses the answer into OrderRes. Fields never set are
 * absent from the JSON, not null.
 */
package com.dorbetor.req;

import com.dorbetor.res.OrderRes;

/**
 * 下单接口请求参数
 */
public class OrderReq extends IpayRequestBase {

	public void setWaresId(int waresId) {
		put("waresid", waresId);
	}

	public void setWaresName(String waresName) {
		put("waresname", waresName);
	}

	public void setAppUserId(String appUserId) {
		put("appuserid", appUserId);
	}

	public void setCpOrderId(String cpOrderId) {
		put("cporderid", cpOrderId);
	}

	public void setCpPrivateInfo(String cpPrivateInfo) {
		put("cpprivateinfo", cpPrivateInfo);
	}

	public void setCurrency(String currency) {
		put("currency", currency);
	}

	public void setNotifyUrl(String notifyUrl) {
		put("notifyurl", notifyUrl);
	}

	public void setPrice(float price) {
		put("price", price);
	}

	public OrderRes send() {
		return new OrderRes(_send("order"));
	}
}
