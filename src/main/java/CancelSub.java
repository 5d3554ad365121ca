/*
 * Takes a JSON body naming an app, a ware and an app-side user, sends a cancel-subscription
 * request built from it, and returns the outcome to the caller. doPost reads and parses the body,
 * fills the request, and logs either the error or the new subscription status to standard output.
 * It then passes the response object to onResp, which builds a short-keyed JSON reply and writes
 * it URL-encoded.
 */
import com.dorbetor.req.CancelSubReq;
import com.dorbetor.res.CancelSubRes;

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
 * Servlet implementation class CancelSub
 */

/*
 {
     "aid" : "aid0",
     "wi":123,
     "auid":"auid1"
}
  */

public class CancelSub extends HttpServlet {
	private static final long serialVersionUID = 8676199321335405288L;

	/**
     * @see HttpServlet#HttpServlet()
     */
    public CancelSub() {
        super();
    }

	/**
	 * @see HttpServlet#doGet(HttpServletRequest request, HttpServletResponse
	 *      response)
	 */
	protected void doGet(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		// GET takes the POST path, so a GET with a body is handled the same way; a GET without one
		// stops at the empty check and writes nothing.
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
        // readLine drops line terminators, so a multi-line body is joined into one string; the
        // JSON still parses because line breaks sit only between tokens.
        while ((line = br.readLine()) != null) {
            reqBodyStr.append(line);
        }
        br.close();
        
        // An empty body ends the call before parsing, so the reply has no content.
        if (("").equals(reqBodyStr.toString())) {
            return;
        }
        
        /*将数据用JSONObject包装，方便获取键值对*/
        JSONObject params = JSONObject.fromObject(reqBodyStr.toString());
        /*将从网页接收到的数据装入CancelSubReq对象中*/
        CancelSubReq request = new CancelSubReq();
        if(params.containsKey(ConstValue.APPID)) {
        	request.setAppId(params.getString(ConstValue.APPID)); 
        }
        if(params.containsKey(ConstValue.WARESID)) {
        	request.setWaresId(params.getInt(ConstValue.WARESID));
        }
        if(params.containsKey(ConstValue.APPUSERID)) {
        	request.setAppUserId(params.getString(ConstValue.APPUSERID));
        }
        /* send--调用easypay服务器端发起用户解约请求*/
        CancelSubRes response = request.send();
        
        // Any non-null code that is not blank after trimming counts as an error; a code made only
        // of spaces takes the success branch.
        if (response.getErrorCode() != null && response.getErrorCode().trim().length() > 0) {
        	System.out.println(response.getErrorCode());
            System.out.println(response.getErrMsg());
        } else {
        	System.out.println(response.getSub().getSubStatus());
        }
        
        /*将输出结果返回到web界面*/
        onResp(response, resp);
	}
	
    private void onResp(CancelSubRes cancelSub, HttpServletResponse resp) throws IOException {
        JSONObject respObject = new JSONObject();
        /* 判断响应response是否有错误代码，来组装不同的输出结果 */
        if (cancelSub.getErrorCode() != null && cancelSub.getErrorCode().trim().length() > 0) {
            respObject.put(ConstValue.CODE, cancelSub.getErrorCode());
            respObject.put(ConstValue.ERRMSG, cancelSub.getErrMsg());
        } else {
        	respObject.put(ConstValue.FEETYPE, cancelSub.getSub().getFeeType());
            // Remaining count and end time are added only when non-null, so clients must treat lc
            // and et as optional.
            if (cancelSub.getSub().getLeftCount() != null) {
            	respObject.put(ConstValue.LEFTCOUNT, cancelSub.getSub().getLeftCount());
            }
            if (cancelSub.getSub().getEndTime() != null) {
            	respObject.put(ConstValue.ENDTIME, cancelSub.getSub().getEndTime());
            }
            respObject.put(ConstValue.SUBSTATUS, cancelSub.getSub().getSubStatus());
        }
        BufferedWriter bw = new BufferedWriter(resp.getWriter());
        // The whole JSON text is URL-encoded with the platform default charset, so the client must
        // decode it first; {"code":"1"} is sent as %7B%22code%22%3A%221%22%7D.
        bw.write(URLEncoder.encode(respObject.toString()));
        bw.flush();
    }

}
