// Stand-in for the campus backend: a small working replacement of the REST API that the app's
// RequestProxy / network.message.* classes call, written from the callers' side. It serves the
// OAuth token endpoint, a plain SAML sign-in page and every /api path of the app (Routes), over an
// in-memory Store loaded from stubs/backend/data.json. Routing is by method and path only; the
// app rewrites its placeholder hosts to baseUrl() (system property fendano.backend.url).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendServer {

    /** Grant types and client the app sends (MainActivity, RequestProxy, Macros.Services). */
    static final String SAML_GRANT = "http://auth.example/grants";
    static final String GUEST_GRANT = "http://campus.example/grants";
    static final String GUEST_GRANT_MACROS = "http://university.example/grants";
    static final String SAML_PAGE = "/adfs/saml/authentication";
    static final int PUBLIC = 0, TOKEN = 1, USER = 2;

    interface Handler {
        Object handle(Call call) throws Exception;
    }

    static final class Route {
        final String method;
        final String pattern;
        final Pattern regex;
        final List<String> names = new ArrayList<>();
        /** PUBLIC (no token), TOKEN (user or system token) or USER (a user's token). */
        final int access;
        final Handler handler;

        Route(String method, String pattern, int access, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.access = access;
            this.handler = handler;
            StringBuilder re = new StringBuilder();
            Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(pattern);
            int last = 0;
            while (m.find()) {
                re.append(Pattern.quote(pattern.substring(last, m.start()))).append("([^/]+?)");
                names.add(m.group(1));
                last = m.end();
            }
            re.append(Pattern.quote(pattern.substring(last)));
            this.regex = Pattern.compile(re.toString());
        }
    }

    private final HttpServer http;
    private final ExecutorService executor;
    private final Store store;
    private final List<Route> routes = new ArrayList<>();

    private BackendServer(HttpServer http, Store store) {
        this.http = http;
        this.store = store;
        Routes.register(this);
        http.createContext("/", this::handle);
        executor = Executors.newFixedThreadPool(4);
        http.setExecutor(executor);
    }

    /** Starts on 127.0.0.1 at the port (0 = a free one) with the data of stubs/backend/data.json. */
    public static BackendServer start(int port) throws IOException {
        return start(port, Store.load());
    }

    public static BackendServer start(int port, Store store) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        BackendServer server = new BackendServer(http, store);
        http.start();
        return server;
    }

    /** For example http://127.0.0.1:8089 (no trailing slash). */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Starts the server on the port given (default 8089) and prints its base URL. */
    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println(server.baseUrl());
    }

    // ---- route table --------------------------------------------------------------------------

    /** A route for any valid token, user or system (guest). */
    void route(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, TOKEN, handler));
    }

    /** A route that needs a user's token; the system (guest) token gets 401. */
    void userRoute(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, USER, handler));
    }

    /** A route without a token (web pages the app opens in a WebView). */
    void publicRoute(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, PUBLIC, handler));
    }

    List<Route> routes() {
        return routes;
    }

    // ---- dispatch -----------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        Call.Reply reply;
        try {
            byte[] raw;
            try (InputStream in = ex.getRequestBody()) {
                raw = in.readAllBytes();
            }
            Call call = new Call(ex.getRequestMethod().toUpperCase(), ex.getRequestURI().getRawPath(),
                    ex.getRequestURI().getRawQuery(), ex.getRequestHeaders(), raw);
            synchronized (store) {
                reply = dispatch(call);
            }
        } catch (Call.ApiError e) {
            reply = Call.Reply.json(e.status, e.toJson());
            if (e.status == 401) reply.header("WWW-Authenticate", "Bearer realm=\"campus\"");
        } catch (Exception e) {
            e.printStackTrace();
            reply = Call.Reply.json(500, new Call.ApiError(500, "server_error", String.valueOf(e)).toJson());
        }
        for (java.util.Map.Entry<String, String> h : reply.headers.entrySet())
            ex.getResponseHeaders().set(h.getKey(), h.getValue());
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        boolean empty = reply.bytes.length == 0 || ex.getRequestMethod().equalsIgnoreCase("HEAD");
        ex.sendResponseHeaders(reply.status, empty ? -1 : reply.bytes.length);
        if (!empty) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.bytes);
            }
        }
        ex.close();
    }

    private Call.Reply dispatch(Call call) throws Exception {
        String path = call.path;
        try {
            path = java.net.URLDecoder.decode(path, "UTF-8");
        } catch (IllegalArgumentException ignored) {
        }
        if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);

        if (path.equals("/oauth/v2/token") && call.method.equals("POST")) return Call.Reply.json(200, token(call));
        if (path.equals(SAML_PAGE)) return samlPage(call);
        if (path.startsWith("/admin/")) return admin(call, path);

        boolean pathKnown = false;
        for (Route r : routes) {
            Matcher m = r.regex.matcher(path);
            if (!m.matches()) continue;
            pathKnown = true;
            if (!r.method.equals(call.method)) continue;
            for (int i = 0; i < r.names.size(); i++) call.params.put(r.names.get(i), m.group(i + 1));
            if (r.access != PUBLIC) authorize(call, r);
            Object out = r.handler.handle(call);
            if (out instanceof Call.Reply) return (Call.Reply) out;
            return Call.Reply.json(200, out == null ? new JsonObject() : (JsonElement) out);
        }
        if (pathKnown) throw new Call.ApiError(405, "method_not_allowed", "Metodo " + call.method + " non consentito su " + path);
        throw new Call.ApiError(404, "not_found", "Risorsa non trovata: " + path);
    }

    /** Every /api call needs a valid bearer token; user-only routes refuse the system token. */
    private void authorize(Call call, Route route) {
        String auth = call.header("Authorization");
        String value = auth != null && auth.regionMatches(true, 0, "Bearer ", 0, 7) ? auth.substring(7).trim() : null;
        Store.Token t = store.accessToken(value);
        if (t == null) throw new Call.ApiError(401, "invalid_token", "Token di accesso mancante, scaduto o non valido");
        if (route.access == USER && t.user == null)
            throw new Call.ApiError(401, "user_required", "Questa funzione richiede l'accesso con le credenziali di ateneo");
        call.user = t.user;
    }

    // ---- OAuth token endpoint -----------------------------------------------------------------

    private JsonObject token(Call call) {
        String clientId = call.str("client_id");
        JsonObject clients = store.object("clients");
        if (clientId == null || !clients.has(clientId)
                || !clients.get(clientId).getAsString().equals(call.str("client_secret")))
            throw new Call.ApiError(400, "invalid_client", "Client non riconosciuto");
        String grant = String.valueOf(call.str("grant_type"));
        switch (grant) {
            case SAML_GRANT: {
                String user = store.samlUser(call.str("saml_token"));
                if (user == null) throw new Call.ApiError(422, "invalid_grant", "Token SAML non valido");
                JsonObject account = store.user(user);
                if (call.str("push_notification_token") != null) {
                    account.addProperty("push_notification_token", call.str("push_notification_token"));
                    account.addProperty("push_notification_type", call.str("push_notification_type"));
                }
                return store.issueTokens(user);
            }
            case "refresh_token": {
                Store.Token old = store.takeRefreshToken(call.str("refresh_token"));
                if (old == null) throw new Call.ApiError(422, "invalid_grant", "Refresh token non valido o scaduto");
                return store.issueTokens(old.user);
            }
            case GUEST_GRANT:
            case GUEST_GRANT_MACROS: {
                JsonObject guest = store.object("guest");
                if (!guest.get("username").getAsString().equals(call.str("username"))
                        || !guest.get("password").getAsString().equals(call.str("password")))
                    throw new Call.ApiError(422, "invalid_grant", "Credenziali non valide");
                return store.issueTokens(null);
            }
            default:
                throw new Call.ApiError(400, "unsupported_grant_type", "Tipo di grant non supportato: " + grant);
        }
    }

    // ---- SAML sign-in page --------------------------------------------------------------------

    private Call.Reply samlPage(Call call) {
        String user = call.q("user");
        if (user == null && call.method.equals("POST")) user = call.str("user");
        if (user != null && !user.trim().isEmpty()) {
            String ticket = store.issueSamlToken(user.trim());
            String target = "saml-token://" + ticket;
            String html = "<html><body><a href=\"" + target + "\">Continua</a></body></html>";
            return new Call.Reply(302, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8))
                    .header("Location", target);
        }
        String html = "<!DOCTYPE html><html lang=\"it\"><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>Accesso</title></head><body>"
                + "<h1>Accesso al campus</h1>"
                + (user != null ? "<p>Inserisci il nome utente.</p>" : "")
                + "<form method=\"post\" action=\"" + SAML_PAGE + "\">"
                + "<label>Nome utente <input name=\"user\" autocomplete=\"username\"></label> "
                + "<button type=\"submit\">Accedi</button></form></body></html>";
        return new Call.Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // ---- admin helpers for tests and manual runs ----------------------------------------------

    private Call.Reply admin(Call call, String path) {
        JsonObject out = new JsonObject();
        switch (path) {
            case "/admin/expire-tokens":
                if ("true".equals(call.q("refresh"))) store.expireAllTokens();
                else store.expireTokens();
                break;
            case "/admin/min-version":
                if (call.q("value") != null) store.setMinVersion(Integer.parseInt(call.q("value")));
                out.addProperty("minimum_android_version", store.minVersion());
                break;
            case "/admin/token-lifetime":
                if (call.q("seconds") != null) store.setTokenLifetimeSeconds(Long.parseLong(call.q("seconds")));
                out.addProperty("seconds", store.tokenLifetimeSeconds());
                break;
            case "/admin/saml":
                out.addProperty("saml_token", store.issueSamlToken(call.q("user") == null ? "mario.rossi" : call.q("user")));
                break;
            default:
                throw new Call.ApiError(404, "not_found", "Risorsa non trovata: " + path);
        }
        return Call.Reply.json(200, out);
    }
}
