import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;

/**
 * Stand-in for the event server that ServerLink reports to: a small working replacement on the
 * JDK's HTTP server. Start it with `java stubs/EventServer.java 8765`; it prints each report it
 * receives (channel, app, event) and answers OK.
 */
public class EventServer {

	public static void main(String[] args) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String report = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
				System.out.println(URLDecoder.decode(report.replace("&", " "), "UTF-8"));
				byte[] ok = "OK".getBytes("UTF-8");
				exchange.sendResponseHeaders(200, ok.length);
				exchange.getResponseBody().write(ok);
				exchange.close();
			}
		});
		server.start();
		System.out.println("event server on port " + args[0]);
	}
}
