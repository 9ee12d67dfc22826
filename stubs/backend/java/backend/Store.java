// Stand-in for the campus backend: the in-memory data behind the API. Collections are Gson
// JsonObject/JsonArray values loaded from stubs/backend/data.json; the token and SAML ticket tables
// live here too. Tests reach it through BackendServer.store().
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Store {

    /** Date format of every Date field the app parses (ISO 8601, e.g. 2025-03-10T09:00:00+0100). */
    public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";

    /** "@day+N HH:mm" becomes a date N days from today; "@ymd+N" becomes yyyy-MM-dd; "@dmy+N" dd/MM/yyyy. */
    private static final Pattern DAY_MACRO = Pattern.compile("@(day|ymd|dmy)([+-]\\d+)?(?: (\\d{1,2}):(\\d{2}))?(?![\\w.-])");

    private final JsonObject data;
    private final Map<String, Token> tokens = new HashMap<>();
    private final Map<String, String> samlTickets = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long tokenLifetimeSeconds = 3600;
    private int nextId = 1000;

    /** A store over the given data (dates macros resolved); BackendServer.start(port, store) serves it. */
    public Store(JsonObject data) {
        this.data = (JsonObject) resolveDates(data);
    }

    /** Loads data.json: system property backend.data, else stubs/backend/data.json here or above. */
    public static Store load() {
        try {
            return new Store(JsonParser.parseString(new String(Files.readAllBytes(dataFile()), StandardCharsets.UTF_8)).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read the backend data file", e);
        }
    }

    public static Path dataFile() {
        String prop = System.getProperty("backend.data");
        if (prop != null) return Paths.get(prop);
        Path dir = Paths.get("").toAbsolutePath();
        while (dir != null) {
            Path p = dir.resolve("stubs/backend/data.json");
            if (Files.exists(p)) return p;
            dir = dir.getParent();
        }
        throw new IllegalStateException("stubs/backend/data.json not found (set -Dbackend.data=...)");
    }

    // ---- collections --------------------------------------------------------------------------

    /** The whole data tree; change it freely (inside synchronized (store) when the server runs). */
    public synchronized JsonObject data() {
        return data;
    }

    public synchronized JsonArray list(String name) {
        JsonElement el = data.get(name);
        if (el == null || !el.isJsonArray()) {
            el = new JsonArray();
            data.add(name, el);
        }
        return el.getAsJsonArray();
    }

    public synchronized JsonObject object(String name) {
        JsonElement el = data.get(name);
        if (el == null || !el.isJsonObject()) {
            el = new JsonObject();
            data.add(name, el);
        }
        return el.getAsJsonObject();
    }

    public synchronized void set(String name, JsonElement value) {
        data.add(name, value);
    }

    /** First object of list whose field (compared as text) equals value, or null. */
    public synchronized JsonObject find(JsonArray list, String field, String value) {
        for (JsonElement el : list) {
            if (!el.isJsonObject()) continue;
            JsonElement f = el.getAsJsonObject().get(field);
            if (f != null && f.isJsonPrimitive() && f.getAsString().equals(value)) return el.getAsJsonObject();
        }
        return null;
    }

    public synchronized JsonObject find(String listName, String field, String value) {
        return find(list(listName), field, value);
    }

    public synchronized boolean remove(JsonArray list, String field, String value) {
        for (Iterator<JsonElement> it = list.iterator(); it.hasNext(); ) {
            JsonElement el = it.next();
            JsonElement f = el.isJsonObject() ? el.getAsJsonObject().get(field) : null;
            if (f != null && f.isJsonPrimitive() && f.getAsString().equals(value)) {
                it.remove();
                return true;
            }
        }
        return false;
    }

    public synchronized int nextId() {
        return ++nextId;
    }

    /** The account record of a user; an unknown name gets one made from "user_template". */
    public synchronized JsonObject user(String name) {
        JsonObject users = object("users");
        if (!users.has(name)) {
            JsonObject u = object("user_template").deepCopy();
            JsonObject info = u.getAsJsonObject("personal_info");
            info.addProperty("account_name", name);
            String[] parts = name.split("[._ ]", 2);
            info.addProperty("first_name", capital(parts[0]));
            info.addProperty("last_name", parts.length > 1 ? capital(parts[1]) : "");
            info.addProperty("email", name + "@studenti.campus.example");
            users.add(name, u);
        }
        return users.getAsJsonObject(name);
    }

    // ---- version gate -------------------------------------------------------------------------

    /** Sets configuration.version.minimum_android_version (the app's versionCode is 73). */
    public synchronized void setMinVersion(int versionCode) {
        version().addProperty("minimum_android_version", String.valueOf(versionCode));
    }

    public synchronized int minVersion() {
        return Integer.parseInt(version().get("minimum_android_version").getAsString());
    }

    synchronized JsonObject version() {
        JsonObject conf = object("configuration");
        if (!conf.has("version")) conf.add("version", new JsonObject());
        JsonObject v = conf.getAsJsonObject("version");
        if (!v.has("minimum_android_version")) v.addProperty("minimum_android_version", "1");
        return v;
    }

    // ---- uploaded and served files ------------------------------------------------------------

    public synchronized void putFile(String key, byte[] bytes) {
        files.put(key, bytes);
    }

    public synchronized byte[] file(String key) {
        return files.get(key);
    }

    // ---- tokens -------------------------------------------------------------------------------

    /** A bearer or refresh token. user is null for the system (guest) token. */
    public static final class Token {
        public final String value;
        public final String user;
        public final boolean refresh;
        long expiresAt;

        Token(String value, String user, boolean refresh, long expiresAt) {
            this.value = value;
            this.user = user;
            this.refresh = refresh;
            this.expiresAt = expiresAt;
        }

        public boolean valid() {
            return System.currentTimeMillis() < expiresAt;
        }
    }

    /** Lifetime of access tokens issued from now on; refresh tokens live 30 days. */
    public synchronized void setTokenLifetimeSeconds(long seconds) {
        tokenLifetimeSeconds = seconds;
    }

    public synchronized long tokenLifetimeSeconds() {
        return tokenLifetimeSeconds;
    }

    /** Expires every access token at once (refresh tokens still work), so the next call gets 401. */
    public synchronized void expireTokens() {
        for (Token t : tokens.values()) if (!t.refresh) t.expiresAt = 0;
    }

    /** Expires access and refresh tokens: a refresh then answers 422 and the app logs out. */
    public synchronized void expireAllTokens() {
        for (Token t : tokens.values()) t.expiresAt = 0;
    }

    /** Drops every token of the user (logout). */
    public synchronized void revokeTokens(String user) {
        tokens.values().removeIf(t -> user.equals(t.user));
    }

    /** The valid access token with this value, or null. */
    public synchronized Token accessToken(String value) {
        Token t = value == null ? null : tokens.get(value);
        return t != null && !t.refresh && t.valid() ? t : null;
    }

    synchronized Token takeRefreshToken(String value) {
        Token t = value == null ? null : tokens.get(value);
        if (t == null || !t.refresh || !t.valid()) return null;
        tokens.remove(value);
        return t;
    }

    /** Issues the OAuth reply: access_token (+ refresh_token for a user), expires_in, token_type. */
    synchronized JsonObject issueTokens(String user) {
        long now = System.currentTimeMillis();
        Token access = new Token(randomToken(), user, false, now + tokenLifetimeSeconds * 1000);
        tokens.put(access.value, access);
        JsonObject o = new JsonObject();
        o.addProperty("access_token", access.value);
        o.addProperty("expires_in", tokenLifetimeSeconds);
        o.addProperty("token_type", "bearer");
        o.add("scope", null);
        if (user != null) {
            Token refresh = new Token(randomToken(), user, true, now + 30L * 24 * 3600 * 1000);
            tokens.put(refresh.value, refresh);
            o.addProperty("refresh_token", refresh.value);
        }
        return o;
    }

    /** A SAML ticket for the user, as the sign-in page hands it to the app. */
    public synchronized String issueSamlToken(String user) {
        String t = randomToken();
        samlTickets.put(t, user);
        return t;
    }

    synchronized String samlUser(String samlToken) {
        return samlToken == null ? null : samlTickets.get(samlToken);
    }

    synchronized String randomToken() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 40; i++) sb.append("0123456789abcdef".charAt(random.nextInt(16)));
        return sb.toString();
    }

    // ---- dates --------------------------------------------------------------------------------

    public static String formatDate(Date date) {
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(date);
    }

    static JsonElement resolveDates(JsonElement el) {
        if (el.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : el.getAsJsonObject().entrySet())
                e.setValue(resolveDates(e.getValue()));
        } else if (el.isJsonArray()) {
            JsonArray a = el.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, resolveDates(a.get(i)));
        } else if (el.isJsonPrimitive() && el.getAsJsonPrimitive().isString() && el.getAsString().contains("@")) {
            Matcher m = DAY_MACRO.matcher(el.getAsString());
            StringBuffer sb = new StringBuffer();
            while (m.find()) {
                Calendar c = Calendar.getInstance();
                c.set(Calendar.HOUR_OF_DAY, m.group(3) == null ? 0 : Integer.parseInt(m.group(3)));
                c.set(Calendar.MINUTE, m.group(4) == null ? 0 : Integer.parseInt(m.group(4)));
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MILLISECOND, 0);
                if (m.group(2) != null) c.add(Calendar.DAY_OF_MONTH, Integer.parseInt(m.group(2)));
                String text = m.group(1).equals("ymd")
                        ? new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime())
                        : m.group(1).equals("dmy") ? new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(c.getTime())
                        : formatDate(c.getTime());
                m.appendReplacement(sb, text);
            }
            m.appendTail(sb);
            return new JsonPrimitive(sb.toString());
        }
        return el;
    }

    private static String capital(String s) {
        return s.isEmpty() ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }
}
