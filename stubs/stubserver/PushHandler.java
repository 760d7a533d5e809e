package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the push server http://push.example/api/androidPush.php (oms.mmc.push.data.HttpPostData).
 * Takes the POST form HttpPostData sends (secretKey, data = Base64 of a JSON object, action) and
 * answers in JSON: AndroidNotice_addPush remembers the device, AndroidNotice_getNotice gives the
 * notice of the device's pluginId from stubs/data/push_notices.json (status 0 when it has none),
 * AndroidNotice_tjClick counts a click on a notice.
 */
public class PushHandler implements HttpHandler {

	/** Devices registered by AndroidNotice_addPush, as "pluginId/mobileid". */
	public static final Set<String> DEVICES = Collections.synchronizedSet(new HashSet<String>());
	/** Clicks counted by AndroidNotice_tjClick, by notice id. */
	public static final Map<Integer, Integer> CLICKS = Collections.synchronizedMap(new HashMap<Integer, Integer>());

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			Map<String, String> form = readForm(exchange.getRequestBody());
			JSONObject data = new JSONObject(new String(Base64.getDecoder().decode(form.get("data")), "UTF-8"));
			String action = form.get("action");
			String pluginId = data.optString("pluginId");
			JSONObject answer = new JSONObject();
			answer.put("status", 1);
			if ("AndroidNotice_addPush".equals(action)) {
				DEVICES.add(pluginId + "/" + data.optString("mobileid"));
			} else if ("AndroidNotice_getNotice".equals(action)) {
				JSONObject notices = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data/push_notices.json")), "UTF-8"));
				JSONObject notice = notices.optJSONObject(pluginId);
				if (notice == null) {
					answer.put("status", 0);
				} else {
					answer.put("content", notice);
				}
			} else if ("AndroidNotice_tjClick".equals(action)) {
				synchronized (CLICKS) {
					Integer count = CLICKS.get(data.getInt("id"));
					CLICKS.put(data.getInt("id"), count == null ? 1 : count + 1);
				}
			} else {
				answer.put("status", 0);
			}
			send(exchange, 200, answer.toString());
		} catch (Exception e) {
			send(exchange, 400, "{\"status\":0}");
		}
	}

	private static Map<String, String> readForm(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) > 0) {
			bytes.write(buffer, 0, n);
		}
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : new String(bytes.toByteArray(), "UTF-8").split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}

	private static void send(HttpExchange exchange, int code, String body) throws IOException {
		byte[] bytes = body.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(code, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
