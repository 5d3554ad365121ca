/*
 * 支付平台的替身 (stand-in)，不是真平台：在 JDK 的 HTTP 服务器上收 SDK 的签名请求，
 * 状态只存内存，一律未支付：订单 result 为 1，包月 subsstatus 为 0（退订后为 2）。
 * 用法：main 在 9999 端口（或参数给的端口）的 /payapi/ 下监听；测试可在进程内启停。
 */
import com.dorbetor.req.IpayRequestBase;
import com.dorbetor.res.IpayResponseBase;
import com.dorbetor.util.RSAHelper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Scanner;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class EasyPayServer {

	// 应用公钥 (X.509)，验请求签名
	private static final String APP_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCW3ENbHyBkDxK0J6DTMhVZBQPS9xwiY5C0o8R8GEEHvN8ko/14GPPDj8RN8lVjHiGW7vmtj7i/E6+wJ2xjGxMzwFU4FxlfG4mIuei/Noixn649ov/3R9xM/PA+NpHSJblngbNEWMVrTvAYerJ49+Sp7vm1r1riK01AZUxU27nFnwIDAQAB";

	// 平台私钥 (PKCS#8)，签应答
	private static final String PLATFORM_PRIVATE_KEY = "MIICdQIBADANBgkqhkiG9w0BAQEFAASCAl8wggJbAgEAAoGBAIaHNszqT+893Fkq94wsUWkoLOSx+4+swLhxMobNfiiPZjXnjw/91O4Bs3RtHykFbys5vtTijBmC5WwEHNLtHoo7ASoeIyZI4PqKJI+mPZW0ke+r7xk2pQlC6EJ7BCcpbO1KG+l/JySq6HIz3114FnzNuhaaR3pUxOUEVgj4A3UHAgMBAAECgYAIBzOvAOCqT0/CBn1lYROuqdYcA78WcOHDYAX643J+6yfXWa1A8A3v8iwKa6SrZwaeVsDbpXVk5Fnam1g5AiuLUBMCKtfk256P1gpGIgSKBAjcCy1YIYtfOgqJL1Lexr3DJDipJwMUC6dvoem/O01XiMewjBQyADjyc1YAyNiqaQJBAMLqEolg3LMbm0bpGkUIryYpSnHNkQ2y1As4oc3bnBaEstXLvJbkL6139FvTTL2kfo8vQ03v3gJ/SbEZoN3uQoMCQQCwsGANEFS+lps/KrC6xcDhnK2aZFe6wASObmsTqNTNnnd19mkEhgvJTfowMStuabDd6fpCimZK4PTJF9/EG+wtAkBpCKH8jcngapv+VlblpIxd0BphwRjNfPRvJ5Fp0VIHgHKuax+xYD2hCOcRJIhSGXZpylpGgV/tkJIxcVISxfXpAkBVKs9BvMt8itAOZJ+Hh+bvWTx9HT0EcaZAmYzXjxv0eRwQKlR4r7xirkmYjTroH933Od89z8R693BGtlFQED2JAkAqmqF7k8lGe8Cz+7VWOutigPo9NwvF8xQWoVuvrvHGCmwb4RENXNug+pirutJctx0W1yECoA+mzRzFkUjAhi9N";

	private final Properties tokens = new Properties(); // token=userid,loginname

	private final Map<String, JSONObject> orders = new HashMap<String, JSONObject>(); // appid/cporderid -> 订单

	private final Map<String, JSONObject> subs = new LinkedHashMap<String, JSONObject>(); // appuserid/waresid -> 包月

	private long lastTransId = System.currentTimeMillis();

	private final HttpServer server;

	public EasyPayServer(int port) throws IOException {
		InputStreamReader reader = new InputStreamReader(new FileInputStream("stubs/tokens.properties"), "UTF-8");
		tokens.load(reader);
		reader.close();
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/payapi/", this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		EasyPayServer server = new EasyPayServer(args.length > 0 ? Integer.parseInt(args[0]) : 9999);
		System.out.println("EasyPayServer: http://localhost:" + server.getPort() + "/payapi/");
	}

	private void handle(HttpExchange exchange) throws IOException {
		Scanner scanner = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
		Map<String, String> form = IpayResponseBase._parseResStr(scanner.hasNext() ? scanner.next() : "");
		String transData = form.get("transdata");
		String name = exchange.getRequestURI().getPath().substring("/payapi/".length());
		boolean isValidSign = false;
		try {
			isValidSign = RSAHelper.verify(transData, APP_PUBLIC_KEY, form.get("sign"));
		} catch (Exception e) {
			// 缺少或无效的签名
		}
		JSONObject answer = isValidSign ? answer(name, JSONObject.fromObject(transData)) : error("1002", "签名验证失败");
		byte[] body;
		try {
			body = IpayRequestBase._buildReqStr(answer.toString(), PLATFORM_PRIVATE_KEY).getBytes("UTF-8");
		} catch (Exception e) {
			throw new IOException(e);
		}
		exchange.sendResponseHeaders(200, body.length);
		OutputStream os = exchange.getResponseBody();
		os.write(body);
		os.close();
	}

	private JSONObject answer(String name, JSONObject req) {
		JSONObject answer = new JSONObject();
		if ("tokencheck".equals(name)) {
			String user = tokens.getProperty(req.optString("logintoken"));
			if (null == user) {
				return error("2001", "无效的登录令牌");
			}
			String[] idAndName = user.split(",");
			answer.put("userid", idAndName[0]);
			answer.put("loginname", idAndName[1]);
		} else if ("order".equals(name)) {
			if (!req.containsKey("appid") || !req.containsKey("waresid") || !req.containsKey("cporderid") || !req.containsKey("price")) {
				return error("3001", "缺少必填参数");
			}
			String key = req.getString("appid") + "/" + req.getString("cporderid");
			if (orders.containsKey(key)) {
				return error("3002", "商户订单号重复");
			}
			req.put("transid", String.valueOf(++lastTransId));
			orders.put(key, req);
			answer.put("transid", req.get("transid"));
		} else if ("queryresult".equals(name)) {
			JSONObject order = orders.get(req.optString("appid") + "/" + req.optString("cporderid"));
			if (null == order) {
				return error("4001", "订单不存在");
			}
			for (String field : new String[] {"appid", "cporderid", "transid", "appuserid", "waresid", "currency", "cpprivateinfo"}) {
				if (order.containsKey(field)) {
					answer.put(field, order.get(field));
				}
			}
			answer.put("feetype", 0);
			answer.put("money", order.get("price"));
			answer.put("result", 1);
		} else if ("subsauth".equals(name) || "subscancel".equals(name)) {
			if (!req.containsKey("appuserid") || !req.containsKey("waresid")) {
				return error("5001", "缺少必填参数");
			}
			String key = req.getString("appuserid") + "/" + req.getString("waresid");
			if ("subsauth".equals(name) && !subs.containsKey(key)) {
				Calendar end = Calendar.getInstance();
				end.add(Calendar.MONTH, 1);
				JSONObject sub = new JSONObject();
				sub.put("waresid", req.getInt("waresid"));
				sub.put("feetype", 1);
				sub.put("subsstatus", 0);
				sub.put("endtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(end.getTime()));
				subs.put(key, sub);
			}
			JSONObject sub = subs.get(key);
			if (null == sub) {
				return error("5002", "没有该包月");
			}
			if ("subscancel".equals(name)) {
				sub.put("subsstatus", 2);
			}
			answer = JSONObject.fromObject(sub);
			answer.remove("waresid");
		} else if ("subsquery".equals(name)) {
			JSONArray list = new JSONArray();
			String prefix = req.optString("appuserid") + "/";
			for (Map.Entry<String, JSONObject> sub : subs.entrySet()) {
				if (req.containsKey("waresid") ? sub.getKey().equals(prefix + req.getString("waresid")) : sub.getKey().startsWith(prefix)) {
					list.add(sub.getValue());
				}
			}
			answer.put("subsnum", list.size());
			answer.put("subs", list);
		} else {
			return error("1001", "未知接口");
		}
		return answer;
	}

	private static JSONObject error(String code, String errmsg) {
		JSONObject error = new JSONObject();
		error.put("code", code);
		error.put("errmsg", errmsg);
		return error;
	}
}
