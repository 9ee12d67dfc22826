/*
 * Robolectric tests that send requests through RequestProxy to a JDK HttpServer on the loopback
 * interface and check what arrived. Before each test the server starts on a free port and the
 * backend URL system property is pointed at it; after each test the property is cleared and the
 * server stopped. The handler keeps the last request's method, URI, body and Authorization header.
 * It answers the token path with a new access token and any other path with an empty JSON object,
 * or with 401 while refuse is set. Tests keep idling the main looper, where Volley delivers
 * listener callbacks.
 */
package it.fendano.tsc.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import it.fendano.tsc.ApplicationSession;
import it.fendano.tsc.network.message.PostLostAndFoundRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What RequestProxy puts on the wire for a request class, seen by a server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class RequestProxyTest {

    private HttpServer server;
    /**
     * Written on the server's handler thread and read by the test thread, hence atomic; each
     * request overwrites it, so only the last one is held as method, URI, body, Authorization.
     */
    private final AtomicReference<String[]> received = new AtomicReference<>();
    /** When set, every call but the token endpoint's is refused with 401. */
    private volatile boolean refuse;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, read back when the URL property is set; backlog
        // 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // The request body is read in full before any reply is sent.
            in.transferTo(body);
            received.set(new String[]{exchange.getRequestMethod(), exchange.getRequestURI().toString(),
                    body.toString(StandardCharsets.UTF_8), exchange.getRequestHeaders().getFirst("Authorization")});
            boolean token = exchange.getRequestURI().getPath().endsWith("/oauth/v2/token");
            byte[] reply = (token ? "{\"access_token\":\"new-guest-token\"}" : "{}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The exact reply length is declared, so the client reads the whole body; 401 goes
            // only to non-token paths while refuse is set.
            exchange.sendResponseHeaders(refuse && !token ? 401 : 200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        System.setProperty(VolleySingleton.BACKEND_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        System.clearProperty(VolleySingleton.BACKEND_URL_PROPERTY);
        server.stop(0);
    }

    @Test
    public void postGoesToItsPathWithItsJsonBodyAndTheGuestToken() throws Exception {
        // The session gets the application and a guest token, which the request must carry as a
        // bearer header.
        ApplicationSession.getInstance().init(RuntimeEnvironment.getApplication());
        ApplicationSession.getInstance().setSystemAuthToken("guest-token");

        PostLostAndFoundRequest request = new PostLostAndFoundRequest();
        request.setSubject("Ombrello nero");
        request.setItemType(2);
        final boolean[] success = {false};
        new RequestProxy(RuntimeEnvironment.getApplication()).executePostLostAndFoundRequest(request,
                new NetworkRequestListener<GenericResponse>() {
                    @Override public void onNetworkRequestStarted() { }
                    @Override public void onNetworkRequestFinished() { }
                    @Override public void onResponseError(GenericResponse response, int code) { }
                    @Override public void onResponseSuccess(GenericResponse response) { success[0] = true; }
                });
        // Polls for at most 200 × 20 ms = 4 s: each pass idles the main looper so a delivered
        // response reaches the listener, stopping once success is reported.
        for (int i = 0; i < 200 && !success[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        String[] seen = received.get();
        assertNotNull("the request reached the server", seen);
        assertEquals("POST", seen[0]);
        // The request class alone decides the method and path the proxy uses.
        assertEquals("/api/users/items", seen[1]);
        JsonObject body = JsonParser.parseString(seen[2]).getAsJsonObject();
        assertEquals("Ombrello nero", body.get("subject").getAsString());
        assertEquals(2, body.get("itemType").getAsInt());
        assertEquals("Bearer guest-token", seen[3]);
        assertTrue("the listener got the parsed reply", success[0]);
    }

    @Test
    public void aRetryRefusedAgainAfterTheTokenRefreshEndsWithTheError() throws Exception {
        ApplicationSession.getInstance().init(RuntimeEnvironment.getApplication());
        ApplicationSession.getInstance().setSystemAuthToken("guest-token");
        // Every call but the token refresh is refused, so the proxy is expected to refresh the
        // token once, retry, and pass the retry's 401 to the listener.
        refuse = true;

        final int[] finishedAndCode = {0, 0};
        new RequestProxy(RuntimeEnvironment.getApplication()).executePostLostAndFoundRequest(new PostLostAndFoundRequest(),
                new NetworkRequestListener<GenericResponse>() {
                    @Override public void onNetworkRequestStarted() { }
                    @Override public void onNetworkRequestFinished() { finishedAndCode[0]++; }
                    @Override public void onResponseError(GenericResponse response, int code) { finishedAndCode[1] = code; }
                    @Override public void onResponseSuccess(GenericResponse response) { }
                });
        // Polling ends once an error code has been recorded, or after about 4 s.
        for (int i = 0; i < 200 && finishedAndCode[1] == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        // The token from the refresh must have replaced the guest token in the session.
        assertEquals("new-guest-token", ApplicationSession.getInstance().getSystemAuthToken());
        // Finished must be reported once for the whole exchange, original call and retry together.
        assertEquals(1, finishedAndCode[0]);
        assertEquals(401, finishedAndCode[1]);
    }
}
