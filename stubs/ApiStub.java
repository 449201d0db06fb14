/*
 * Stand-in for the two servers the app talks to, which can't be reached from here: the app's
 * purchases API (sytefen.api) and the Moip payment service (moip.api). JDK only; run it with
 *   java stubs/ApiStub.java [port]
 * and point the app at it with -Dsytefen.api=http://127.0.0.1:<port> -Dmoip.api=http://127.0.0.1:<port>.
 *
 * POST /api/v1/purchases records the purchase and answers new ids, or 422 for a blank api_token.
 * POST /orders/<id>/payments is billing, so it never approves: 404 for an order it did not create,
 * otherwise 402 (unpaid).
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiStub {

	private static final Pattern API_TOKEN = Pattern.compile("\"api_token\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");
	private static final Pattern PAYMENTS = Pattern.compile("/orders/([^/]+)/payments");

	// order id -> the purchase body it was created from
	private static final Map<String, String> orders = new ConcurrentHashMap<>();
	// api_token -> customer id
	private static final Map<String, Integer> customers = new ConcurrentHashMap<>();

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/api/v1/purchases", ApiStub::purchase);
		server.createContext("/orders/", ApiStub::payment);
		server.start();
		System.out.println("ApiStub listening on http://127.0.0.1:" + port);
	}

	private static void purchase(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Matcher token = API_TOKEN.matcher(body);
		if (!"POST".equals(exchange.getRequestMethod())) {
			send(exchange, 405, "{}");
		} else if (!token.find() || token.group(1).trim().isEmpty()) {
			send(exchange, 422, "{\"errors\":{\"email\":[\"Usuário não identificado: faça o cadastro novamente.\"]}}");
		} else {
			int customerId = customers.computeIfAbsent(token.group(1), t -> customers.size() + 1);
			String orderId = "ORD-" + UUID.randomUUID().toString().replace("-", "").substring(0, 12).toUpperCase();
			orders.put(orderId, body);
			System.out.println("purchase " + orderId + " for customer " + customerId + ": " + body);
			send(exchange, 200, "{\"moip_order_id\":\"" + orderId + "\",\"moip_customer_id\":\"CUS-" + customerId
					+ "\",\"sytefen_customer_id\":" + customerId + "}");
		}
	}

	private static void payment(HttpExchange exchange) throws IOException {
		exchange.getRequestBody().readAllBytes();
		Matcher path = PAYMENTS.matcher(exchange.getRequestURI().getPath());
		if (!"POST".equals(exchange.getRequestMethod()) || !path.matches()) {
			send(exchange, 404, error("Recurso não encontrado."));
		} else if (!orders.containsKey(path.group(1))) {
			send(exchange, 404, error("Pedido " + path.group(1) + " não encontrado."));
		} else {
			System.out.println("payment refused for " + path.group(1));
			send(exchange, 402, error("Pagamento não aprovado: este servidor de testes não aprova pagamentos."));
		}
	}

	private static String error(String description) {
		return "{\"errors\":[{\"description\":\"" + description.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}]}";
	}

	private static void send(HttpExchange exchange, int status, String json) throws IOException {
		byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
