/*
 * Posts waresid and appuserid to the subsauth endpoint and wraps the raw answer in SubAuthRes.
 */
package com.dorbetor.req;

import com.dorbetor.res.SubAuthRes;

/**
 * 包月签约接口请求参数
 */
public class SubAuthReq extends IpayRequestBase {

	public void setWaresId(int waresId) {
		put("waresid", waresId);
	}

	public void setAppUserId(String appUserId) {
		put("appuserid", appUserId);
	}

	public SubAuthRes send() {
		return new SubAuthRes(_send("subsauth"));
	}
}
