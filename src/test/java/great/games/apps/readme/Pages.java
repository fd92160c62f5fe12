package great.games.apps.readme;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/** A local HTTP server of pages made for the tests; it counts the requests for each path. */
public class Pages {

	public final Map<String, String> pages = new ConcurrentHashMap<String, String>();
	public final Map<String, AtomicInteger> hits = new ConcurrentHashMap<String, AtomicInteger>();
	public final Map<String, String> agents = new ConcurrentHashMap<String, String>();
	public final Map<String, String> types = new ConcurrentHashMap<String, String>();
	private final HttpServer server;

	/**
	 * Port 0 lets the system choose a free port, which url reads back from the server.
	 */
	public Pages(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			hits.computeIfAbsent(path, p -> new AtomicInteger()).incrementAndGet();
			// The header's value list is stored as text; a request with no User-Agent records the
			// string null.
			agents.put(path, String.valueOf(exchange.getRequestHeaders().get("User-Agent")));
			String page = pages.get(path);
			byte[] body = (page == null ? "missing" : page).getBytes("UTF-8");
			exchange.getResponseHeaders().set("Content-Type", types.getOrDefault(path, "text/html"));
			exchange.sendResponseHeaders(page == null ? 404 : 200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
	}

	public Pages() throws IOException {
		this(0);
	}

	public String url(String path) {
		return "http://localhost:" + server.getAddress().getPort() + path;
	}

	public int hits(String path) {
		AtomicInteger n = hits.get(path);
		// A path never requested counts 0.
		return n == null ? 0 : n.get();
	}

	public void stop() {
		server.stop(0);
	}

	/** A page whose article is the given paragraphs. */
	public static String article(String... paragraphs) {
		StringBuilder html = new StringBuilder("<html><body><div>");
		for (String p : paragraphs)
			html.append("<p>").append(p).append("</p>");
		return html.append("</div></body></html>").toString();
	}
}
