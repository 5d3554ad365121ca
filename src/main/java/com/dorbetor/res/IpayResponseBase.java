/*
 * Base for answer objects. It parses the form-encoded platform answer, separates business errors
 * from data, and checks the platform signature before a subclass reads any field. Subclass
 * constructors pass the raw text from _send to _checkResStr. A null result means errorCode and
 * errMsg were filled and the subclass keeps its field defaults. A bad or missing signature throws
 * instead.
 */
package com.dorbetor.res;

import com.dorbetor.util.ConstValue;
import com.dorbetor.util.RSAHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import net.sf.json.JSONObject;

/**
 * 接口返回参数基类
 */
public abstract class IpayResponseBase {

	private String errorCode; //业务返回码

	private String errMsg; //业务返回码描述

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

	/**
	 * 解析 key=value&key=value 形式的应答，值做 URL 解码
	 */
	public static Map<String, String> _parseResStr(String responseStr) {
		Map<String, String> dataMap = new HashMap<String, String>();
		// Pairs split at the first '=', so "sign=AB==" keeps "AB==". Pairs with no '=' or an empty
		// key (i == 0) are skipped, and a repeated key keeps its last value. For example,
		// "a=1&b&=x" gives {a=1}.
		for (String pair : responseStr.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				try {
					dataMap.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					// Every Java platform must support UTF-8, so this is not expected to happen.
					throw new IllegalStateException(e);
				}
			}
		}
		return dataMap;
	}

	/**
	 * 解析应答：有业务返回码时记下 code 与 errmsg 并返回 null，否则验签后返回 transdata
	 */
	protected JSONObject _checkResStr(String responseStr) {
		Map<String, String> dataMap = _parseResStr(responseStr);
		String transDataStr = dataMap.get("transdata");

		JSONObject data = null == transDataStr ? null : JSONObject.fromObject(transDataStr);
		// An answer whose transdata has a code key is treated as a business error and returned
		// before any signature check.
		if (null != data && data.containsKey("code")) {
			setErrorCode(data.getString("code"));
			setErrMsg(data.optString("errmsg", null));
			return null;
		}

		boolean isValidSign = false;
		try {
			// Exceptions count as an invalid signature. Examples are a null transdata or sign
			// (absent from the answer) and malformed Base64.
			isValidSign = RSAHelper.verify(transDataStr, ConstValue.PUBLIC_KEY, dataMap.get("sign"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (false == isValidSign) {
			// ServletsTest.answerWithWrongSignatureIsRefused compares against this exact message.
			throw new RuntimeException("验证签名失败");
		}
		return data;
	}
}
