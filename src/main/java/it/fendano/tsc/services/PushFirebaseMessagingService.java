/*
 * Receives Firebase Cloud Messaging pushes and turns them into either an in-app broadcast or a
 * system notification. For a data message with a numeric push id, the id is stored in
 * ApplicationSession first. The service then checks whether the app's process is foreground and
 * owns the top task. If so, it broadcasts NOTIFICATION_RECEIVED; otherwise it posts a notification
 * in Italian or English that opens SplashActivity. showNotification builds the channel on Android
 * O and later and posts under one fixed id.
 */
package it.fendano.tsc.services;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import it.fendano.tsc.ApplicationSession;
import it.fendano.tsc.R;
import it.fendano.tsc.activity.SplashActivity;
import it.fendano.tsc.common.utility.Log;
import it.fendano.tsc.util.Utility;

import org.apache.commons.lang3.StringUtils;

import java.util.List;

public class PushFirebaseMessagingService extends FirebaseMessagingService
{

    /**
     * Only logs the refreshed token; it is neither stored nor sent anywhere here.
     */
    @Override
    public void onNewToken(String s)
    {
        android.util.Log.d("PUSH", "Refreshed token: " + s);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        Log.log("From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0)
        {
            Log.log("Message data payload: " + remoteMessage.getData());

            String messageItalian = remoteMessage.getData().get("push_notification_text_it");
            String messageEnglish = remoteMessage.getData().get("push_notification_text_en");
            String pushId = remoteMessage.getData().get("push_notification_id");

            // Without a push id, the message is logged and dropped, whatever texts it carries.
            if(pushId != null)
            {
                // isNumeric rejects "", "-5" and "1.5", but digit strings beyond int range, such
                // as "99999999999", still make Integer.valueOf throw; the catch below logs that.
                try
                {if(StringUtils.isNumeric(pushId))
                {

                    // Stored before the foreground check, so the id is in the session on both
                    // paths.
                    ApplicationSession.getInstance().setPushId(Integer.valueOf(pushId));
                    Intent notificationIntent = new Intent("it.fendano.tsc.NOTIFICATION_RECEIVED");
                    notificationIntent.putExtra("it.fendano.tsc.PUSH_NOTIFICATION_ID", Integer.valueOf(pushId));

                    ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                    // The app counts as in the foreground when its process is and its package owns
                    // the top task; with no task it is in the background.
                    ActivityManager.RunningAppProcessInfo processInfo = new ActivityManager.RunningAppProcessInfo();
                    ActivityManager.getMyMemoryState(processInfo);
                    List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
                    boolean isAppActive = processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                            && !taskInfo.isEmpty() && taskInfo.get(0).topActivity != null
                            && getPackageName().equalsIgnoreCase(taskInfo.get(0).topActivity.getPackageName());
                    // The foreground broadcast carries no extras, so the push id is reachable
                    // through ApplicationSession, which was set above.
                    if (isAppActive)
                    {
                        //Activity in foreground
                        sendBroadcast(new Intent("it.fendano.tsc.NOTIFICATION_RECEIVED"));

                    } else
                    {
                        //Activity in background
                        if (Utility.getLanguage().equals("it"))
                        {
                            showNotification(messageItalian, null);
                        } else
                        {
                            showNotification(messageEnglish, null);
                        }
                    }
                }
                }catch (Exception e) {
                    // Any failure is logged and the message is dropped without a retry.
                    Log.log(e);
                }
            }

        }

    }

    /**
     * Posts a notification that opens notificationIntent when tapped, or SplashActivity when it is
     * null. The fixed id 12341 makes each new notification replace one still shown instead of
     * stacking.
     */
    public void showNotification(String message, Intent notificationIntent)
    {
        if (notificationIntent == null)
        {
            notificationIntent = new Intent(this, SplashActivity.class);
        }

        Log.log("SHOW NOTIFICATION");
        int notificationId = 12341;

        // FLAG_IMMUTABLE sets the mutability flag that recent Android versions require for
        // PendingIntents.
        PendingIntent contentIntent = PendingIntent.getActivity(this,
                0, notificationIntent,
                PendingIntent.FLAG_IMMUTABLE);

        getResources();
        String notificationChannelId = getString(R.string.default_notification_channel_id);
        Notification notification = new NotificationCompat.Builder(this, notificationChannelId)
                .setTicker(getString(R.string.app_name))
                .setSmallIcon(R.drawable.notification_icon)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(message)
                .setContentIntent(contentIntent)
                .setDefaults(Notification.DEFAULT_ALL)
                .setChannelId(notificationChannelId)
                .setAutoCancel(true).build();

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


        // Notification channels exist only from API 26. Creating one again with the same id keeps
        // the existing channel, so calling this on every notification does not duplicate it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null)
        {
            NotificationChannel notificationChannel = new NotificationChannel(getString(R.string.default_notification_channel_id), getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            // Register the channel with the system. You can't change the importance
            // or other notification behaviors after this.
            notificationManager.createNotificationChannel(notificationChannel);
        }


        // If the system service is unavailable, the notification is silently skipped.
        if (notificationManager != null)
        {
            notificationManager.notify(notificationId, notification);
            Log.log("NOTIFY");
        }
    }


    @Override
    public void onDeletedMessages()
    {
        // Only delegates to the base class; nothing reacts to messages the server dropped.
        super.onDeletedMessages();
    }


}
