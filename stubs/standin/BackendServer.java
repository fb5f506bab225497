// Stand-in for the maker's ad services (health check, backend, short links, Dropbox links, VAST media), answering on loopback.
package standin;

import com.brirevo.core.network.CryptoHelper;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * One plain server for all of the SDK's outside services, on 127.0.0.1:
 * <ul>
 * <li>HTTP port: the health check ({@code GET /ping.gif}) and the backend ({@code POST /login},
 * {@code /channel}, {@code /validate}, {@code /getad}, {@code /statistics}, in the encrypted envelope of
 * {@link CryptoHelper}) for any host name, reached through the JVM's HTTP proxy setting; and the VAST
 * documents, media and tracking URLs it serves itself ({@link #baseUrl()}).</li>
 * <li>HTTPS port: the short-link service ({@code /generate}) and the Dropbox link service
 * ({@code /dropbox-video-tiny-url}); the login reply names this port as {@code tiny_url_host} and
 * {@code dropbox_chooser_host}.</li>
 * </ul>
 * {@link #useAsBackend()} makes this JVM reach it (proxy and trusted certificate). Publishers, ads, the channel
 * attribution and the settings are set by whoever runs it; every request is recorded.
 */
public final class BackendServer implements Closeable {
    private static final String STORE_PASSWORD = "standin";
    private static final Gson gson = new Gson();

    private final HttpServer http;
    private final HttpsServer https;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private final JsonObject settings = new JsonObject();
    private final Map<String, JsonObject> publishers = new ConcurrentHashMap<>();
    private final Map<String, List<String>> ads = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, String> fileTypes = new ConcurrentHashMap<>();
    private final Map<String, String> shortLinks = new ConcurrentHashMap<>();
    private final Map<String, Integer> users = new ConcurrentHashMap<>();
    private final Set<String> silentHosts = ConcurrentHashMap.newKeySet();
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final Map<String, List<JsonObject>> received = new ConcurrentHashMap<>();
    private volatile Integer channel;

    private BackendServer() throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        http.createContext("/", this::handleHttp);
        http.setExecutor(executor);
        https = HttpsServer.create(new InetSocketAddress(loopback, 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        https.createContext("/", this::handleHttps);
        https.setExecutor(executor);

        String ownHttps = httpsHost();
        settings.add("app_host_url_list", gson.toJsonTree(new String[] { "ads.example" }));
        settings.addProperty("tiny_url_host", ownHttps);
        settings.addProperty("dropbox_chooser_host", ownHttps);
        for (String key : new String[] { "healthcheck_timeout", "channel_timeout", "login_timeout", "validate_timeout",
                "getad_timeout", "tinyurl_timeout", "dchooser_timeout" }) {
            settings.addProperty(key, 5000);
        }
        settings.addProperty("login_reconnect_timeout_success", 60);
        settings.addProperty("login_reconnect_timeout_failure", 5);
        settings.addProperty("login_max_reconnect_failures_count", 5);
        settings.addProperty("cache_ads_count_per_transaction", 1);
        settings.addProperty("debug_mode", 0);
        settings.addProperty("frequency_display_ad", 0);
        settings.addProperty("cheat_frequency_ad", 0);
        settings.addProperty("ad_cache_categories", 1);
        settings.addProperty("frequency_validate_invoker", 60);
        settings.addProperty("close_button_show_time", 5);
        settings.addProperty("ad_video_buffering_timeout", 15);
        settings.addProperty("cache_ads_on_wifi_only", false);
        settings.addProperty("prefer_media_file_orientation", false);
        settings.addProperty("app_error_validation", false);
        settings.addProperty("offline_tracking", false);
        settings.addProperty("vast_close_after_show_onload", true);
        settings.addProperty("vast_close_after_show_midroll", true);
        settings.addProperty("show_ad_on_start", true);
        settings.addProperty("show_ad_on_video_play", true);
        settings.addProperty("dropbox_view_feature", true);
        settings.addProperty("share_link_feature", true);
        settings.addProperty("target_statistics_url", baseUrl() + "/statistics");
        settings.addProperty("default_token", "");
    }

    /** Starts a server on free loopback ports. */
    public static BackendServer start() throws IOException {
        BackendServer server = new BackendServer();
        server.http.start();
        server.https.start();
        return server;
    }

    /**
     * Points this JVM at the server: the backend and health-check host names through the HTTP proxy setting
     * (loopback addresses stay direct), and its certificate as the one HTTPS connections trust.
     */
    public BackendServer useAsBackend() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(http.getAddress().getPort()));
        try {
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(keyStore());
            SSLContext client = SSLContext.getInstance("TLS");
            client.init(null, trust.getTrustManagers(), null);
            HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    /** Base of the URLs it serves itself: "http://127.0.0.1:port". */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Host and port of its HTTPS services: "127.0.0.1:port". */
    public String httpsHost() {
        return "127.0.0.1:" + https.getAddress().getPort();
    }

    /** Sets one entry of the settings sent with each login reply ("app_settings" keys). */
    public BackendServer setting(String key, Object value) {
        synchronized (settings) {
            settings.add(key, gson.toJsonTree(value));
        }
        return this;
    }

    /** Registers a publisher id for an app package, with the ad categories it shows. */
    public BackendServer publisher(String pui, String resource, String... categories) {
        JsonObject invoker = new JsonObject();
        invoker.addProperty("rei", resource);
        invoker.add("categories", gson.toJsonTree(categories));
        publishers.put(pui, invoker);
        return this;
    }

    /** Adds an ad to a category: a VAST document, in which "${base}" stands for {@link #baseUrl()}. */
    public BackendServer ad(String category, String vast) {
        ads.computeIfAbsent(category, c -> new CopyOnWriteArrayList<>()).add(vast);
        return this;
    }

    /** Serves a file at baseUrl() + path; in a text file "${base}" stands for {@link #baseUrl()}. */
    public BackendServer file(String path, String contentType, byte[] body) {
        files.put(path, body);
        fileTypes.put(path, contentType);
        return this;
    }

    /** The channel that the channel-id service attributes devices to; null: none known. */
    public BackendServer channel(Integer channel) {
        this.channel = channel;
        return this;
    }

    /** Requests for this host name get no answer: the connection is closed unanswered. */
    public BackendServer silence(String host) {
        silentHosts.add(host);
        return this;
    }

    /**
     * A VAST 2 inline linear ad whose media file ("/media/ad.mp4"), impression, tracking events and click
     * tracking are URLs of this server (tracking under "/track/").
     */
    public static String sampleVast() {
        StringBuilder events = new StringBuilder();
        for (String event : new String[] { "start", "firstQuartile", "midpoint", "thirdQuartile", "complete" }) {
            events.append("<Tracking event=\"").append(event).append("\"><![CDATA[${base}/track/").append(event)
                    .append("]]></Tracking>");
        }
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><VAST version=\"2.0\"><Ad id=\"standin-1\"><InLine>"
                + "<AdSystem>standin</AdSystem><AdTitle>Stand-in ad</AdTitle>"
                + "<Impression><![CDATA[${base}/track/impression]]></Impression><Creatives><Creative><Linear>"
                + "<Duration>00:00:10</Duration><TrackingEvents>" + events + "</TrackingEvents>"
                + "<VideoClicks><ClickThrough><![CDATA[${base}/click]]></ClickThrough>"
                + "<ClickTracking><![CDATA[${base}/track/click]]></ClickTracking></VideoClicks>"
                + "<MediaFiles><MediaFile delivery=\"progressive\" type=\"video/mp4\" width=\"640\" height=\"360\">"
                + "<![CDATA[${base}/media/ad.mp4]]></MediaFile></MediaFiles></Linear></Creative></Creatives>"
                + "</InLine></Ad></VAST>";
    }

    /** Every request received, as "METHOD host path", in order. */
    public List<String> requests() {
        return new ArrayList<>(requests);
    }

    /** The decrypted request data received by a backend endpoint ("login", "channel", "validate", ...). */
    public List<JsonObject> received(String endpoint) {
        return new ArrayList<>(received.getOrDefault(endpoint, Collections.emptyList()));
    }

    @Override
    public void close() {
        http.stop(0);
        https.stop(0);
        executor.shutdownNow();
    }

    private void handleHttp(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
        host = host == null ? "" : host.replaceFirst(":\\d+$", "");
        String path = uri.getPath();
        requests.add(exchange.getRequestMethod() + " " + host + " " + path);
        if (silentHosts.contains(host)) {
            exchange.close();
            return;
        }
        if (host.startsWith("healthcheck.") && path.equals("/ping.gif")) {
            // a 1x1 transparent GIF
            respond(exchange, 200, "image/gif", Base64.getDecoder().decode("R0lGODlhAQABAIAAAAAAAP///yH5BAEAAAAALAAAAAABAAEAAAIBRAA7"));
        } else if (host.startsWith("ptp.") && exchange.getRequestMethod().equals("POST")) {
            handleBackend(exchange, path.substring(path.lastIndexOf('/') + 1));
        } else if (files.containsKey(path)) {
            respond(exchange, 200, fileTypes.get(path), withBase(files.get(path), fileTypes.get(path)));
        } else if (path.startsWith("/track/") || path.equals("/click")) {
            respond(exchange, 200, "text/plain", new byte[0]);
        } else {
            respond(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Reads the envelope, answers the endpoint's data in an envelope under the same key. */
    private void handleBackend(HttpExchange exchange, String endpoint) throws IOException {
        JsonObject envelope = JsonParser.parseString(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8))
                .getAsJsonObject();
        String key = envelope.get("key").getAsString();
        CryptoHelper crypto = new CryptoHelper(Integer.parseInt(key));
        JsonObject data = JsonParser.parseString(crypto.decryptCbc(envelope.get("data").getAsString())).getAsJsonObject();
        received.computeIfAbsent(endpoint, e -> new CopyOnWriteArrayList<>()).add(data);

        JsonObject reply;
        switch (endpoint) {
            case "login": reply = login(data); break;
            case "channel": reply = channelId(); break;
            case "validate": reply = validate(data); break;
            case "getad": reply = getAd(data); break;
            case "statistics": reply = statistics(data); break;
            default:
                respond(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("key", key);
        answer.addProperty("data", crypto.encryptCbc(reply.toString()));
        respond(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A known client keeps its user id; a new one (by its client id) gets the next. */
    private JsonObject login(JsonObject data) {
        JsonObject appInfo = data.getAsJsonObject("app_info");
        int userId;
        if (appInfo != null && appInfo.has("usi")) {
            userId = appInfo.get("usi").getAsInt();
        } else {
            String clientId = appInfo != null && appInfo.has("api") ? appInfo.get("api").getAsString() : "";
            userId = users.computeIfAbsent(clientId, c -> users.size() + 1);
        }
        JsonObject reply = new JsonObject();
        synchronized (settings) {
            reply.add("app_settings", settings.deepCopy());
        }
        // how far the client's clock ("tis", epoch seconds) is behind this server's, in seconds
        if (appInfo != null && appInfo.has("tis")) {
            reply.getAsJsonObject("app_settings").addProperty("serverTimeDelta",
                    System.currentTimeMillis() / 1000 - appInfo.get("tis").getAsLong());
        }
        JsonObject info = new JsonObject();
        info.addProperty("usi", userId);
        reply.add("app_info", info);
        return reply;
    }

    private JsonObject channelId() {
        JsonObject reply = new JsonObject();
        Integer known = channel;
        reply.addProperty("exists", known != null);
        if (known != null) {
            reply.addProperty("channel", known);
        }
        return reply;
    }

    /** 0: valid; 103: unknown publisher id; 104: the publisher id belongs to another app. */
    private JsonObject validate(JsonObject data) {
        JsonObject asked = data.getAsJsonObject("invoker_info");
        String pui = asked.has("pui") ? asked.get("pui").getAsString() : null;
        String rei = asked.has("rei") ? asked.get("rei").getAsString() : null;
        JsonObject known = pui != null ? publishers.get(pui) : null;
        int result = known == null ? 103 : !known.get("rei").getAsString().equals(rei) ? 104 : 0;

        JsonObject invoker = new JsonObject();
        invoker.addProperty("pui", pui);
        invoker.addProperty("rei", rei);
        invoker.addProperty("type", "android_app");
        invoker.addProperty("verified", result == 0);
        invoker.addProperty("result", result);
        invoker.add("categories", result == 0 ? known.get("categories") : new JsonArray());
        JsonObject reply = new JsonObject();
        reply.add("app_info", data.get("app_info"));
        reply.add("invoker_info", invoker);
        return reply;
    }

    /** Up to "adc" ads from the asked categories, each with its VAST document in base64 as "source". */
    private JsonObject getAd(JsonObject data) {
        JsonObject adsInfo = data.getAsJsonObject("ads_info");
        int count = adsInfo.has("adc") ? adsInfo.get("adc").getAsInt() : 1;
        JsonArray found = new JsonArray();
        JsonArray categories = adsInfo.has("cas") ? adsInfo.getAsJsonArray("cas") : new JsonArray();
        for (JsonElement category : categories) {
            List<String> documents = ads.getOrDefault(category.getAsString(), Collections.emptyList());
            for (int i = 0; i < documents.size() && found.size() < count; i++) {
                JsonObject spec = new JsonObject();
                spec.addProperty("id", category.getAsString() + "-" + i);
                spec.add("categories", gson.toJsonTree(new String[] { category.getAsString() }));
                spec.addProperty("type", "vast");
                spec.addProperty("encoding", "base64");
                spec.addProperty("expire_time", System.currentTimeMillis() / 1000 + 3600);
                spec.addProperty("adp", 1);
                spec.addProperty("path", "vast/" + category.getAsString() + "-" + i + ".xml");
                spec.addProperty("source", Base64.getEncoder().encodeToString(
                        documents.get(i).replace("${base}", baseUrl()).getBytes(StandardCharsets.UTF_8)));
                found.add(spec);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("ads", found);
        reply.add("app_info", data.get("app_info"));
        return reply;
    }

    private JsonObject statistics(JsonObject data) {
        int events = 0;
        for (String list : new String[] { "fixed_time_events", "countable_events" }) {
            if (data.has(list)) {
                events += data.getAsJsonArray(list).size();
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("result_code", 0);
        reply.addProperty("result_message", "ok: " + events + " events");
        return reply;
    }

    private void handleHttps(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = uri.getPath();
        requests.add(exchange.getRequestMethod() + " " + httpsHost() + " " + path);
        Map<String, String> query = query(uri.getRawQuery());
        String own = "https://" + httpsHost();
        if (path.equals("/generate")) {
            // the shared item: its file, else its title; each value comes single-quoted
            String target = unquote(query.getOrDefault("cr_file", query.getOrDefault("cr_title", "")));
            String code = Integer.toString(shortLinks.size() + 1, 36);
            shortLinks.put(code, target);
            respond(exchange, 200, "text/plain; charset=utf-8", (own + "/s/" + code).getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/s/") && shortLinks.containsKey(path.substring(3))) {
            exchange.getResponseHeaders().add("Location", shortLinks.get(path.substring(3)));
            respond(exchange, 302, "text/plain", new byte[0]);
        } else if (path.equals("/dropbox-video-tiny-url") && query.get("path") != null) {
            String file = query.get("path");
            String name = file.substring(file.lastIndexOf('/') + 1);
            JsonObject reply = new JsonObject();
            reply.addProperty("title", name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
            reply.addProperty("stream_url", own + "/dropbox/stream" + file);
            reply.addProperty("image_url", own + "/dropbox/thumbnail" + file);
            respond(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        } else {
            respond(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private byte[] withBase(byte[] body, String contentType) {
        if (contentType != null && (contentType.startsWith("text/") || contentType.contains("xml"))) {
            return new String(body, StandardCharsets.UTF_8).replace("${base}", baseUrl()).getBytes(StandardCharsets.UTF_8);
        }
        return body;
    }

    private static String unquote(String value) {
        return value.length() >= 2 && value.startsWith("'") && value.endsWith("'") ? value.substring(1, value.length() - 1) : value;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> values = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return values;
    }

    private static void respond(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static KeyStore keyStore() throws IOException, GeneralSecurityException {
        try (InputStream in = new FileInputStream(keyStoreFile())) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(in, STORE_PASSWORD.toCharArray());
            return store;
        }
    }

    private static SSLContext sslContext() throws IOException {
        try {
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore(), STORE_PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /**
     * One self-signed certificate for 127.0.0.1 and localhost per JVM, made with the JDK's keytool; its path is
     * kept in a system property, so every server of this JVM uses the same one.
     */
    private static synchronized File keyStoreFile() {
        String known = System.getProperty("standin.keystore");
        if (known != null) {
            return new File(known);
        }
        try {
            File file = File.createTempFile("standin", ".p12");
            file.delete();
            file.deleteOnExit();
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                    "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1,dns:localhost",
                    "-storetype", "PKCS12", "-keystore", file.getPath(),
                    "-storepass", STORE_PASSWORD, "-keypass", STORE_PASSWORD).redirectErrorStream(true).start();
            readAll(keytool.getInputStream());
            if (!keytool.waitFor(60, TimeUnit.SECONDS) || keytool.exitValue() != 0) {
                throw new IllegalStateException("keytool failed");
            }
            System.setProperty("standin.keystore", file.getPath());
            return file;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
