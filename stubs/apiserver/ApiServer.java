/*
 * Stand-in for the app's API server (https://api-server.example/api.php): an HTTPS server on this
 * machine, 127.0.0.1:443, with a self-signed certificate for api-server.example (api-server.p12).
 * It answers request_for=details with the settings that apps.properties holds for app_package,
 * or with an empty object, no entry, for a package that it holds nothing for.
 * The hosts file beside it maps api-server.example to 127.0.0.1 for a JVM given
 * -Djdk.net.hosts.file. Runs on its own too: java stubs/apiserver/ApiServer.java
 */
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class ApiServer {

    static final String DIR = "stubs/apiserver/";
    static final String[] FIELDS = {"admob_app_id", "admob_banner", "admob_inter", "admob_native", "fb_banner",
            "fb_inter", "fb_native", "startapp_id", "more_apps", "privacy_policy", "status"};

    private final HttpsServer server;
    private final Properties apps = new Properties();

    /**
     * Starts the server on 127.0.0.1:443 with the given data file, and makes this JVM's HTTPS
     * connections trust its certificate.
     */
    public static ApiServer start(Path data) throws IOException, GeneralSecurityException {
        return new ApiServer(data);
    }

    private ApiServer(Path data) throws IOException, GeneralSecurityException {
        try (Reader in = Files.newBufferedReader(data)) {
            apps.load(in);
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(DIR + "api-server.p12")) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, "changeit".toCharArray());
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(keyStore);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/api.php", this::answer);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] field = pair.split("=", 2);
            if (field.length == 2) {
                form.put(URLDecoder.decode(field[0], StandardCharsets.UTF_8), URLDecoder.decode(field[1], StandardCharsets.UTF_8));
            }
        }
        if (!"details".equals(form.get("request_for"))) {
            send(exchange, 404, "{\"error\":\"not found\"}");
            return;
        }
        String app = form.get("app_package");
        if (apps.stringPropertyNames().stream().noneMatch(key -> key.startsWith(app + "."))) {
            send(exchange, 200, "{}");
            return;
        }
        StringBuilder json = new StringBuilder("{\"0\":{");
        for (String name : FIELDS) {
            String value = apps.getProperty(app + "." + name);
            if (value == null) {
                send(exchange, 404, "{\"error\":\"not found\"}");
                return;
            }
            json.append(json.length() > 6 ? "," : "").append('"').append(name).append("\":\"")
                    .append(value.replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
        }
        send(exchange, 200, json.append("}}").toString());
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws Exception {
        start(Path.of(DIR + "apps.properties"));
        System.out.println("API server stand-in on https://127.0.0.1:443/api.php (api-server.example)");
    }
}
