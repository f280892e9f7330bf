// Stand-in for the app's own HTTP API (receipt check and SMS template download): a small local
// server on this machine, answering from the receipts and template sets it is given.
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApiStandInServer {
    /** The six key=value pairs of a receipt's QR code, as the scanner reads them. */
    private static final Pattern QR = Pattern.compile("t=\\d{8}T\\d{4,6}&s=[\\d.]+&fn=\\d+&i=\\d+&fp=\\d+&n=\\d");

    private final HttpServer server;
    /** QR code -> the receipt's content (the fiscal document as JSON). */
    private final Map<String, String> receipts = new ConcurrentHashMap<>();
    /** "locale/kind" (kind: version, template, exceptions) -> JSON body. */
    private final Map<String, String> sms = new ConcurrentHashMap<>();

    public ApiStandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/qr/check.php", this::check);
        server.createContext("/sms/", this::smsFile);
    }

    /** Starts serving; returns the base address (ending in '/') for the app's setting. */
    public String start() {
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public void putReceipt(String qrCode, String contentJson) {
        receipts.put(qrCode, contentJson);
    }

    public void putSmsSet(String locale, String versionJson, String templatesJson, String exceptionsJson) {
        sms.put(locale + "/version", versionJson);
        sms.put(locale + "/template", templatesJson);
        sms.put(locale + "/exceptions", exceptionsJson);
    }

    private void check(HttpExchange exchange) throws IOException {
        String qr = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        JSONObject reply = new JSONObject();
        try {
            if (!"POST".equals(exchange.getRequestMethod()) || exchange.getRequestHeaders().getFirst("X-Auth-Key") == null) {
                reply.put("error", 403).put("text", "Forbidden");
            } else if (!QR.matcher(qr).matches()) {
                reply.put("code", 400).put("message", "Unknown QR format");
            } else if (!receipts.containsKey(qr)) {
                reply.put("code", 455).put("message", "Receipt not found");
            } else {
                String ticket = new JSONObject().put("content", new JSONObject(receipts.get(qr))).toString();
                reply.put("code", 200).put("message", "OK").put("ticket", ticket);
            }
        } catch (JSONException e) {
            send(exchange, 500, "{\"error\":500,\"text\":\"Bad receipt data\"}");
            return;
        }
        send(exchange, 200, reply.toString());
    }

    /** GET sms/{locale}/sms_{version|template|exceptions}.php */
    private void smsFile(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/");
        String body = parts.length == 4 && parts[3].startsWith("sms_") && parts[3].endsWith(".php")
                ? sms.get(parts[2] + "/" + parts[3].substring(4, parts[3].length() - 4)) : null;
        if (body == null) {
            send(exchange, 404, "{}");
        } else {
            send(exchange, 200, body);
        }
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
