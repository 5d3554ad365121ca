package com.dorbetor.res;

import com.dorbetor.bean.Sub;
import com.dorbetor.util.ConstValue;
import com.dorbetor.util.RSAHelper;

import java.util.Map;

import net.sf.json.JSONObject;

/**
 * 包月退订接口返回参数 
 */
public class CancelSubRes extends IpayResponseBase {
	
	private Sub sub = null; //包月信息
	
	public CancelSubRes(String responseStr) {
		Map<String, String> dataMap = _parseResStr(responseStr);
		String transDataStr = dataMap.get("transdata");

		if(null != transDataStr) {
			JSONObject data = JSONObject.fromObject(transDataStr); 

			//业务返回码
			if(data.containsKey("code")) {
				this.setErrorCode(data.getString("code"));
			}

			//业务返回码描述
			if(data.containsKey("errmsg")) {
				this.setErrMsg(data.getString("errmsg"));
			}
			
			//包月计费方式
			if(data.containsKey("feetype")) {
				// The Sub object is created only when feetype is present; without it getSub()
				// returns null.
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
		
		// Any business code in transdata ends construction before the signature is checked, so
		// an error response never reaches verification; code and errmsg are left for the caller.
		if(null != this.getErrorCode()) {
			return;
		}
		
		String signStr = dataMap.get("sign");
		boolean isValidSign = false;
		// A verify call that throws leaves isValidSign false, so it is rejected the same way as a
		// bad signature.
		try {
			isValidSign = RSAHelper.verify(transDataStr, ConstValue.PUBLIC_KEY, signStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(false == isValidSign) {
			throw new RuntimeException("验证签名失败");
		}
	}

	/**
	 * 获取包月信息
	 * 
	 * @return 包月信息
	 */
	public Sub getSub() {
		return sub;
	}
}
