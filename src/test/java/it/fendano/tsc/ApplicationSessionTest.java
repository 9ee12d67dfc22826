/*
 * Checks that ApplicationSession keeps its data in the "application_session" preferences under
 * "session_data" in a form that does not contain the user token in clear, that calling init again
 * still gives a logged-in session with the same token, and that stored text it cannot decrypt
 * leaves the session logged out with no token.
 */
package it.fendano.tsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApplicationSessionTest {

    @Test
    public void sessionIsStoredEncryptedAndSurvivesAFreshInit() {
        Context context = RuntimeEnvironment.getApplication();
        ApplicationSession session = ApplicationSession.getInstance();
        session.init(context);
        session.setSamlToken("saml-123");
        session.setUserAuthToken("user-token-456");

        String stored = context.getSharedPreferences("application_session", Context.MODE_PRIVATE)
                .getString("session_data", "");
        // The empty default means this fails when nothing was written under "session_data".
        assertFalse(stored.isEmpty());
        assertFalse("the session is kept encrypted", stored.contains("user-token-456"));

        // A second init on the same singleton instance; the assertions below require the token to
        // come back from it unchanged.
        session.init(context);
        assertTrue(session.isLoggedIn());
        assertEquals("user-token-456", session.getUserAuthToken());
    }

    @Test
    public void aSessionThatCannotBeDecryptedStartsEmpty() {
        Context context = RuntimeEnvironment.getApplication();
        // commit writes at once, so the init below already reads this plain text.
        context.getSharedPreferences("application_session", Context.MODE_PRIVATE).edit()
                .putString("session_data", "not encrypted by this device").commit();
        ApplicationSession session = ApplicationSession.getInstance();
        session.init(context);
        assertFalse(session.isLoggedIn());
        assertNull(session.getUserAuthToken());
    }
}
