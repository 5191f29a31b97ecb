/*
 * Handles Firebase Cloud Messaging events: a refreshed token is only logged by its length, and
 * each incoming message is logged and, unless the stored REMOVE_ADS flag is true, shown as a
 * system notification. The notification text comes from the data payload's "message" key, and its
 * "AnotherActivity" value travels as an extra to the splash activity opened on tap. On Android O
 * and later the "Product" channel is created again before each post, and notification ids are
 * drawn at random.
 */
package com.telvinix.backbutton.Firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.appizona.yehiahd.fastsave.FastSave;
import com.telvinix.backbutton.R;
import com.telvinix.backbutton.activity.SplashActivity_NativeAd_New;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFireBaseMessagingService extends FirebaseMessagingService {
    public static final String FIRE_BASE_TOKEN = "fire_base_token";
    private static final String TAG = "FireBaseMessageService";
    Bitmap bitmap;
    String channel_id="";

    @Override
    public void onNewToken(String s) {

        super.onNewToken(s);
        Log.d(TAG, "Refreshed token received");
        sendRegistrationToServer(s);
    }

    /**
     * Does no network work; it only logs the token length, writing 0 for a null token.
     */
    private void sendRegistrationToServer(String token) {
        Log.d("token", "token length: " + (token == null ? 0 : token.length()));
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        String from = remoteMessage.getFrom();
        Log.d(TAG, "From: " + from);

        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
        }

        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }


        // Map.get returns null for a missing key, so a payload without "message" yields a
        // notification with no text rather than an error.
        String message = remoteMessage.getData().get("message");
        String image_url = remoteMessage.getData().get("image");

        String another=remoteMessage.getData().get("AnotherActivity");
        bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);

        try {
            // FastSave must be initialised before getInstance is read; any exception from the
            // preference read or from posting is caught here so the service does not crash.
            FastSave.init(getApplicationContext());
            boolean BOOLEAN_PURCHASE = FastSave.getInstance().getBoolean("REMOVE_ADS", false);

            if (!BOOLEAN_PURCHASE) {
                sendNotification(message, bitmap,another);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Notification:", "App Crash!");
        }
    }

    private void sendNotification(String message, Bitmap image, String anotherActivity) {
        NotificationCompat.Builder mBuilder;
        NotificationManager notificationManager;

        channel_id="id_product";

        mBuilder = new NotificationCompat.Builder(this,channel_id);
        // NotificationChannel exists only from API 26; creating an existing channel id again
        // leaves a single channel with that id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            String channel1 = "id_product";
            NotificationChannel channel;
            channel = new NotificationChannel(channel1, "Product", NotificationManager.IMPORTANCE_DEFAULT);

            channel.setDescription("Notifications regarding our products");
            channel.enableLights(true);
            channel.setLightColor(Color.RED);

            notificationManager.createNotificationChannel(channel);
            mBuilder.setChannelId(channel1);
        }

        // CLEAR_TOP reuses an existing splash instance in the task instead of stacking a new one
        // above it.
        Intent notificationIntent = new Intent(this, SplashActivity_NativeAd_New.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        notificationIntent.putExtra("AnotherActivity",anotherActivity);
        // Casting System.nanoTime() to int gives a request code that differs between calls, so
        // each PendingIntent is distinct and keeps its own AnotherActivity extra; FLAG_ONE_SHOT
        // lets it fire once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) System.nanoTime(),    //Request code
                notificationIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        //Set sound of notification
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        int icon = getNotificationIcon();

        mBuilder.setLargeIcon(image);
        mBuilder.setSmallIcon(icon);
        mBuilder.setContentTitle(getApplication().getResources().getString(R.string.app_name));
        mBuilder.setContentText(message);
        mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        mBuilder.setAutoCancel(true);
        mBuilder.setSound(alarmSound);
        mBuilder.setContentIntent(pendingIntent);
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Ids fall in 0..999, so messages usually appear side by side; two posts that draw the
        // same id replace each other.
        mNotificationManager.notify(getRandomInteger(1000, 0), mBuilder.build());
    }

    /**
     * Returns a value from minimum inclusive to maximum exclusive, with maximum passed first; for
     * (1000, 0), Math.random() of 0.9999 gives 999 and 0.0 gives 0.
     */
    public int getRandomInteger(int maximum, int minimum) {
        return ((int) (Math.random() * (maximum - minimum))) + minimum;
    }

    /**
     * From Lollipop on, the small icon is the status-bar drawable; older versions use the launcher
     * icon.
     */
    private int getNotificationIcon() {
        boolean useWhiteIcon = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        return useWhiteIcon ? R.drawable.ic_stat_name : R.mipmap.ic_launcher;
    }
}
