/*
 * End-to-end tests. They start the in-memory platform on a free port, point the SDK at it through
 * the easypay.url property, and deploy src/main/webapp in Jetty on another free port. Each test
 * POSTs short-keyed JSON to a servlet, then URL-decodes the answer body and parses it as JSON.
 * Platform state lives for the whole class and JUnit does not fix test order, so each test uses
 * its own cporderid or appuserid.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorbetor.res.TokenCheckRes;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Scanner;

import net.sf.json.JSONObject;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

// 每个测试经 web.xml 注册的 servlet 调用平台替身 EasyPayServer
public class ServletsTest {

	/**
	 * Shared by all tests; orders and subscriptions created by one test stay visible to the
	 * others.
	 */
	private static EasyPayServer platform;

	private static Server web;

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 lets the OS pick a free port; getPort reports the one actually bound.
		platform = new EasyPayServer(0);
		// BASE_URL is a static final set once when ConstValue is first loaded. This property must
		// therefore be set before any request is sent in this JVM, which is why it is set here,
		// before Jetty starts.
		System.setProperty("easypay.url", "http://localhost:" + platform.getPort() + "/payapi/");
		// Also port 0; post reads the real port back from the first connector.
		web = new Server(new InetSocketAddress("localhost", 0));
		web.setHandler(new WebAppContext("src/main/webapp", "/"));
		web.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		// The web app stops first, since it is the platform's only client.
		web.stop();
		platform.stop();
	}

	// 返回 URL 解码后的应答，非 200 时抛出 IOException
	private static String post(String servlet, String json) throws IOException {
		int port = ((ServerConnector) web.getConnectors()[0]).getLocalPort();
		HttpURLConnection conn = (HttpURLConnection) new URL("http://localhost:" + port + "/" + servlet).openConnection();
		conn.setDoOutput(true);
		conn.getOutputStream().write(json.getBytes("UTF-8"));
		InputStream is = conn.getInputStream();
		Scanner scanner = new Scanner(is, "UTF-8").useDelimiter("\\A");
		String body = scanner.hasNext() ? scanner.next() : "";
		is.close();
		// Servlets answer with URL-encoded text. Decoding turns '+' into a space before the JSON
		// is parsed.
		return URLDecoder.decode(body, "UTF-8");
	}

	private static JSONObject postJson(String servlet, String json) throws IOException {
		return JSONObject.fromObject(post(servlet, json));
	}

	@Test
	public void checkToken() throws IOException {
		// Relies on the token file the platform loads mapping t0002 to userid 10002 and login name
		// bob.
		JSONObject answer = postJson("CheckToken", "{\"aid\":\"aid0\",\"lt\":\"t0002\"}");
		assertEquals("10002", answer.getString("uid"));
		assertEquals("bob", answer.getString("login_name"));
	}

	@Test
	public void order() throws IOException {
		JSONObject answer = postJson("Order", "{\"aid\":\"aid0\",\"coi\":\"order1\",\"wi\":123,\"wn\":\"wn000\",\"pri\":0.01,\"cur\":\"CNY\"}");
		assertFalse(answer.getString("transid").isEmpty());
	}

	@Test
	public void queryPayResult() throws IOException {
		// The platform reports every order as unpaid: feetype 0 and result 1. The returned fields
		// are copied from the stored order, so they must match what this test sent.
		String transid = postJson("Order", "{\"aid\":\"aid0\",\"coi\":\"query1\",\"cpi\":\"cpi000\",\"wi\":7,\"auid\":\"u1\",\"pri\":2.5,\"cur\":\"CNY\"}").getString("transid");
		JSONObject answer = postJson("QueryPayResult", "{\"aid\":\"aid0\",\"coi\":\"query1\"}");
		assertEquals(transid, answer.getString("transid"));
		assertEquals("query1", answer.getString("coi"));
		assertEquals("aid0", answer.getString("aid"));
		assertEquals("u1", answer.getString("auid"));
		assertEquals("cpi000", answer.getString("cpi"));
		assertEquals(7, answer.getInt("wi"));
		// A delta of 0 works because 2.5 is exact in binary floating point.
		assertEquals(2.5, answer.getDouble("mon"), 0);
		assertEquals("CNY", answer.getString("cur"));
		assertEquals(0, answer.getInt("ft"));
		assertEquals(1, answer.getInt("rst"));
		// The platform never sends transtime or paytype, so the servlet must omit keys that are
		// absent rather than output them as null.
		assertFalse(answer.containsKey("trt") || answer.containsKey("pt"));
	}

	@Test
	public void subAuth() throws IOException {
		// A new subscription has feetype 1, status 0 and an end time one month ahead in yyyy-MM-dd
		// HH:mm:ss. No leftcount is sent, so lc must be absent.
		JSONObject answer = postJson("SubAuth", "{\"aid\":\"aid0\",\"wi\":123,\"auid\":\"auth1\"}");
		assertEquals(1, answer.getInt("ft"));
		assertEquals(0, answer.getInt("st"));
		assertTrue(answer.getString("et").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertFalse(answer.containsKey("lc"));
	}

	@Test
	public void querySub() throws IOException {
		// Two wares for one user give keys query2/5 and query2/6. A query without wi matches both
		// by prefix (2); with wi=6 only the exact key matches (1).
		post("SubAuth", "{\"aid\":\"aid0\",\"wi\":5,\"auid\":\"query2\"}");
		post("SubAuth", "{\"aid\":\"aid0\",\"wi\":6,\"auid\":\"query2\"}");
		assertEquals(2, postJson("QuerySub", "{\"aid\":\"aid0\",\"auid\":\"query2\"}").getInt("sum_num"));
		JSONObject answer = postJson("QuerySub", "{\"aid\":\"aid0\",\"auid\":\"query2\",\"wi\":6}");
		assertEquals(1, answer.getInt("sum_num"));
		// List entries keep waresid; only the subsauth and subscancel answers drop it.
		assertEquals(6, answer.getJSONArray("subs_list").getJSONObject(0).getInt("waresid"));
	}

	@Test
	public void cancelSub() throws IOException {
		// The subscription must exist before cancel, otherwise the platform answers with an error.
		// Cancelling sets status 2 and leaves feetype 1.
		post("SubAuth", "{\"aid\":\"aid0\",\"wi\":123,\"auid\":\"cancel1\"}");
		JSONObject answer = postJson("CancelSub", "{\"aid\":\"aid0\",\"wi\":123,\"auid\":\"cancel1\"}");
		assertEquals(2, answer.getInt("st"));
		assertEquals(1, answer.getInt("ft"));
	}

	@Test
	public void platformErrorsAnswerCodeWithTheServletsMessageKey() throws IOException {
		JSONObject token = postJson("CheckToken", "{\"aid\":\"aid0\",\"lt\":\"nobody\"}");
		assertTrue(token.containsKey("code") && token.containsKey("error_msg"));
		JSONObject query = postJson("QueryPayResult", "{\"aid\":\"aid0\",\"coi\":\"never\"}");
		assertTrue(query.containsKey("code") && query.containsKey("em"));
		// The first order with this cporderid succeeds, so the second one hits the duplicate
		// check.
		String twice = "{\"aid\":\"aid0\",\"coi\":\"twice\",\"wi\":1,\"pri\":1}";
		assertTrue(postJson("Order", twice).containsKey("transid"));
		JSONObject again = postJson("Order", twice);
		assertTrue(again.containsKey("code") && again.containsKey("ErrMsg"));
		JSONObject subAuth = postJson("SubAuth", "{\"aid\":\"aid0\",\"wi\":123}");
		assertTrue(subAuth.containsKey("code") && subAuth.containsKey("em"));
		JSONObject cancel = postJson("CancelSub", "{\"aid\":\"aid0\",\"wi\":123,\"auid\":\"nosub\"}");
		assertTrue(cancel.containsKey("code") && cancel.containsKey("em"));
	}

	@Test
	public void emptyBodyGetsEmptyAnswer() throws IOException {
		assertEquals("", post("Order", ""));
	}

	@Test
	public void answerWithWrongSignatureIsRefused() throws IOException {
		// Built by hand with a made-up signature and parsed directly, with no servlet or network
		// involved.
		String answer = "transdata=" + URLEncoder.encode("{\"userid\":\"1\",\"loginname\":\"x\"}", "UTF-8") + "&sign=AAAA&signtype=RSA";
		try {
			new TokenCheckRes(answer);
			// AssertionError is an Error, not a RuntimeException, so it escapes the catch below
			// and fails the test.
			throw new AssertionError("accepted");
		} catch (RuntimeException e) {
			assertEquals("验证签名失败", e.getMessage());
		}
	}
}
