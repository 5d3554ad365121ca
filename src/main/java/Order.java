/*
 * Places an order with the remote payment service from a JSON body and returns the transaction id
 * or the error. doPost joins the body, copies each known key into an order request, sends it, and
 * logs the outcome to standard output. onResp then builds the reply, using the same non-blank
 * error-code test to choose between an error object and a transid object, and writes it
 * URL-encoded. GET is routed through the same handler.
 */
import com.dorbetor.req.OrderReq;
import com.dorbetor.res.OrderRes;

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
 * Servlet implementation class Order
 */

/* 
  {
        "aid":"aid0",
        "coi":"coi00",
        "cpi":"cpi000",
        "cur":"CNY",
        "ntf":"http://127.0.0.1:8080",
        "pri":0.01,
        "wi":123,
        "wn":"wn000"
  }
  */

public class Order extends HttpServlet {
    private static final long serialVersionUID = -3610609255831558232L;

    /**
     * @see HttpServlet#HttpServlet()
     */
    public Order() {
        super();
    }

    /**
     * @see HttpServlet#doGet(HttpServletRequest request, HttpServletResponse
     *      response)
     */
    @Override
    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        // GET reuses the POST handling, so it only produces a reply when the request has a body.
        doPost(req, resp);
    }

    /**
     * @see HttpServlet#doPost(HttpServletRequest request, HttpServletResponse
     *      response)
     */
    @Override
    protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {

        BufferedReader br = req.getReader();
        StringBuffer reqBodyStr = new StringBuffer();
        String line = "";
        // Lines are joined without separators; this is harmless for JSON because line breaks only
        // separate tokens.
        while ((line = br.readLine()) != null) {
            reqBodyStr.append(line);
        }
        br.close();

        // An empty body returns at once, with no order sent and no reply written.
        if (("").equals(reqBodyStr.toString())) {
            return;
        }

        // 将数据用JSONObject包装，方便获取键值对
        JSONObject params = JSONObject.fromObject(reqBodyStr.toString());
        // 将从网页接收到的数据装入OrderReq对象中
        OrderReq orderReq = new OrderReq();
        // Every field is optional here; a key that is absent is not set on the request, and
        // whatever the request defaults to is sent instead.
        if (params.containsKey(ConstValue.APPID)) {
            orderReq.setAppId(params.getString(ConstValue.APPID));
        }
        if (params.containsKey(ConstValue.WARESID)) {
            orderReq.setWaresId(params.getInt(ConstValue.WARESID));
        }
        if (params.containsKey(ConstValue.WARESNAME)) {
            orderReq.setWaresName(params.getString(ConstValue.WARESNAME));
        }
        if (params.containsKey(ConstValue.APPUSERID)) {
            orderReq.setAppUserId(params.getString(ConstValue.APPUSERID));
        }
        if (params.containsKey(ConstValue.CPORDERID)) {
            orderReq.setCpOrderId(params.getString(ConstValue.CPORDERID));
        }
        if (params.containsKey(ConstValue.CPPRIVATEINFO)) {
            orderReq.setCpPrivateInfo(params.getString(ConstValue.CPPRIVATEINFO));
        }
        if (params.containsKey(ConstValue.CURRENCY)) {
            orderReq.setCurrency(params.getString(ConstValue.CURRENCY));
        }
        if (params.containsKey(ConstValue.NOTIFYURL)) {
            orderReq.setNotifyUrl(params.getString(ConstValue.NOTIFYURL));
        }
        if (params.containsKey(ConstValue.PRICE)) {
            // The price is read as text and parsed to a float, so the sample "pri":0.01 becomes
            // 0.01f; a non-numeric value throws NumberFormatException and no reply is written.
            orderReq.setPrice(Float.parseFloat(params.getString(ConstValue.PRICE)));
        }
        // send--调用e代付服务器端发起下单请求
        OrderRes orderRes = orderReq.send();
        // Any non-null code that is non-blank after trimming marks failure; otherwise the
        // transaction id is logged.
        if (orderRes.getErrorCode() != null && orderRes.getErrorCode().trim().length() > 0) {
            System.out.println(orderRes.getErrorCode());
            System.out.println(orderRes.getErrMsg());
        } else {
            System.out.println(orderRes.getTransid());
        }
        // 将输出结果返回到web界面
        onResp(orderRes, resp);
    }

    private void onResp(OrderRes orderRes, HttpServletResponse resp) throws IOException {
        JSONObject respObject = new JSONObject();
        // 判断响应response是否有错误代码，来组装不同的输出结果
        if (orderRes.getErrorCode() != null && orderRes.getErrorCode().trim().length() > 0) {
            respObject.put(ConstValue.CODE, orderRes.getErrorCode());
            // The error message key here is the literal ErrMsg, not the em or error_msg constants
            // used elsewhere, so clients of this servlet must read that key.
            respObject.put("ErrMsg", orderRes.getErrMsg());
        } else {
            respObject.put(ConstValue.TRANSID, orderRes.getTransid());
        }
        BufferedWriter bw = new BufferedWriter(resp.getWriter());
        // The JSON is URL-encoded as a whole with the platform default charset; the client must
        // URL-decode before parsing.
        bw.write(URLEncoder.encode(respObject.toString()));
        bw.flush();
    }

}
