/*
 * Stand-in for the app's server, which can't be had here: one small HTTP server on 127.0.0.1
 * (the address the manifest's meta-data names), answering from stubs/backend-data.txt.
 * Start: java stubs/backend/BackendServer.java [port] [data file]
 *   /index.php?r=btebNotice/Getnotice&NoticeCode=C     the notice of institute C
 *   /index.php?r=btebNotice/Getstudent|Getteacher|Getstuff&UserName=U&Password=P
 *                                                      the reply of that role's account
 *   /teacher, /stuff ?RegCode=&InstituteCode=&Name=&Address=&RegDate=
 *                                                      keeps the registration, answers a tracking number
 *   POST /index.php r=btebInstitute/xml                every table but ACCOUNT as the sync's XML
 * Anything else, or a miss, answers "invalid".
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class BackendServer {

	private static final String INVALID = "invalid";

	/** Table name to its rows; the first row holds the column names. */
	private final Map<String, List<String[]>> tables = new LinkedHashMap<String, List<String[]>>();
	/** Registrations kept while the server runs, by the tracking number they were given. */
	private final Map<String, Map<String, String>> registrations = new ConcurrentHashMap<String, Map<String, String>>();
	private final AtomicInteger trackingCounter = new AtomicInteger();

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		String data = args.length > 1 ? args[1] : "stubs/backend-data.txt";
		final BackendServer backend = new BackendServer(data);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> backend.handle(exchange));
		server.start();
		System.out.println("Backend stand-in on http://127.0.0.1:" + port);
	}

	BackendServer(String dataFile) throws IOException {
		List<String[]> rows = null;
		for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
			if (line.startsWith("#") || line.trim().isEmpty()) {
				continue;
			}
			if (line.startsWith("[")) {
				rows = new ArrayList<String[]>();
				tables.put(line.substring(1, line.indexOf(']')), rows);
			} else {
				rows.add(line.split("\\|", -1));
			}
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
		String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
		if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
			params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		}
		String path = exchange.getRequestURI().getPath();
		String route = params.getOrDefault("r", "");
		String answer = INVALID;
		if (path.equals("/index.php") && route.equals("btebNotice/Getnotice")) {
			answer = find("BTEB_NOTICE", "NOTICE", "NOTICE_CODE", params.get("NoticeCode"));
		} else if (path.equals("/index.php") && route.startsWith("btebNotice/Get")) {
			String role = route.substring("btebNotice/Get".length());
			answer = find("ACCOUNT", "REPLY", "ROLE", role, "USER_NAME", params.get("UserName"),
					"PASSWORD", params.get("Password"));
		} else if (path.equals("/index.php") && route.equals("btebInstitute/xml")) {
			answer = syncXml();
		} else if (path.equals("/teacher") || path.equals("/stuff")) {
			answer = register(path.substring(1), params);
		}
		byte[] body = answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** The named column of the first row whose columns hold the given values, pairwise. */
	private String find(String table, String column, String... conditions) {
		List<String[]> rows = tables.get(table);
		List<String> header = List.of(rows.get(0));
		for (String[] row : rows.subList(1, rows.size())) {
			boolean match = true;
			for (int i = 0; i < conditions.length; i += 2) {
				match &= row[header.indexOf(conditions[i])].equals(conditions[i + 1]);
			}
			if (match) {
				return row[header.indexOf(column)];
			}
		}
		return INVALID;
	}

	private String register(String kind, Map<String, String> params) {
		if (find("BTEB_INSTITUTE", "INSTITUTE_CODE", "INSTITUTE_CODE", params.get("InstituteCode")).equals(INVALID)) {
			return INVALID;
		}
		String trackingNo = kind.toUpperCase() + "-" + trackingCounter.incrementAndGet();
		registrations.put(trackingNo, params);
		return trackingNo;
	}

	private String syncXml() {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Datasets>\n");
		for (Map.Entry<String, List<String[]>> table : tables.entrySet()) {
			if (table.getKey().equals("ACCOUNT")) {
				continue;
			}
			List<String[]> rows = table.getValue();
			xml.append("<Dataset id=\"").append(table.getKey()).append("\">\n<ColumnDetails>");
			for (String column : rows.get(0)) {
				xml.append("<Column name=\"").append(column).append("\" type=\"VARCHAR\"/>");
			}
			xml.append("</ColumnDetails>\n<Data>\n");
			for (String[] row : rows.subList(1, rows.size())) {
				xml.append("<Row>").append(escape(String.join("»", row))).append("</Row>\n");
			}
			xml.append("</Data>\n</Dataset>\n");
		}
		return xml.append("</Datasets>\n").toString();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static Map<String, String> parse(String query) {
		Map<String, String> params = new HashMap<String, String>();
		if (query == null || query.isEmpty()) {
			return params;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return params;
	}
}
