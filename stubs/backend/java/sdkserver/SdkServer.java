/*
 * Stand-in for the positioning SDK's web API (the SelroLix HTTPS endpoints), for tests and the
 * plug-in example: a small working server on 127.0.0.1 over the data in stubs/sdkserver/data.json.
 * Authentication/Authenticate always refuses: the activation is a licence check and stays in force.
 */
package sdkserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the positioning SDK's web API (the hosts api.positioning.example, api.indoor.example,
 * api.service.example and locapi.example, which are not part of the project), on 127.0.0.1.
 *
 * The data it serves are loaded from a JSON file (stubs/sdkserver/data.json): core configuration,
 * model calibration, settings, resource bundles, buildings with their floors, tiles, auxiliary
 * files and floor images. Map and tile files are written in the text format the native core
 * stand-in reads. Downloads serve the stored file for the id asked, uploads are stored and can be
 * read back with {@link #uploads(String)}, OData queries filter the stored buildings. A download
 * always answers 200 with the stored file (204 for a cell without tile): the SDK's client treats
 * any other status as an error.
 *
 * Authentication/Authenticate always refuses (403): the activation with the developer key is a
 * licence check this stand-in does not pass. The other calls need a bearer token, the state a
 * successful activation leaves. API errors are answered with status 555 and a WebApiError body.
 * The SDK reaches it with -Dselrolix.serverUrl=http://127.0.0.1:PORT.
 */
public final class SdkServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final JsonObject data;
    private final ServerSocket server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Map<String, List<String>> uploads = new LinkedHashMap<>();

    public SdkServer(Path dataFile) throws IOException {
        this(dataFile, 0);
    }

    public SdkServer(Path dataFile, int port) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
    }

    /** The data file in the project, found from the working directory. */
    public static Path defaultDataFile() {
        return Paths.get(System.getProperty("sdkserver.data", "stubs/sdkserver/data.json"));
    }

    public SdkServer start() {
        executor.execute(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    executor.execute(() -> serve(socket));
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        });
        return this;
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        executor.shutdownNow();
    }

    public int port() {
        return server.getLocalPort();
    }

    /** Base URL to give the SDK as selrolix.serverUrl. */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    /** The bodies stored by the uploads to the given path (for example "/tracking"). */
    public synchronized List<String> uploads(String path) {
        List<String> list = uploads.get(path);
        return list == null ? Collections.emptyList() : new ArrayList<>(list);
    }

    private synchronized void store(String path, String body) {
        uploads.computeIfAbsent(path, k -> new ArrayList<>()).add(body);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path file = args.length > 1 ? Paths.get(args[1]) : defaultDataFile();
        SdkServer s = new SdkServer(file, port).start();
        System.out.println("SDK web API stand-in on " + s.url());
    }

    // ---- dispatch ----

    /** Serves the requests of one connection. */
    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            Exchange ex;
            while ((ex = Exchange.read(in, out)) != null) {
                handle(ex);
                if (!ex.keepAlive) break;
            }
        } catch (IOException e) {
            // connection dropped
        }
    }

    private void handle(Exchange ex) throws IOException {
        try {
            String path = ex.path;
            Map<String, String> query = query(ex.rawQuery);
            byte[] body = ex.body;
            String method = ex.method;
            if (path.equals("/api/Authentication/Authenticate")) {
                // the licence check stays in force: no developer key is accepted here
                send(ex, 403, "application/json", "{\"message\":\"Activation denied\"}".getBytes(StandardCharsets.UTF_8), null);
                return;
            }
            if (!authorized(ex)) {
                send(ex, 401, "text/plain", "Missing token".getBytes(StandardCharsets.UTF_8), null);
                return;
            }
            switch (path) {
                case "/api/Mobile/Handshake":
                    handshake(ex, JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject());
                    return;
                case "/api/Mobile/DownloadResourceFile":
                    resource(ex, query);
                    return;
                case "/api/Mobile/DownloadMapFile":
                    map(ex, query);
                    return;
                case "/api/Mobile/DownloadTileFile":
                    tile(ex, query);
                    return;
                case "/api/Mobile/DownloadAuxiliaryFile":
                    auxiliary(ex, query);
                    return;
                case "/api/Mobile/DownloadFloorImage":
                    floorImage(ex, query);
                    return;
                case "/odata/Buildings":
                    buildings(ex, query);
                    return;
                default:
                    break;
            }
            if ("POST".equals(method)) {
                upload(ex, path, body);
                return;
            }
            error(ex, "NotFound", "No such endpoint " + path);
        } catch (RuntimeException e) {
            error(ex, "Failed", String.valueOf(e));
        }
    }

    private static boolean authorized(Exchange ex) {
        String auth = ex.header("Authorization");
        // Uploads to the tracking addresses are signed instead
        String path = ex.path;
        if (!path.startsWith("/api/") && !path.startsWith("/odata/")) return true;
        return auth != null && auth.startsWith("Bearer ") && auth.length() > 7 && !auth.equals("Bearer null");
    }

    // ---- handshake ----

    private void handshake(Exchange ex, JsonObject request) throws IOException {
        JsonObject result = new JsonObject();
        JsonObject config = data.getAsJsonObject("config");
        int configVersion = config.get("version").getAsInt();
        result.addProperty("configVersion", configVersion);
        if (configVersion != 0 && request.get("configVersion").getAsInt() != configVersion) {
            result.addProperty("configFile", base64(config.get("text").getAsString().getBytes(StandardCharsets.UTF_8)));
        } else {
            result.add("configFile", JsonNull.INSTANCE);
        }
        JsonObject calibration = data.getAsJsonObject("calibration");
        int calibrationVersion = calibration.get("version").getAsInt();
        result.addProperty("modelCalibrationVersion", calibrationVersion);
        if (calibrationVersion != 0 && request.get("modelCalibrationVersion").getAsInt() != calibrationVersion) {
            result.addProperty("modelCalibrationData", calibration.get("data").getAsString());
        } else {
            result.add("modelCalibrationData", JsonNull.INSTANCE);
        }
        JsonObject settings = data.getAsJsonObject("settings");
        int settingsVersion = settings.get("version").getAsInt();
        result.addProperty("settingsVersion", settingsVersion);
        if (settingsVersion != 0 && request.get("settingsVersion").getAsInt() != settingsVersion) {
            JsonObject values = new JsonObject();
            for (Map.Entry<String, JsonElement> e : settings.getAsJsonObject("values").entrySet()) {
                // Each setting is a JSON text sent as a string; ${server} stands for this server.
                String text = e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString();
                values.addProperty(e.getKey(), text.replace("${server}", url()));
            }
            result.add("settings", values);
        } else {
            result.add("settings", JsonNull.INSTANCE);
        }
        store("/api/Mobile/Handshake", request.toString());
        json(ex, 200, result);
    }

    // ---- downloads ----

    private void resource(Exchange ex, Map<String, String> q) throws IOException {
        JsonObject res = find(data.getAsJsonArray("resources"), "name", q.get("name"));
        if (res == null) {
            error(ex, "NotFound", "Resource " + q.get("name"));
            return;
        }
        int version = res.get("version").getAsInt();
        send(ex, 200, "application/zip", zip(res.getAsJsonObject("files")), version);
    }

    private void map(Exchange ex, Map<String, String> q) throws IOException {
        JsonObject b = find(data.getAsJsonArray("buildings"), "id", q.get("id"));
        if (b == null) {
            error(ex, "NotFound", "Building " + q.get("id"));
            return;
        }
        int version = b.get("version").getAsInt();
        send(ex, 200, "application/octet-stream", mapFile(b).getBytes(StandardCharsets.UTF_8), version);
    }

    private void tile(Exchange ex, Map<String, String> q) throws IOException {
        JsonObject t = null;
        for (JsonElement e : data.getAsJsonArray("tiles")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("x").getAsInt() == intParam(q, "x") && o.get("y").getAsInt() == intParam(q, "y")) t = o;
        }
        if (t == null) {
            // no tile for this cell
            send(ex, 204, null, new byte[0], null);
            return;
        }
        int version = t.get("version").getAsInt();
        StringBuilder sb = new StringBuilder("GIPSTILE\t1\n");
        sb.append("tile\t").append(q.get("zoom")).append('\t').append(t.get("x").getAsInt()).append('\t')
                .append(t.get("y").getAsInt()).append('\t').append(version).append('\n');
        for (JsonElement id : t.getAsJsonArray("buildings")) sb.append("building\t").append(id.getAsString()).append('\n');
        appendAux(sb, t);
        send(ex, 200, "application/octet-stream", sb.toString().getBytes(StandardCharsets.UTF_8), version);
    }

    private void auxiliary(Exchange ex, Map<String, String> q) throws IOException {
        JsonObject file = null;
        for (JsonElement e : data.getAsJsonArray("auxiliaryFiles")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("type").getAsInt() == intParam(q, "type") && o.get("name").getAsString().equals(q.get("name"))) file = o;
        }
        if (file == null) {
            error(ex, "NotFound", "Auxiliary file " + q.get("name"));
            return;
        }
        int version = file.get("version").getAsInt();
        byte[] content = file.has("files") ? zip(file.getAsJsonObject("files"))
                : file.get("content").getAsString().getBytes(StandardCharsets.UTF_8);
        send(ex, 200, "application/octet-stream", content, version);
    }

    private void floorImage(Exchange ex, Map<String, String> q) throws IOException {
        JsonObject images = data.getAsJsonObject("floorImages");
        JsonObject image = images.has(q.get("id")) ? images.getAsJsonObject(q.get("id")) : null;
        if (image == null) {
            error(ex, "NotFound", "Floor image " + q.get("id"));
            return;
        }
        int version = image.get("version").getAsInt();
        send(ex, 200, "image/png", Base64.getDecoder().decode(image.get("png").getAsString()), version);
    }

    // ---- OData ----

    private static final Pattern CONDITION = Pattern.compile("(latitude|longitude) (gt|lt) (-?[0-9.Ee+-]+)");

    private void buildings(Exchange ex, Map<String, String> q) throws IOException {
        String filter = q.getOrDefault("$filter", "");
        boolean expand = "floors".equals(q.get("$expand"));
        JsonArray value = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("buildings")) {
            JsonObject b = e.getAsJsonObject();
            if (!matches(b, filter)) continue;
            JsonObject info = new JsonObject();
            info.addProperty("id", b.get("id").getAsString());
            info.addProperty("name", b.get("name").getAsString());
            info.addProperty("latitude", b.get("latitude").getAsDouble());
            info.addProperty("longitude", b.get("longitude").getAsDouble());
            info.addProperty("creationTime", b.get("creationTime").getAsString());
            if (expand) {
                JsonArray floors = new JsonArray();
                for (JsonElement fe : b.getAsJsonArray("floors")) {
                    JsonObject f = fe.getAsJsonObject();
                    JsonObject fi = new JsonObject();
                    fi.addProperty("id", f.get("id").getAsString());
                    fi.addProperty("name", f.get("name").getAsString());
                    fi.addProperty("creationTime", b.get("creationTime").getAsString());
                    fi.add("origin", coordinates(f.getAsJsonObject("origin")));
                    fi.add("topLeft", coordinates(f.getAsJsonObject("topLeft")));
                    fi.add("bottomRight", coordinates(f.getAsJsonObject("bottomRight")));
                    floors.add(fi);
                }
                info.add("floors", floors);
            }
            value.add(info);
        }
        JsonObject result = new JsonObject();
        result.add("value", value);
        json(ex, 200, result);
    }

    private static boolean matches(JsonObject b, String filter) {
        Matcher m = CONDITION.matcher(filter);
        while (m.find()) {
            double v = b.get(m.group(1)).getAsDouble();
            double bound = Double.parseDouble(m.group(3));
            if (m.group(2).equals("gt") ? !(v > bound) : !(v < bound)) return false;
        }
        return true;
    }

    private static JsonObject coordinates(JsonObject latLon) {
        JsonObject c = new JsonObject();
        c.addProperty("longitude", latLon.get("lon").getAsDouble());
        c.addProperty("latitude", latLon.get("lat").getAsDouble());
        return c;
    }

    // ---- uploads ----

    private void upload(Exchange ex, String path, byte[] body) throws IOException {
        String text = new String(body, StandardCharsets.UTF_8);
        String type = ex.header("Content-Type");
        if (type != null && type.startsWith("application/json") && !path.startsWith("/api/")) {
            // signed uploads (tracking chunks, usage logs, telemetry)
            JsonObject o = JsonParser.parseString(text).getAsJsonObject();
            String secret = secretFor(o.get("apiKey").getAsString());
            if (secret == null || !signatureValid(secret, o.get("content").getAsString(), o.get("signature").getAsString())) {
                error(ex, "Denied", "Bad signature");
                return;
            }
        }
        store(path, text);
        send(ex, 200, "application/json", "{}".getBytes(StandardCharsets.UTF_8), null);
    }

    private String secretFor(String apiKey) {
        JsonObject keys = data.getAsJsonObject("apiKeys");
        return keys != null && keys.has(apiKey) ? keys.get(apiKey).getAsString() : null;
    }

    /** "#01" + hex(time) + hex(sha256(secret + hex(time) + content)) */
    static boolean signatureValid(String secret, String content, String signature) {
        if (!signature.startsWith("#01") || signature.length() < 3 + 16) return false;
        String time = signature.substring(3, 19);
        return signature.substring(19).equals(hex(sha256(secret + time + content)));
    }

    // ---- files ----

    private String mapFile(JsonObject b) {
        StringBuilder sb = new StringBuilder("GIPSMAP\t1\n");
        sb.append("building\t").append(b.get("id").getAsString()).append('\t').append(b.get("name").getAsString()).append('\t')
                .append(b.get("version").getAsInt()).append('\t').append(0).append('\t')
                .append(str(b, "payload")).append('\t').append(str(b, "payloadFormat")).append('\n');
        for (JsonElement fe : b.getAsJsonArray("floors")) {
            JsonObject f = fe.getAsJsonObject();
            JsonObject o = f.getAsJsonObject("origin"), tl = f.getAsJsonObject("topLeft"), br = f.getAsJsonObject("bottomRight");
            sb.append("floor\t").append(f.get("id").getAsString()).append('\t').append(f.get("name").getAsString()).append('\t')
                    .append(f.get("level").getAsInt()).append('\t').append(f.get("width").getAsFloat()).append('\t')
                    .append(f.get("height").getAsFloat()).append('\t').append(f.get("heading").getAsFloat()).append('\t')
                    .append(0).append('\t').append(f.get("quota").getAsFloat()).append('\t')
                    // coordinates in the order the core hands them over: top left, origin, bottom
                    // right, each latitude then longitude
                    .append(tl.get("lat").getAsDouble()).append('\t').append(tl.get("lon").getAsDouble()).append('\t')
                    .append(o.get("lat").getAsDouble()).append('\t').append(o.get("lon").getAsDouble()).append('\t')
                    .append(br.get("lat").getAsDouble()).append('\t').append(br.get("lon").getAsDouble()).append('\t')
                    .append(str(f, "payload")).append('\t').append(str(f, "payloadFormat")).append('\n');
        }
        appendAux(sb, b);
        if (b.has("emitters")) {
            for (JsonElement ee : b.getAsJsonArray("emitters")) {
                JsonObject em = ee.getAsJsonObject();
                sb.append("emitter\t").append(em.get("kind").getAsInt()).append('\t').append(em.get("uuid").getAsString())
                        .append('\t').append(em.get("id").getAsInt()).append('\n');
            }
        }
        return sb.toString();
    }

    private static void appendAux(StringBuilder sb, JsonObject owner) {
        if (!owner.has("aux")) return;
        for (JsonElement ae : owner.getAsJsonArray("aux")) {
            JsonObject a = ae.getAsJsonObject();
            sb.append("aux\t").append(a.get("type").getAsInt()).append('\t').append(a.get("name").getAsString()).append('\n');
        }
    }

    private static byte[] zip(JsonObject files) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (Map.Entry<String, JsonElement> e : files.entrySet()) {
                zip.putNextEntry(new ZipEntry(e.getKey()));
                zip.write(e.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }

    // ---- helpers ----

    private static JsonObject find(JsonArray array, String key, String value) {
        if (array == null || value == null) return null;
        for (JsonElement e : array) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && o.get(key).getAsString().equals(value)) return o;
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static int intParam(Map<String, String> q, String key) {
        String v = q.get(key);
        return v == null ? 0 : (int) Long.parseLong(v);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null) return map;
        for (String part : raw.split("&")) {
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq);
            String v = eq < 0 ? "" : part.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v.replace("+", "%2B"), StandardCharsets.UTF_8));
        }
        return map;
    }

    private static String base64(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }

    private static byte[] sha256(String s) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }

    private void error(Exchange ex, String code, String message) throws IOException {
        JsonObject e = new JsonObject();
        e.addProperty("code", code);
        e.addProperty("message", message);
        json(ex, 555, e);
    }

    private static void json(Exchange ex, int status, JsonObject body) throws IOException {
        send(ex, status, "application/json", GSON.toJson(body).getBytes(StandardCharsets.UTF_8), null);
    }

    private static void send(Exchange ex, int status, String type, byte[] body, Integer version) throws IOException {
        StringBuilder head = new StringBuilder("HTTP/1.1 ").append(status).append(' ').append(reason(status)).append("\r\n");
        if (type != null) head.append("Content-Type: ").append(type).append("\r\n");
        if (version != null) head.append("X-Metadata: {\"version\":").append(version).append("}\r\n");
        boolean empty = status == 204 || status == 304;
        if (!empty) head.append("Content-Length: ").append(body.length).append("\r\n");
        if (!ex.keepAlive) head.append("Connection: close\r\n");
        head.append("\r\n");
        ex.out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
        if (!empty) ex.out.write(body);
        ex.out.flush();
    }

    private static String reason(int status) {
        switch (status) {
            case 200: return "OK";
            case 204: return "No Content";
            case 304: return "Not Modified";
            case 401: return "Unauthorized";
            case 403: return "Forbidden";
            default: return "Status";
        }
    }

    /**
     * One HTTP/1.1 request. The request line is split at its first and last space: the SDK sends
     * the OData filter with its spaces unencoded.
     */
    private static final class Exchange {
        String method;
        String path;
        String rawQuery;
        final Map<String, String> headers = new LinkedHashMap<>();
        byte[] body = new byte[0];
        boolean keepAlive = true;
        OutputStream out;

        String header(String name) {
            return headers.get(name.toLowerCase(Locale.ROOT));
        }

        static Exchange read(InputStream in, OutputStream out) throws IOException {
            String line = readLine(in);
            while (line != null && line.isEmpty()) line = readLine(in);
            if (line == null) return null;
            Exchange ex = new Exchange();
            ex.out = out;
            int first = line.indexOf(' '), last = line.lastIndexOf(' ');
            if (first < 0 || last <= first) throw new IOException("Bad request line " + line);
            ex.method = line.substring(0, first);
            String target = line.substring(first + 1, last);
            int q = target.indexOf('?');
            ex.path = q < 0 ? target : target.substring(0, q);
            ex.rawQuery = q < 0 ? null : target.substring(q + 1);
            String h;
            while ((h = readLine(in)) != null && !h.isEmpty()) {
                int colon = h.indexOf(':');
                if (colon > 0) ex.headers.put(h.substring(0, colon).trim().toLowerCase(Locale.ROOT), h.substring(colon + 1).trim());
            }
            ex.keepAlive = !"close".equalsIgnoreCase(ex.header("Connection"));
            String length = ex.header("Content-Length");
            if (length != null) {
                ex.body = in.readNBytes(Integer.parseInt(length));
            } else if ("chunked".equalsIgnoreCase(ex.header("Transfer-Encoding"))) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                int size;
                while ((size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0) {
                    body.write(in.readNBytes(size));
                    readLine(in);
                }
                readLine(in);
                ex.body = body.toByteArray();
            }
            return ex;
        }

        private static String readLine(InputStream in) throws IOException {
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            int c;
            while ((c = in.read()) != -1 && c != '\n') {
                if (c != '\r') line.write(c);
            }
            if (c == -1 && line.size() == 0) return null;
            return line.toString(StandardCharsets.UTF_8);
        }
    }
}
