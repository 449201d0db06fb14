package br.com.sytefen.sytefen;

import android.app.Dialog;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * A loopback HTTP server for one test: it answers every request with the given status and body
 * and keeps the last request's path and body.
 */
class LocalServer {

	final HttpServer server;
	/**
	 * These are written on the server's handler thread and read on the test thread, hence
	 * volatile.
	 */
	volatile String path, body;

	LocalServer(final int status, String response) throws Exception {
		final byte[] bytes = response.getBytes(StandardCharsets.UTF_8);
		// Port 0 lets the system pick a free port, and url reads back the real one.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// The body is read before the response is sent, so path and body are set by the time
			// the client has its answer.
			body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			path = exchange.getRequestURI().getPath();
			exchange.sendResponseHeaders(status, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
	}

	String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/**
	 * Waits for the task behind the progress dialog now showing: its background work runs on
	 * another thread, and its result is handled on the main looper.
	 */
	static void awaitTask() throws InterruptedException {
		Dialog progress = ShadowDialog.getLatestDialog();
		// Polls up to 400 times at 25 ms, about 10 seconds, idling the main looper each time so
		// the task's result runs and dismisses the dialog. After that it returns even if the
		// dialog still shows.
		for (int i = 0; i < 400 && progress.isShowing(); i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}
	}
}
