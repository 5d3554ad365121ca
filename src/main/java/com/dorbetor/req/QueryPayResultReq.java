/*
 * Posts cporderid, plus appid from the base, to queryresult and parses the answer into
 * QueryPayResultRes.
 */
package com.dorbetor.req;

import com.dorbetor.res.QueryPayResultRes;

/**
 * 支付结果查询接口请求参数
 */
public class QueryPayResultReq extends IpayRequestBase {

	public void setCpOrderId(String cpOrderId) {
		put("cporderid", cpOrderId);
	}

	public QueryPayResultRes send() {
		return new QueryPayResultRes(_send("queryresult"));
	}
}
