// Stand-in for the app's server (not available): a small HTTP server on 127.0.0.1 that answers the
// version check from its own latest version, serves that version's APK file and takes payment
// orders, which it answers unpaid (no payment can be made here).
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class UpdateServer {
    public final HttpServer http;
    public final String latestVersion;
    public final File apk;
    /** The body of the last request posted to the server. */
    public volatile String lastBody;

    /** Starts a server on a free port of 127.0.0.1 offering latestVersion as the file apk. */
    public UpdateServer(String latestVersion, File apk) throws IOException {
        this.latestVersion = latestVersion;
        this.apk = apk;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/version/check", this::checkVersion);
        http.createContext("/app.apk", this::sendApk);
        http.createContext("/pay/wechat", this::pay);
        http.start();
    }

    /** The server address to give the app (ApiServices.setServerUrl, PaymentApi.setServerUrl). */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    private void checkVersion(HttpExchange exchange) throws IOException {
        String posted = JsonParser.parseString(readBody(exchange)).getAsJsonObject().get("version_name").getAsString();
        JsonObject answer = new JsonObject();
        if (compare(latestVersion, posted) > 0) {
            JsonObject installer = new JsonObject();
            installer.addProperty("version", latestVersion);
            installer.addProperty("url", url() + "app.apk");
            JsonObject data = new JsonObject();
            data.addProperty("state", false);
            data.add("installer", installer);
            answer.add("data", data);
        }
        send(exchange, answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void sendApk(HttpExchange exchange) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        send(exchange, Files.readAllBytes(apk.toPath()));
    }

    private void pay(HttpExchange exchange) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("paid", false);
        answer.add("order", JsonParser.parseString(readBody(exchange)));
        send(exchange, answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private String readBody(HttpExchange exchange) throws IOException {
        lastBody = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        return lastBody;
    }

    private static void send(HttpExchange exchange, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Compares dotted version names part by part as numbers: "1.0.10" is newer than "1.0.9". */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }
}
