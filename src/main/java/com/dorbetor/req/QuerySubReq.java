/*
 * Posts appuserid and, if set, waresid to subsquery and parses the verified answer into
 * QuerySubRes.
 */
package com.dorbetor.req;

import com.dorbetor.res.QuerySubRes;

/**
 * 包月订阅查询接口请求参数
 */
public class QuerySubReq extends IpayRequestBase {

	public void setWaresId(int waresId) {
		put("waresid", waresId);
	}

	public void setAppUserId(String appUserId) {
		put("appuserid", appUserId);
	}

	public QuerySubRes send() {
		return new QuerySubRes(_send("subsquery"));
	}
}
