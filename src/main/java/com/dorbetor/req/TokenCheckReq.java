/*
 * Posts the login token to tokencheck and parses the verified answer into TokenCheckRes.
 */
package com.dorbetor.req;

import com.dorbetor.res.TokenCheckRes;

/**
 * 登录令牌认证接口请求参数
 */
public class TokenCheckReq extends IpayRequestBase {

	public void setLoginToken(String loginToken) {
		put("logintoken", loginToken);
	}

	public TokenCheckRes send() {
		return new TokenCheckRes(_send("tokencheck"));
	}
}
