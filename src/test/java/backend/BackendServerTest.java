/*
 * One JUnit test walks a freshly started HTTP server through a whole session, with each step
 * depending on the one before it. The SAML ticket taken from the redirect feeds the token grant.
 * The access token from the grant then authorizes every later request. Logout comes last because
 * it makes that token useless. The helpers open() and call() build each request against
 * server.baseUrl(). They add a Bearer header only when a token is given and send an optional JSON
 * body. The result is a Response holding the status and the raw body text.
 */
package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Smoke test of the backend stand-in: SAML sign-in, token grant, 401 without a token, 200 with it,
 * a lost item posted then listed, and logout revoking the token.
 */
public class BackendServerTest {

    private BackendServer server;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the OS pick a free port, so tests never clash on a fixed one; the chosen
        // port is known only through server.baseUrl(), which open() reads.
        server = BackendServer.start(0);
    }

    @After
    public void tearDown() {
        // Runs after each test, so setUp gives every test its own server and nothing issued or
        // posted carries over.
        server.stop();
    }

    @Test
    public void signInPostListAndLogout() throws IOException {
        // The sign-in page redirects to saml-token://<ticket>.
        HttpURLConnection page = open("GET", "/adfs/saml/authentication?user=mario.rossi", null);
        // This must be set before getResponseCode, which sends the request, so that the 302 and
        // its Location header are seen here instead of being followed.
        page.setInstanceFollowRedirects(false);
        assertEquals(302, page.getResponseCode());
        String location = page.getHeaderField("Location");
        // Passing location as the message shows the real header when the check fails; if the
        // header is absent, location is null and this line throws instead.
        assertTrue(location, location.startsWith("saml-token://"));
        String saml = location.substring("saml-token://".length());

        // SAML grant as MainActivity sends it.
        JsonObject grant = new JsonObject();
        grant.addProperty("client_id", "YOUR_CLIENT_ID");
        grant.addProperty("client_secret", "YOUR_CLIENT_SECRET");
        grant.addProperty("grant_type", "http://auth.example/grants");
        grant.addProperty("saml_token", saml);
        grant.addProperty("push_notification_type", "gcm");
        Response token = call("POST", "/oauth/v2/token", null, grant.toString());
        assertEquals(200, token.code);
        // This value is sent as the Bearer token of every later call until logout.
        String access = token.json().get("access_token").getAsString();
        assertNotNull(token.json().get("refresh_token"));

        // No token: 401 in the GenericResponse error shape.
        Response denied = call("GET", "/api/user", null, null);
        assertEquals(401, denied.code);
        // The status is at least 400, so call() read this body from getErrorStream; the error
        // object's code must equal the HTTP status.
        assertEquals(401, denied.json().getAsJsonObject("error").get("code").getAsInt());

        // With the token: the user profile, roles included.
        Response user = call("GET", "/api/user", access, null);
        assertEquals(200, user.code);
        // A plain substring check on the raw body, so the role may appear anywhere in the JSON.
        assertTrue(user.body.contains("ROLE_DOMUS_KEY"));

        // A lost item posted shows in the list as the user's own.
        JsonObject item = new JsonObject();
        item.addProperty("itemType", 1);
        item.addProperty("subject", "Zaino blu con libri");
        item.addProperty("place", 2);
        item.addProperty("class_room", "Aula 2.3 - Edificio B");
        item.addProperty("period", "2025-03-10");
        item.addProperty("when", "mattino");
        item.addProperty("type", "lost");
        assertEquals(200, call("POST", "/api/users/items", access, item.toString()).code);
        Response list = call("GET", "/api/users/items/all", access, null);
        assertEquals(200, list.code);
        boolean seen = false;
        for (JsonElement e : list.json().getAsJsonArray("lost")) {
            JsonObject o = e.getAsJsonObject();
            // seen ends up as the mine flag of the last entry with this subject; if no entry
            // matches, it stays false and the assertion fails.
            if (o.get("subject").getAsString().equals("Zaino blu con libri")) seen = o.get("mine").getAsBoolean();
        }
        assertTrue("posted item listed as mine", seen);

        // Missing required fields: 422 with violations.
        Response invalid = call("POST", "/api/users/items", access, "{}");
        assertEquals(422, invalid.code);
        // The empty object lacks every required field, so at least one violation is expected.
        assertTrue(invalid.json().getAsJsonObject("error").getAsJsonArray("violations").size() > 0);

        // Logout revokes the token.
        assertEquals(200, call("POST", "/api/app/users/logout", access, "{}").code);
        assertEquals(401, call("GET", "/api/user", access, null).code);
    }

    // ---- plumbing -----------------------------------------------------------------------------

    private static final class Response {
        final int code;
        final String body;

        Response(int code, String body) {
            this.code = code;
            this.body = body;
        }

        /**
         * Parses body afresh on each call and throws if the body is not a JSON object, e.g. an
         * empty error body.
         */
        JsonObject json() {
            return JsonParser.parseString(body).getAsJsonObject();
        }
    }

    private HttpURLConnection open(String method, String path, String token) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Accept", "application/json");
        // Leaving the header out is how the unauthenticated requests are made.
        if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
        return c;
    }

    private Response call(String method, String path, String token, String json) throws IOException {
        HttpURLConnection c = open(method, path, token);
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                // Closing the stream completes the body before getResponseCode waits for the
                // answer.
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        int code = c.getResponseCode();
        // For statuses of 400 and above, getInputStream throws, so the body comes from
        // getErrorStream; that can be null, which leaves buf empty.
        InputStream in = code >= 400 ? c.getErrorStream() : c.getInputStream();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        if (in != null) {
            try (InputStream is = in) {
                is.transferTo(buf);
            }
        }
        // An empty body gives "", which json() would reject.
        return new Response(code, buf.toString(StandardCharsets.UTF_8));
    }
}
