package stubs;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the web services the app calls, as one HTTP server on loopback (the app reads its
 * address from the settings {@code lastfm_base_url} and {@code issues_base_url}):
 * <ul>
 * <li>Last.fm's {@code GET /2.0/?method=album.getinfo&album=..&artist=..}: the album's images when the
 * covers folder has a file named after the album (any case, .png or .jpg), each size pointing at
 * {@code GET /img/NAME} here; else {@code {"error":6,"message":"Album not found"}}.</li>
 * <li>The issue tracker's {@code POST /api/rest/issues/}: a body that is valid JSON (parsed strictly,
 * as a tracker does) is stored ({@link #reports()}) and printed, answered 201 {@code {"issue":{"id":N}}};
 * any other body gets 400.</li>
 * <li>Internet radio: {@code GET /media/NAME} serves that audio file of the media folder as a stream
 * ({@link #streamUrl}).</li>
 * </ul>
 */
public final class WebStandIn {
    private final HttpServer server;
    private final File media;
    private final File covers;
    private final List<String> reports = Collections.synchronizedList(new ArrayList<>());

    public WebStandIn(File media, File covers) throws IOException {
        this.media = media;
        this.covers = covers;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/2.0/", this::albumInfo);
        server.createContext("/img/", exchange -> sendFile(exchange, covers, "/img/"));
        server.createContext("/media/", exchange -> sendFile(exchange, media, "/media/"));
        server.createContext("/api/rest/issues/", this::issue);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "web-stand-in");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
    }

    /** {@code http://127.0.0.1:PORT}, the value for the base-URL settings. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The URL under which this server streams {@code fileName} of the media folder. */
    public String streamUrl(String fileName) {
        return baseUrl() + "/media/" + encode(fileName);
    }

    /** The folder whose audio files are served as streams. */
    public File mediaFolder() {
        return media;
    }

    /** The bodies of the issue reports received so far, oldest first. */
    public List<String> reports() {
        synchronized (reports) {
            return new ArrayList<>(reports);
        }
    }

    public void clearReports() {
        reports.clear();
    }

    public void stop() {
        server.stop(0);
    }

    private void albumInfo(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String album = query.get("album");
        File cover = null;
        File[] files = covers.listFiles();
        for (int i = 0; album != null && files != null && i < files.length; i++) {
            // Only the album name is matched against cover file names, ignoring extension and
            // case, and the artist plays no part, whereas Last.fm looks an album up by artist and
            // album.
            if (files[i].getName().replaceFirst("\\.[^.]*$", "").equalsIgnoreCase(album.trim())) {
                cover = files[i];
            }
        }
        try {
            JSONObject body;
            // No api_key parameter is checked in this stub, though Last.fm refuses album.getinfo
            // requests without one.
            if (!"album.getinfo".equalsIgnoreCase(query.get("method"))) {
                body = new JSONObject().put("error", 3).put("message", "Invalid Method - No method with that name in this package");
            } else if (cover == null) {
                body = new JSONObject().put("error", 6).put("message", "Album not found");
            } else {
                JSONArray images = new JSONArray();
                for (String size : new String[]{"small", "medium", "large", "extralarge", "mega"}) {
                    // Every size points at the same cover file, where Last.fm gives a separate
                    // image for each size.
                    images.put(new JSONObject().put("#text", baseUrl() + "/img/" + encode(cover.getName())).put("size", size));
                }
                body = new JSONObject().put("album", new JSONObject().put("name", album)
                        .put("artist", query.containsKey("artist") ? query.get("artist") : "").put("image", images));
            }
            send(exchange, 200, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private void issue(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "text/plain", new byte[0]);
            return;
        }
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        boolean json;
        try (JsonParser parser = new JsonFactory().createParser(body)) {
            json = parser.nextToken() != null && parser.skipChildren().nextToken() == null;
        } catch (IOException e) {
            json = false;
        }
        if (!json) {
            System.out.println("[web stand-in] refused an issue report that is not JSON: " + body);
            send(exchange, 400, "text/plain", new byte[0]);
            return;
        }
        int id;
        synchronized (reports) {
            reports.add(body);
            id = reports.size();
        }
        System.out.println("[web stand-in] issue report " + id + ": " + body);
        send(exchange, 201, "application/json", ("{\"issue\":{\"id\":" + id + "}}").getBytes(StandardCharsets.UTF_8));
    }

    private static void sendFile(HttpExchange exchange, File folder, String prefix) throws IOException {
        String name = URLDecoder.decode(exchange.getRequestURI().getRawPath().substring(prefix.length()), "UTF-8");
        File file = new File(folder, name);
        if (name.contains("/") || name.contains("\\") || !file.isFile()) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        send(exchange, 200, MediaStoreProvider.mimeType(file), Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
