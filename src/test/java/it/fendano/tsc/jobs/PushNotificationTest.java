package it.fendano.tsc.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentDiscoveryService;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.iid.internal.FirebaseInstanceIdInternal;
import com.google.firebase.messaging.RemoteMessage;

import it.fendano.tsc.AppHarness;
import it.fendano.tsc.ApplicationSession;
import it.fendano.tsc.R;
import it.fendano.tsc.activity.LibrettoActivity;
import it.fendano.tsc.activity.MainActivity;
import it.fendano.tsc.activity.SplashActivity;
import it.fendano.tsc.services.PushFirebaseMessagingService;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Push notifications: a data message as Firebase hands it to PushFirebaseMessagingService, with the
 * app in front (the notification fetched from the backend in a dialog, its link followed) or not
 * (a system notification that opens the app), and the FCM token sent with the sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest extends AppHarness {

    private static final String TOKEN = "fcm-token-of-this-phone";

    @Test
    public void inTheForegroundTheNotificationIsShownAndItsLinkOpens() {
        MainActivity main = signedIn();
        topTask(new ComponentName(main, MainActivity.class));

        deliver("1", "Nuovo voto registrato", "New grade recorded");
        settle();

        List<String> texts = visibleTexts(main);
        assertTrue(texts.toString(), texts.contains("È stato registrato il voto di Algebra lineare."));
        assertEquals(1, ApplicationSession.getInstance().getPushId());
        clickPositive(main);
        assertEquals(LibrettoActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void inTheBackgroundASystemNotificationOpensTheApp() {
        topTask(new ComponentName("com.android.launcher", "com.android.launcher.Launcher"));

        deliver("2", "La terza rata scade tra 25 giorni.", "The third instalment is due in 25 days.");

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.default_notification_channel_id),
                notification.getChannelId());
        assertEquals("The third instalment is due in 25 days.", shadowOf(notification).getContentText());
        assertEquals(SplashActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void withTheAppClosedASystemNotificationIsShown() {
        deliver("2", "La terza rata scade tra 25 giorni.", "The third instalment is due in 25 days.");

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
    }

    @Test
    public void anExpiredNotificationIsNotShown() {
        MainActivity main = signedIn();
        topTask(new ComponentName(main, MainActivity.class));

        deliver("3", "Mensa chiusa", "Dining hall closed");
        settle();

        assertEquals(3, ApplicationSession.getInstance().getPushId());
        assertFalse(visibleTexts(main).contains("Sabato la mensa residenza resta chiusa."));
        assertFalse(dialogShown(main));
    }

    @Test
    public void theTokenFromFirebaseIsSentWithTheSignIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        withFirebase(app);
        MainActivity main = startApp();
        // the person allows notifications when the app asks
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        settle();

        main.onLoginExecuted(backend.store().issueSamlToken("mario.rossi"));
        settle();

        assertEquals(TOKEN, backend.store().user("mario.rossi").get("push_notification_token").getAsString());
    }

    @After
    public void withoutFirebase() {
        FirebaseApp.clearInstancesForTest();
    }

    private MainActivity signedIn() {
        return signIn("mario.rossi");
    }

    /** What ActivityManager reports as the task on top, i.e. whether the app is in the foreground. */
    private static void topTask(ComponentName top) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = top;
        ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setTasks(Collections.singletonList(task));
    }

    /** A data message of the campus backend, as Firebase delivers it to the app's service. */
    private static void deliver(String id, String italian, String english) {
        PushFirebaseMessagingService service = Robolectric.buildService(PushFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("1234567890@fcm.googleapis.com")
                .setMessageId("0:" + id)
                .addData("push_notification_id", id)
                .addData("push_notification_text_it", italian)
                .addData("push_notification_text_en", english)
                .build());
    }

    private static boolean dialogShown(MainActivity main) {
        return shownDialog(main) != null;
    }

    private static void clickPositive(MainActivity main) {
        shownDialog(main).findViewById(R.id.dialog_message_positive_button).performClick();
    }

    private static Dialog shownDialog(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            Dialog dialog = fragment instanceof DialogFragment ? ((DialogFragment) fragment).getDialog() : null;
            if (dialog != null && dialog.isShowing()) return dialog;
        }
        return null;
    }

    /**
     * Starts Firebase for the app as google-services would, with Play services' side of the token
     * (the token it issued to this phone) in place of the real service.
     */
    private static void withFirebase(Application app) throws Exception {
        PackageManager packageManager = app.getPackageManager();
        ServiceInfo discovery = packageManager.getServiceInfo(
                new ComponentName(app, ComponentDiscoveryService.class), PackageManager.GET_META_DATA);
        discovery.metaData.putString("com.google.firebase.components:" + PlayServicesToken.class.getName(),
                ComponentRegistrar.class.getName());
        shadowOf(packageManager).addOrUpdateService(discovery);
        FirebaseApp.clearInstancesForTest();
        FirebaseApp.initializeApp(app, new FirebaseOptions.Builder()
                .setApplicationId("1:1234567890:android:0123456789abcdef")
                .setApiKey("AIzaSyA0123456789abcdefghijklmnopqrstuv")
                .setProjectId("fendano-campus")
                .setGcmSenderId("1234567890")
                .build());
    }

    /** Play services' token source for Firebase messaging, through Firebase's instance-id interface. */
    public static class PlayServicesToken implements ComponentRegistrar {
        @Override
        public List<Component<?>> getComponents() {
            return Collections.singletonList(Component.builder(FirebaseInstanceIdInternal.class)
                    .factory(container -> new FirebaseInstanceIdInternal() {
                        @Override
                        public String getId() {
                            return "play-services-instance";
                        }

                        @Override
                        public String getToken() {
                            return TOKEN;
                        }

                        @Override
                        public Task<String> getTokenTask() {
                            return Tasks.forResult(TOKEN);
                        }

                        @Override
                        public void deleteToken(String senderId, String scope) {
                        }

                        @Override
                        public void addNewTokenListener(NewTokenListener listener) {
                        }
                    })
                    .build());
        }
    }
}
