// Stand-in server: the routing table (path -> endpoint), request log, JSON answers and stored images.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Router implements HttpHandler {
	/** One endpoint: answers a request with a JSON value (usually Json.ok(...)) or throws ApiError. */
	interface Api {
		Object handle(Req r, Data d) throws ApiError;
	}

	private static final class Route {
		final Pattern pattern;
		final List<String> names = new ArrayList<>();
		final Api api;

		Route(String path, Api api) {
			this.api = api;
			Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(path);
			StringBuilder re = new StringBuilder();
			int last = 0;
			while (m.find()) {
				re.append(Pattern.quote(path.substring(last, m.start()))).append("([^/]+?)");
				names.add(m.group(1));
				last = m.end();
			}
			re.append(Pattern.quote(path.substring(last)));
			pattern = Pattern.compile(re.toString());
		}
	}

	private final List<Route> routes = new ArrayList<>();
	private final Data data;

	Router(Data data) {
		this.data = data;
	}

	/** Adds an endpoint; path as in HttpService, without the leading "/", e.g. "v1/node/details/{nid}.json". */
	void add(String path, Api api) {
		routes.add(new Route(path, api));
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			Req r = new Req(ex);
			System.out.println("REQ " + r.method + " " + r.scheme + "://" + r.host + "/" + r.path
					+ " query=" + r.query + " form=" + masked(r.form) + (r.files.isEmpty() ? "" : " files=" + r.files.keySet()));
			for (Route route : routes) {
				Matcher m = route.pattern.matcher(r.path);
				if (m.matches()) {
					for (int i = 0; i < route.names.size(); i++) {
						r.vars.put(route.names.get(i), m.group(i + 1));
					}
					Object body;
					try {
						body = route.api.handle(r, data);
					} catch (ApiError e) {
						body = e.json();
					}
					String json = Json.write(body);
					System.out.println("RES " + (json.length() > 600 ? json.substring(0, 600) + "..." : json));
					send(ex, 200, "application/json;charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
					return;
				}
			}
			// Images are loaded by path; the app appends a style suffix "@!..." that names a size.
			int at = r.path.indexOf('@');
			byte[] image = "GET".equals(r.method) ? data.image(at < 0 ? r.path : r.path.substring(0, at)) : null;
			if (image != null) {
				send(ex, 200, r.path.contains(".png") ? "image/png" : "image/jpeg", image);
			} else {
				System.out.println("RES 404");
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace(System.out);
			send(ex, 500, "application/json;charset=UTF-8",
					Json.write(new ApiError(-99, "服务器内部错误").json()).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static Map<String, String> masked(Map<String, String> form) {
		Map<String, String> m = new LinkedHashMap<>();
		for (Map.Entry<String, String> e : form.entrySet()) {
			m.put(e.getKey(), e.getKey().contains("password") ? "***" : e.getValue());
		}
		return m;
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
