/*
 * Looks up the payment result of an app order and returns the transaction details. doPost joins
 * the body, copies aid and coi into a query request, and sends it. Unlike the other servlets, it
 * writes the reply through onResp before logging the error or result to standard output. onResp
 * chooses between an error object and a full detail object using the same non-blank error-code
 * test.
 */
import com.dorbetor.req.QueryPayResultReq;
import com.dorbetor.res.QueryPayResultRes;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.net.URLEncoder;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;

/**
 * Servlet implementation class QueryPayResult
 */

/*
 {
    "aid":"aid0",
    "coi":"coi00"
 }
  */

public class QueryPayResult extends HttpServlet {
	private static final long serialVersionUID = -5665482767960910243L;

	/**
     * @see HttpServlet#HttpServlet()
     */
    public QueryPayResult() {
        super();
    }

	/**
	 * @see HttpServlet#doGet(HttpServletRequest request, HttpServletResponse
	 *      response)
	 */
	protected void doGet(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		// GET is treated the same as POST, so the query parameters must come in the body rather
		// than the URL.
		doPost(req, resp);
		
	}

	/**
	 * @see HttpServlet#doPost(HttpServletRequest request, HttpServletResponse
	 *      response)
	 */
	protected void doPost(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		
		BufferedReader br = req.getReader();
        StringBuffer reqBodyStr = new StringBuffer();
        String line = "";
        while ((line = br.readLine()) != null) {
            reqBodyStr.append(line);
        }
        br.close();
        
        // An empty body ends the call before any query is sent, leaving the reply empty.
        if (("").equals(reqBodyStr.toString())) {
            return;
        }
        
        /*将数据用JSONObject包装，方便获取键值对*/
        JSONObject params = JSONObject.fromObject(reqBodyStr.toString());
        /*将从网页接收到的数据装入queryPayResultReq对象中*/
        QueryPayResultReq request = new QueryPayResultReq();
        if(params.containsKey(ConstValue.APPID)) {
        	request.setAppId(params.getString(ConstValue.APPID));
        }
        // Each key is copied only if present; the sample body supplies both aid and coi.
        if(params.containsKey(ConstValue.CPORDERID)) {
        	request.setCpOrderId(params.getString(ConstValue.CPORDERID));
        }
        /* send--调用e代付服务器端发起下单支付结果查询请求*/
        QueryPayResultRes response = request.send();  
        /*将输出结果返回到web界面*/
        onResp(response, resp);
        
        // This logging runs after the reply has been written, so an exception here happens once
        // the client already has its data.
        if (response.getErrorCode() != null && response.getErrorCode().trim().length() > 0) {
        	System.out.println(response.getErrorCode());
            System.out.println(response.getErrMsg());
        } else {
        	System.out.println(response.getResult());
        }
	}
	
    private void onResp(QueryPayResultRes queryPayRes, HttpServletResponse resp) throws IOException {
        JSONObject respObject = new JSONObject();
        /* 判断响应response是否有错误代码，来组装不同的输出结果 */
        if (queryPayRes.getErrorCode() != null && queryPayRes.getErrorCode().trim().length() > 0) {
            respObject.put(ConstValue.CODE, queryPayRes.getErrorCode());
            respObject.put(ConstValue.ERRMSG, queryPayRes.getErrMsg());
        } else {
        	// The success reply returns every transaction field under its short key, including
        	// aid, wi, auid and coi, which are the same keys the requests use.
        	respObject.put(ConstValue.RESULT, queryPayRes.getResult());
        	respObject.put(ConstValue.CPORDERID, queryPayRes.getCpOrderId());
        	respObject.put(ConstValue.TRANSID, queryPayRes.getTransId());
        	respObject.put(ConstValue.APPUSERID, queryPayRes.getAppUserId());
        	respObject.put(ConstValue.APPID, queryPayRes.getAppId());
        	respObject.put(ConstValue.WARESID, queryPayRes.getWaresId());
        	respObject.put(ConstValue.FEETYPE, queryPayRes.getFeeType());
        	respObject.put(ConstValue.MONEY, queryPayRes.getMoney());
        	respObject.put(ConstValue.CURRENCY, queryPayRes.getCurrency());
        	respObject.put(ConstValue.TRANSTIME, queryPayRes.getTransTime());
        	// Private info and pay type are added only when non-null, so cpi and pt may be missing
        	// from a successful reply.
        	if (queryPayRes.getCpPrivateInfo() != null) {
        		respObject.put(ConstValue.CPPRIVATEINFO, queryPayRes.getCpPrivateInfo());
           }
        	if (queryPayRes.getPaytype() != null) {
        		respObject.put(ConstValue.PAYTYPE, queryPayRes.getPaytype());
        	}
        }
        BufferedWriter bw = new BufferedWriter(resp.getWriter());
        // URL-encoding uses the platform default charset, and the client must decode the text
        // before parsing the JSON.
        bw.write(URLEncoder.encode(respObject.toString()));
        bw.flush();
    }

}
