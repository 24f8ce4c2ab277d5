// Stand-in for the price server that the app names as http://prices.example/ (port 80): that server can't be
// had here. It answers from a table of cards, stubs/cartas.txt, one card a line, tab-separated:
// name, expansion, price, image URL, link, stock.
//   POST /android/yugioh/refreshPrices.php, form fields arrayURLs[]: a JSON array with the current price of
//        each posted link, in the order posted ("" for a link the table lacks); with no links, [].
//   GET  /android/yugioh/buscar.php?nombre=TEXT: a JSON array of the cards whose name holds TEXT, any case.
// stubs/hosts points prices.example at this machine (-Djdk.net.hosts.file). Alone: java -cp target/classes
// prices.PriceServer [port] (port 80 needs root).
package prices;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PriceServer {

	public static final String BASE = "/android/yugioh/";

	private final File tabla;
	private final HttpServer server;

	private PriceServer(File tabla, int port) throws IOException {
		this.tabla = tabla;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(BASE + "refreshPrices.php", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				List<String> links = new ArrayList<String>();
				for (String[] campo : form(exchange)) {
					if ("arrayURLs[]".equals(campo[0])) {
						links.add(campo[1]);
					}
				}
				List<String[]> cartas = cartas();
				StringBuilder json = new StringBuilder("[");
				for (String link : links) {
					String precio = "";
					for (String[] carta : cartas) {
						if (carta[4].equals(link)) {
							precio = carta[2];
						}
					}
					json.append(json.length() > 1 ? "," : "").append(quote(precio));
				}
				answer(exchange, 200, json.append("]").toString());
			}
		});
		server.createContext(BASE + "buscar.php", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String nombre = "";
				for (String[] campo : form(exchange)) {
					if ("nombre".equals(campo[0])) {
						nombre = campo[1].toLowerCase(Locale.ROOT);
					}
				}
				String[] claves = {"nombre", "expansion", "precio", "imagen", "link", "stock"};
				StringBuilder json = new StringBuilder("[");
				for (String[] carta : cartas()) {
					if (carta[0].toLowerCase(Locale.ROOT).contains(nombre)) {
						json.append(json.length() > 1 ? ",{" : "{");
						for (int i = 0; i < claves.length; i++) {
							json.append(i > 0 ? "," : "").append(quote(claves[i])).append(':').append(quote(carta[i]));
						}
						json.append('}');
					}
				}
				answer(exchange, 200, json.append("]").toString());
			}
		});
	}

	/** Starts a server on 127.0.0.1 at the given port that answers from the given table. */
	public static PriceServer start(File tabla, int port) throws IOException {
		PriceServer priceServer = new PriceServer(tabla, port);
		priceServer.server.start();
		return priceServer;
	}

	public void stop() {
		server.stop(0);
	}

	/** The table is read on each request, so a change to it shows in the next answer. */
	private List<String[]> cartas() throws IOException {
		List<String[]> cartas = new ArrayList<String[]>();
		for (String linea : Files.readAllLines(tabla.toPath(), StandardCharsets.UTF_8)) {
			String[] carta = linea.split("\t", -1);
			if (carta.length == 6) {
				cartas.add(carta);
			}
		}
		return cartas;
	}

	/** The name=value pairs of the query string and of a form-encoded body, in order. */
	private static List<String[]> form(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0; ) {
			body.write(buffer, 0, n);
		}
		String todo = (query == null ? "" : query) + "&" + new String(body.toByteArray(), StandardCharsets.UTF_8);
		List<String[]> campos = new ArrayList<String[]>();
		for (String par : todo.split("&")) {
			int igual = par.indexOf('=');
			if (igual > 0) {
				campos.add(new String[] {URLDecoder.decode(par.substring(0, igual), "UTF-8"),
						URLDecoder.decode(par.substring(igual + 1), "UTF-8")});
			}
		}
		return campos;
	}

	private static String quote(String texto) {
		StringBuilder json = new StringBuilder("\"");
		for (char c : texto.toCharArray()) {
			if (c == '"' || c == '\\') {
				json.append('\\').append(c);
			} else if (c < ' ') {
				json.append(String.format("\\u%04x", (int) c));
			} else {
				json.append(c);
			}
		}
		return json.append('"').toString();
	}

	private static void answer(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
		start(new File("stubs/cartas.txt"), port);
		System.out.println("Price server stand-in on 127.0.0.1:" + port);
	}
}
