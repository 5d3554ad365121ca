/*
 * Reads userid and loginname from a verified token-check answer. Both keys are required, and both
 * stay null when the platform returns an error code.
 */
package com.dorbetor.res;

import net.sf.json.JSONObject;

/**
 * 登录令牌认证接口返回参数
 */
public class TokenCheckRes extends IpayResponseBase {

	private String userId; //用户ID

	private String loginName; //用户登录名

	public TokenCheckRes(String responseStr) {
		JSONObject data = _checkResStr(responseStr);
		if (null != data) {
			this.userId = data.getString("userid");
			this.loginName = data.getString("loginname");
		}
	}

	public String getUserId() {
		return userId;
	}

	public String getLoginName() {
		return loginName;
	}
}
