/*
 * Collects request fields into one JSON object, signs its text with the app private key and POSTs
 * it as a form to the endpoint a subclass names, returning the raw answer body. Subclass setters
 * call put, then send calls _send.
 */
package com.dorbetor.req;

import com.dorbetor.util.ConstValue;
import com.dorbetor.util.RSAHelper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import net.sf.json.JSONObject;

/**
 * 接口请求参数基类：签名、发送并读取应答
 */
public abstract class IpayRequestBase {

	/**
	 * Serialized only inside _send, so whatever has been put by then is exactly the text that gets
	 * signed and sent.
	 */
	private final JSONObject transData = new JSONObject(); //只含已设置的字段

	public void setAppId(String appId) {
		put("appid", appId);
	}

	protected void put(String key, Object value) {
		transData.put(key, value);
	}

	/**
	 * 组装签名后的表单：transdata=...&sign=...&signtype=RSA
	 */
	public static String _buildReqStr(String transDataStr, String privateKey) throws Exception {
		// The signature covers the unencoded JSON text. Both parts are URL-encoded because JSON
		// and Base64 can contain '&', '+' or '=', which would break the key=value split on the
		// receiving side.
		return "transdata=" + URLEncoder.encode(transDataStr, "UTF-8")
				+ "&sign=" + URLEncoder.encode(RSAHelper.sign(transDataStr, privateKey), "UTF-8")
				+ "&signtype=RSA";
	}

	/**
	 * 以 POST 调用平台接口 name，返回应答原文
	 */
	protected String _send(String name) {
		try {
			// The default BASE_URL ends with '/', so the endpoint name is appended directly, e.g.
			// ".../payapi/" + "order".
			HttpURLConnection conn = (HttpURLConnection) new URL(ConstValue.BASE_URL + name).openConnection();
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream os = conn.getOutputStream();
			os.write(_buildReqStr(transData.toString(), ConstValue.PRIVATE_KEY).getBytes("UTF-8"));
			os.close();
			InputStream is = conn.getInputStream();
			// The "\\A" delimiter makes next() return the whole stream as one token. An empty body
			// has no token, hence the hasNext check giving "".
			Scanner scanner = new Scanner(is, "UTF-8").useDelimiter("\\A");
			String responseStr = scanner.hasNext() ? scanner.next() : "";
			is.close();
			return responseStr;
		} catch (Exception e) {
			// Every checked failure becomes unchecked and carries the endpoint name. This includes
			// getInputStream's IOException for an HTTP error status.
			throw new RuntimeException("请求失败：" + name, e);
		}
	}
}
