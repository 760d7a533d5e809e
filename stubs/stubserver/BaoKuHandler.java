package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the BaoKu list server (http://wap.server.example/wallpaper/newwap/data.php, used by
 * BaoKuData): answers from stubs/data/baoku/apps.txt and the icon, intro and package files beside it.
 * <ul>
 * <li>data.php?softid=zhPluginList&amp;data=Base64("type#page"): that page (PAGE_SIZE apps, pages
 * from 1; type 1 newest = file order, type 2 hot = most downloads first) as the XML ParserXmlUtil
 * reads; past the last page a plain-text body the parser rejects.</li>
 * <li>data.php?softid=zhPluginDownload&amp;data=Base64(id): that app's package file.</li>
 * <li>icon/&lt;id&gt;.png, intro/&lt;id&gt;.html: the files the XML links to, on the asked host.</li>
 * </ul>
 */
public class BaoKuHandler implements HttpHandler {

	static final String PATH = "/wallpaper/newwap/";
	static final int PAGE_SIZE = 8;
	private static final File DATA = new File("stubs/data/baoku");

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			String file = ex.getRequestURI().getPath().substring(PATH.length());
			if (file.equals("data.php")) {
				data(ex);
			} else if (file.matches("(icon|intro)/\\d+\\.(png|html)")) {
				send(ex, 200, file.endsWith(".png") ? "image/png" : "text/html; charset=utf-8",
						read(new File(DATA, file)));
			} else {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} finally {
			ex.close();
		}
	}

	private void data(HttpExchange ex) throws IOException {
		Map<String, String> query = query(ex.getRequestURI().getRawQuery());
		String data = query.get("data") == null ? "" : new String(Base64.getDecoder().decode(query.get("data")),
				StandardCharsets.UTF_8);
		if ("zhPluginList".equals(query.get("softid"))) {
			String[] typePage = data.split("#");
			List<String[]> apps = apps();
			if ("2".equals(typePage[0])) {
				Collections.sort(apps, new Comparator<String[]>() {
					@Override
					public int compare(String[] a, String[] b) {
						return Integer.parseInt(b[5]) - Integer.parseInt(a[5]);
					}
				});
			}
			int page = typePage.length > 1 && typePage[1].matches("\\d+") ? Integer.parseInt(typePage[1]) : 0;
			int from = (page - 1) * PAGE_SIZE;
			if (page < 1 || from >= apps.size()) {
				send(ex, 200, "text/plain", "no more".getBytes(StandardCharsets.UTF_8));
				return;
			}
			String base = "http://" + ex.getRequestHeaders().getFirst("Host") + PATH;
			StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<list>\n");
			for (String[] app : apps.subList(from, Math.min(apps.size(), from + PAGE_SIZE))) {
				String id = app[0];
				xml.append("<item><id>").append(id).append("</id><pluginName>").append(app[1])
						.append("</pluginName><introduceLink>").append(base).append("intro/").append(id)
						.append(".html</introduceLink><iconUrl>").append(base).append("icon/").append(id)
						.append(".png</iconUrl><versionCode>").append(app[3]).append("</versionCode><versionName>")
						.append(app[4]).append("</versionName><packageName>").append(app[2])
						.append("</packageName><packageUrl>").append(base)
						.append("data.php?softid=zhPluginDownload&amp;data=")
						.append(Base64.getEncoder().encodeToString(id.getBytes(StandardCharsets.UTF_8)))
						.append("</packageUrl><introduction1>").append(app[6]).append("</introduction1></item>\n");
			}
			send(ex, 200, "text/xml; charset=utf-8", xml.append("</list>\n").toString().getBytes(StandardCharsets.UTF_8));
		} else if ("zhPluginDownload".equals(query.get("softid")) && data.matches("\\d+")) {
			send(ex, 200, "application/vnd.android.package-archive", read(new File(DATA, "package/" + data + ".apk")));
		} else {
			send(ex, 400, "text/plain", "bad request".getBytes(StandardCharsets.UTF_8));
		}
	}

	// The app lines of apps.txt, each split into its seven fields.
	private static List<String[]> apps() throws IOException {
		List<String[]> apps = new ArrayList<String[]>();
		for (String line : Files.readAllLines(new File(DATA, "apps.txt").toPath(), StandardCharsets.UTF_8)) {
			if (!line.isEmpty() && !line.startsWith("#")) {
				apps.add(line.split("\\|"));
			}
		}
		return apps;
	}

	// Query parameters; a raw '+' is kept, as the app sends Base64 unescaped.
	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1).replace("+", "%2B"), "UTF-8"));
				}
			}
		}
		return map;
	}

	private static byte[] read(File file) throws IOException {
		return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
	}

	// Sends the body, or 404 when the file to send was missing (null).
	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		if (body == null) {
			code = 404;
			type = "text/plain";
			body = "not found".getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
