/*
 * Lists a user's subscriptions for an app from a JSON body. doPost joins the body, copies aid,
 * auid and, if given, wi into a subscription query, sends it, and logs either the error or the
 * subscription count. onResp applies the same non-blank error-code test to choose between code and
 * em, or the count and the list, and writes the JSON URL-encoded.
 */
import com.dorbetor.req.QuerySubReq;
import com.dorbetor.res.QuerySubRes;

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
 * Servlet implementation class QuerySub
 */

/*
  {
     "aid":"aid0",
     "auid":"auid1"
}
  */

public class QuerySub extends HttpServlet {
	private static final long serialVersionUID = 7547801045479403915L;

	/**
     * @see HttpServlet#HttpServlet()
     */
    public QuerySub() {
        super();
    }

	/**
	 * @see HttpServlet#doGet(HttpServletRequest request, HttpServletResponse
	 *      response)
	 */
	protected void doGet(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		// GET delegates to POST, so both methods need the JSON body to get a reply.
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
        
        // With an empty body nothing is sent and nothing is written back.
        if (("").equals(reqBodyStr.toString())) {
            return;
        }
        
        /*将数据用JSONObject包装，方便获取键值对*/
        JSONObject params = JSONObject.fromObject(reqBodyStr.toString());
        /*将从网页接收到的数据装入QuerySubReq对象中*/
        QuerySubReq querySubReq = new QuerySubReq();
        if(params.containsKey(ConstValue.APPID)) {
        	querySubReq.setAppId(params.getString(ConstValue.APPID)); 
        }
        if(params.containsKey(ConstValue.APPUSERID)) {
        	querySubReq.setAppUserId(params.getString(ConstValue.APPUSERID)); 
        }
        // The ware id is optional; the sample body leaves it out, and the query then goes without
        // a ware id set.
        if(params.containsKey(ConstValue.WARESID)) {
        	querySubReq.setWaresId(params.getInt(ConstValue.WARESID));
        }
        /* send--调用easypay服务器端发起用户订阅查询请求*/
        QuerySubRes response = querySubReq.send();
        
        // A non-null code that is not blank after trimming is treated as an error; otherwise the
        // count is logged.
        if (response.getErrorCode() != null && response.getErrorCode().trim().length() > 0) {
        	System.out.println(response.getErrorCode());
            System.out.println(response.getErrMsg());
        } else {
        	System.out.println(response.getSubsNum());
        }
        
        /*将输出结果返回到web界面*/
        onResp(response, resp);
	}
	
    private void onResp(QuerySubRes querySubRes, HttpServletResponse resp) throws IOException {
        JSONObject respObject = new JSONObject();
        /* 判断响应response是否有错误代码，来组装不同的输出结果 */
        if (querySubRes.getErrorCode() != null && querySubRes.getErrorCode().trim().length() > 0) {
            respObject.put(ConstValue.CODE, querySubRes.getErrorCode());
            respObject.put(ConstValue.ERRMSG, querySubRes.getErrMsg());
        } else {
            // The count is written under the key sum_num, as defined by SUB_NUM, and the
            // subscription array under subs_list.
            respObject.put(ConstValue.SUB_NUM, querySubRes.getSubsNum());
            respObject.put(ConstValue.SUBS_LIST, querySubRes.getSubsArray());
        }
        BufferedWriter bw = new BufferedWriter(resp.getWriter());
        // The reply is URL-encoded as a whole with the platform default charset, so callers must
        // decode it before reading the JSON.
        bw.write(URLEncoder.encode(respObject.toString()));
        bw.flush();
    }

}
