/*
 * Stand-in for the vendor's market server (not the real one, which can't be had here).
 * It answers the one call the app makes, GET /rest/getNewestVerion, with
 * {"data":{"verion":N,"download":"<address>"}}, N and the address being those it was started with
 * (an address starting with "/" is served by this server itself); any other path serves a file
 * from the folder it was given (the apk, icons). It listens on 127.0.0.1 only.
 *
 * Run on its own: java stubs/market/MarketServer.java <newest version> <download address> <folder> [port]
 * Used by the tests through the test source root stubs/.
 */
package market;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class MarketServer {
	private final HttpServer server;

	public MarketServer(int port, int newest, String download, File folder) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		String address = download.startsWith("/") ? url(download) : download;
		String answer = "{\"data\":{\"verion\":" + newest + ",\"download\":\"" + address + "\"}}";
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			File file = new File(folder, path);
			if (path.equals("/rest/getNewestVerion")) {
				send(exchange, 200, answer.getBytes(StandardCharsets.UTF_8));
			} else if (file.isFile()) {
				send(exchange, 200, Files.readAllBytes(file.toPath()));
			} else {
				send(exchange, 404, new byte[0]);
			}
		});
		server.start();
	}

	private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** The address of a path on this server. */
	public String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		MarketServer market = new MarketServer(args.length > 3 ? Integer.parseInt(args[3]) : 0,
				Integer.parseInt(args[0]), args[1], new File(args[2]));
		System.out.println("market stand-in at " + market.url("/rest/getNewestVerion"));
	}
}
