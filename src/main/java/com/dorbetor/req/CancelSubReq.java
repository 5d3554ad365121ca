/*
 * Posts waresid and appuserid to the subscancel endpoint and wraps the raw answer text in
 * CancelSubRes.
 */
package com.dorbetor.req;

import com.dorbetor.res.CancelSubRes;

/**
 * 包月退订接口请求参数
 */
public class CancelSubReq extends IpayRequestBase {

	public void setWaresId(int waresId) {
		put("waresid", waresId);
	}

	public void setAppUserId(String appUserId) {
		put("appuserid", appUserId);
	}

	public CancelSubRes send() {
		return new CancelSubRes(_send("subscancel"));
	}
}
