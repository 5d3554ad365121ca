package com.dorbetor.res;

import com.dorbetor.bean.Sub;
import com.dorbetor.util.ConstValue;
import com.dorbetor.util.RSAHelper;

import java.util.Map;

import net.sf.json.JSONObject;

/**
 * 包月签约接口返回参数
 * @see IpayResponseBase 
 */
public class SubAuthRes extends IpayResponseBase {
	
	private Sub sub = null; //包月信息
	
	/**
	 * 包月签约接口响应构造函数
	 * 
	 * @param responseStr 接口返回的原始响应字符串
	 */
	public SubAuthRes(String responseStr) {
		Map<String, String> dataMap = _parseResStr(responseStr);
		String transDataStr = dataMap.get("transdata");

		if(null != transDataStr) {
			JSONObject data = JSONObject.fromObject(transDataStr); 

            //业务返回码
			if(data.containsKey("code")) {
				setErrorCode(data.getString("code"));				
			}

			//业务返回码描述
			if(data.containsKey("errmsg")) {
				setErrMsg(data.getString("errmsg"));				
			}
			
			//包月计费方式
			if(data.containsKey("feetype")) {
				// feetype decides whether a Sub exists at all.
				this.sub = new Sub();				
				this.sub.setFeeType(data.getInt("feetype"));
			}
			
			//包月剩余次数
			if(data.containsKey("leftcount")) {
				this.sub.setLeftCount(data.getInt("leftcount"));
			}
			
			//包月状态
			if(data.containsKey("subsstatus")) {
				this.sub.setSubStatus(data.getInt("subsstatus"));
			}
			
			//包月过期时间
			if(data.containsKey("endtime")) {
				this.sub.setEndTime(data.getString("endtime"));
			}
		}
		
		// Any code field, whatever its value, counts as an error here: code and errmsg are left for
		// the caller, so a successful response must omit code entirely.
		if(null != getErrorCode()) {
			return;
		}
		
		String signStr = dataMap.get("sign");
		boolean isValidSign = false;
		try {
			// The signature is checked against the raw transdata string, not the parsed JSON, so a
			// missing transdata or sign leads to the exception below.
			isValidSign = RSAHelper.verify(transDataStr, ConstValue.PUBLIC_KEY, signStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(false == isValidSign) {
			throw new RuntimeException("验证签名失败");
		}
	}

	/**
	 * 包月信息
	 * 
	 * @return 包月信息
	 */
	public Sub getSub() {
		return sub;
	}

}
