/*
 * Turns a pay-result query answer into typed fields after _checkResStr has checked it. Required
 * keys use getString, getInt or getDouble, which throw JSONException when the key is missing.
 * Optional keys use optString with a null default, so an absent key stays null. On a business
 * error every field keeps its Java default (null, 0, 0.0). Because result then reads 0,
 * getErrorCode is what tells an error apart from a real 0.
 */
package com.dorbetor.res;

import net.sf.json.JSONObject;

/**
 * 支付结果查询接口返回参数
 */
public class QueryPayResultRes extends IpayResponseBase {

	private String appId; //应用ID

	private String cpOrderId; //商户订单号

	private String transId; //平台交易号

	private String appUserId; //应用用户ID

	private int waresId; //商品ID

	private int feeType; //计费方式

	private double money; //交易金额

	private String currency; //货币类型

	private int result; //交易结果：0 成功，1 未支付

	private String transTime; //交易完成时间，未返回时为 null

	private String cpPrivateInfo; //商户私有信息，未返回时为 null

	private String paytype; //支付方式，未返回时为 null

	public QueryPayResultRes(String responseStr) {
		JSONObject data = _checkResStr(responseStr);
		if (null != data) {
			this.appId = data.getString("appid");
			this.cpOrderId = data.getString("cporderid");
			this.transId = data.getString("transid");
			this.appUserId = data.optString("appuserid", null);
			this.waresId = data.getInt("waresid");
			this.feeType = data.getInt("feetype");
			// getDouble accepts any JSON number, so an integer amount such as 3 reads as 3.0 and
			// 2.5 as 2.5.
			this.money = data.getDouble("money");
			this.currency = data.optString("currency", null);
			this.result = data.getInt("result");
			this.transTime = data.optString("transtime", null);
			this.cpPrivateInfo = data.optString("cpprivateinfo", null);
			this.paytype = data.optString("paytype", null);
		}
	}

	public String getAppId() {
		return appId;
	}

	public String getCpOrderId() {
		return cpOrderId;
	}

	public String getTransId() {
		return transId;
	}

	public String getAppUserId() {
		return appUserId;
	}

	public int getWaresId() {
		return waresId;
	}

	public int getFeeType() {
		return feeType;
	}

	public double getMoney() {
		return money;
	}

	public String getCurrency() {
		return currency;
	}

	public int getResult() {
		return result;
	}

	public String getTransTime() {
		return transTime;
	}

	public String getCpPrivateInfo() {
		return cpPrivateInfo;
	}

	public String getPaytype() {
		return paytype;
	}
}
