/*
 * Checks a login token with the remote service and reports the user it belongs to. doPost joins
 * the body into one string, copies the optional aid and lt keys into a token-check request, sends
 * it, and logs the code and message or the user id. onResp then writes a URL-encoded JSON reply,
 * choosing its keys with the same error test.
 */
import com.dorbetor.req.TokenCheckReq;
import com.dorbetor.res.TokenCheckRes;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.net.URLEncoder;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;

public class CheckToken extends HttpServlet {
	private static final long serialVersionUID = 3125671394027031440L;
		
	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		// Both GET and POST requests read the body, so a GET only gets a reply if it carries a
		// JSON body.
		doPost(req, resp);
	}

	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		BufferedReader br = req.getReader();
        StringBuffer reqBodyStr = new StringBuffer();
        String line = "";
        while ((line = br.readLine()) != null) {
            reqBodyStr.append(line);
        }
        br.close();
        // An empty body returns before parsing and leaves the reply empty.
        if (("").equals(reqBodyStr.toString())) {
            return;
        }
        // 将数据用JSONObject包装，方便获取键值对
        JSONObject params = JSONObject.fromObject(reqBodyStr.toString());
        // 将从网页接收到的数据装入tokenCheckReq对象中
        TokenCheckReq tokenCheckReq = new TokenCheckReq();
        // Keys missing from the body are skipped, so the request is sent with those fields unset.
        if (params.containsKey(ConstValue.APPID)) {
        	tokenCheckReq.setAppId(params.getString(ConstValue.APPID));
        }
        if (params.containsKey(ConstValue.LOGINTOKEN)) {
        	tokenCheckReq.setLoginToken(params.getString(ConstValue.LOGINTOKEN));
        }
        // send--调用e代付服务器端发起新token登陆验证请求
        TokenCheckRes tokenCheckRes = tokenCheckReq.send();
        
        if (tokenCheckRes.getErrorCode() != null && tokenCheckRes.getErrorCode().trim().length() > 0) {
        	System.out.println(tokenCheckRes.getErrorCode());
            System.out.println(tokenCheckRes.getErrMsg());
        } else {
        	System.out.println(tokenCheckRes.getUserId());
        }
        // 将输出结果返回到web界面
        onResp(tokenCheckRes, resp);
	}
	
	private void onResp(TokenCheckRes tokenCheckRes, HttpServletResponse resp) throws IOException {
        JSONObject respObject = new JSONObject();
        // 判断响应response是否有错误代码，来组装不同的输出结果
        if (tokenCheckRes.getErrorCode() != null && tokenCheckRes.getErrorCode().trim().length() > 0) {
        	respObject.put(ConstValue.CODE, tokenCheckRes.getErrorCode());
        	// Unlike most servlets here, the error message goes under error_msg rather than em.
        	respObject.put(ConstValue.ERROR_MSG, tokenCheckRes.getErrMsg());
        } else {
        	respObject.put(ConstValue.LOGIN_NAME, tokenCheckRes.getLoginName());
        	// A successful reply carries login_name and uid; no code key is written on success.
        	respObject.put(ConstValue.USERID, tokenCheckRes.getUserId());
        }
        BufferedWriter bw = new BufferedWriter(resp.getWriter());
        // URL-encoding turns the JSON punctuation into percent escapes and spaces into plus signs,
        // so the client must decode before parsing.
        bw.write(URLEncoder.encode(respObject.toString()));
        bw.flush();
    }
}
