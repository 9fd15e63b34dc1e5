/*
 * Turns each incoming GCM message into a custom-layout notification that opens the message's
 * play_link URI when tapped. onMessageReceived copies five string values from the bundle into
 * fields and downloads the icon if one is given. It then calls sendNotification, which reads those
 * fields, so they must be set first. A static counter gives each notification an id from 1 to 20,
 * and exceptions are printed with no notification posted for that message.
 */
package mobile.tools.ilauncher.splashexit.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.android.gms.gcm.GcmListenerService;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import mobile.tools.ilauncher.R;

public class MyGcmListenerService extends GcmListenerService {

    /**
     * Per-message values, written by onMessageReceived and read by sendNotification.
     */
    String message, playLink, appName ,iconTitle  ,iconUrl ;

    Bitmap iconBitmap = null;
    /**
     * Static, so the id sequence carries over between messages in the same process.
     */
    public static int NOTIFICATION_ID=1;

    /**
     * Downloads and decodes an image on the calling thread, blocking until it is done. Any
     * exception, such as a bad URL or a failed connection, gives null, and the finally block
     * disconnects whenever a connection was opened.
     */
    public static Bitmap getBitmap(String src) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(src);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            input.close();

            return myBitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }


    private void sendNotification() {

        try {

            RemoteViews remoteViews = new RemoteViews(this.getPackageName(),
                    R.layout.notification_layout);

            if(iconBitmap!=null)
                remoteViews.setImageViewBitmap(R.id.imagenotileft,iconBitmap);
            else
                remoteViews.setImageViewResource(R.id.imagenotileft, R.mipmap.ic_launcher);

            remoteViews.setTextViewText(R.id.title,appName);
            remoteViews.setTextViewText(R.id.text,message);

            Intent openGplay = new Intent(Intent.ACTION_VIEW);
            openGplay.setData(Uri.parse(playLink));

            openGplay.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Request code 0 is used for every notification, so PendingIntents differ only by the
            // intent's data. Two messages with the same link therefore share one, and
            // FLAG_UPDATE_CURRENT keeps it current.
            PendingIntent pendingIntentGplay = PendingIntent.getActivity(this, 0, openGplay,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            //notification sound
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.notification_icon)
                    .setTicker(iconTitle)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setVibrate(new long[] { 100, 250, 100, 250 })
                    .setContentIntent(pendingIntentGplay)
                    .setContent(remoteViews);

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            Log.e("random", " "+NOTIFICATION_ID);
            // Posting with an id that is still on screen replaces that notification. After id 20
            // the counter returns to 1, so the 21st message replaces the first if it is still
            // shown.
            notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
            // cycle notification ids from 1 to 20
            if(NOTIFICATION_ID!=20)
                NOTIFICATION_ID++;
            else
                NOTIFICATION_ID=1;

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onMessageReceived(String from, Bundle data) {
        super.onMessageReceived(from, data);

        try {

            playLink = data.getString("play_link");
            appName = data.getString("app_name");
            iconTitle = data.getString("icon_title");
            iconUrl = data.getString("icon");
            message = data.getString("message");

            // The download is skipped for a missing or empty icon key, and the launcher icon is
            // shown instead.
            if(iconUrl!=null && !iconUrl.equals(""))
                iconBitmap = getBitmap(iconUrl);
            else
                iconBitmap = null;

            sendNotification();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
