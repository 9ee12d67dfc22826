// Stand-in for the campus backend (the REST API the app reaches through RequestProxy): one incoming
// call as the route handlers see it, plus the small reply and error types they return.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

final class Call {

    final String method;
    final String path;
    final Headers headers;
    final byte[] raw;
    final Map<String, String> query;
    /** Values of the {name} parts of the matched route pattern. */
    final Map<String, String> params = new LinkedHashMap<>();
    /** Account name behind the bearer token; null for the system (guest) token or no token. */
    String user;

    private JsonObject body;
    private Map<String, Part> parts;

    Call(String method, String path, String rawQuery, Headers headers, byte[] raw) {
        this.method = method;
        this.path = path;
        this.headers = headers;
        this.raw = raw;
        this.query = parseForm(rawQuery);
    }

    String param(String name) {
        return params.get(name);
    }

    int intParam(String name) {
        try {
            return Integer.parseInt(params.get(name));
        } catch (NumberFormatException e) {
            throw new ApiError(404, "not_found", "Risorsa non trovata: " + path);
        }
    }

    String q(String name) {
        return query.get(name);
    }

    int qInt(String name, int def) {
        try {
            return query.containsKey(name) ? Integer.parseInt(query.get(name).trim()) : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    String header(String name) {
        return headers.getFirst(name);
    }

    /** The body as a JSON object: JSON as sent, a form body as its fields, or empty. */
    JsonObject body() {
        if (body == null) {
            String text = new String(raw, StandardCharsets.UTF_8).trim();
            String type = String.valueOf(header("Content-Type")).toLowerCase();
            if (text.isEmpty()) {
                body = new JsonObject();
            } else if (type.contains("x-www-form-urlencoded")) {
                body = new JsonObject();
                for (Map.Entry<String, String> e : parseForm(text).entrySet())
                    body.addProperty(e.getKey(), e.getValue());
            } else {
                try {
                    JsonElement el = JsonParser.parseString(text);
                    body = el.isJsonObject() ? el.getAsJsonObject() : new JsonObject();
                    if (el.isJsonArray()) body.add("items", el);
                } catch (RuntimeException e) {
                    throw new ApiError(400, "bad_request", "Corpo della richiesta non valido");
                }
            }
        }
        return body;
    }

    String str(String field) {
        JsonElement el = body().get(field);
        return el == null || el.isJsonNull() ? null : el.isJsonPrimitive() ? el.getAsString() : el.toString();
    }

    JsonArray array(String field) {
        JsonElement el = body().get(field);
        return el != null && el.isJsonArray() ? el.getAsJsonArray() : new JsonArray();
    }

    /** Parts of a multipart/form-data body by field name. */
    Map<String, Part> parts() {
        if (parts == null) {
            parts = new LinkedHashMap<>();
            String type = String.valueOf(header("Content-Type"));
            int b = type.indexOf("boundary=");
            if (b < 0) return parts;
            String boundary = type.substring(b + 9).split(";")[0].trim().replace("\"", "");
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(raw, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < raw.length && raw[start] == '-' && raw[start + 1] == '-') break;
                start += 2; // CRLF after the boundary line
                int next = indexOf(raw, delim, start);
                if (next < 0) break;
                int headEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headEnd < 0 || headEnd > next) break;
                String head = new String(raw, start, headEnd - start, StandardCharsets.UTF_8);
                int end = next - 2; // CRLF before the next boundary
                Part part = new Part(head, Arrays.copyOfRange(raw, headEnd + 4, Math.max(headEnd + 4, end)));
                if (part.name != null) parts.put(part.name, part);
                pos = next;
            }
        }
        return parts;
    }

    static Map<String, String> parseForm(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) return map;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(decode(k), decode(v));
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++)
                if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** One multipart part: its field name, file name (if any), content type and bytes. */
    static final class Part {
        final String name;
        final String fileName;
        final String contentType;
        final byte[] data;

        Part(String head, byte[] data) {
            this.data = data;
            this.name = attribute(head, "name");
            this.fileName = attribute(head, "filename");
            String ct = null;
            for (String line : head.split("\r\n"))
                if (line.toLowerCase().startsWith("content-type:")) ct = line.substring(13).trim();
            this.contentType = ct;
        }

        private static String attribute(String head, String key) {
            for (String line : head.split("\r\n")) {
                if (!line.toLowerCase().startsWith("content-disposition:")) continue;
                for (String piece : line.split(";")) {
                    piece = piece.trim();
                    if (piece.startsWith(key + "=")) return piece.substring(key.length() + 1).replace("\"", "");
                }
            }
            return null;
        }
    }

    /** A reply other than a 200 JSON body: any status, content type, bytes and extra headers. */
    static final class Reply {
        final int status;
        final String contentType;
        final byte[] bytes;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, String contentType, byte[] bytes) {
            this.status = status;
            this.contentType = contentType;
            this.bytes = bytes;
        }

        static Reply json(int status, JsonElement body) {
            return new Reply(status, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
        }

        Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    /**
     * An error answered in the app's GenericResponse shape: "errore" (code text),
     * "error_description", and "error" {code, message, violations [{property, message}]}.
     */
    static final class ApiError extends RuntimeException {
        final int status;
        final String code;
        final JsonArray violations = new JsonArray();

        ApiError(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }

        ApiError violation(String property, String message) {
            JsonObject v = new JsonObject();
            v.addProperty("property", property);
            v.addProperty("message", message);
            violations.add(v);
            return this;
        }

        JsonObject toJson() {
            JsonObject error = new JsonObject();
            error.addProperty("code", status);
            error.addProperty("message", getMessage());
            error.add("violations", violations);
            JsonObject o = new JsonObject();
            o.addProperty("errore", code);
            o.addProperty("error_description", getMessage());
            o.add("error", error);
            return o;
        }
    }
}
