/*
 * Robolectric checks of the push path. A message intent started on MyGcmListenerService must
 * become a notification whose custom view shows the app name and text, whose tap opens the play
 * link, and whose id comes from the static counter. Each token refresh must start
 * RegistrationIntentService. NOTIFICATION_ID is static, so the first test sets it before use.
 */
package mobile.tools.ilauncher.splashexit.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import mobile.tools.ilauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static Intent message(String appName) {
        return new Intent().putExtra("from", "sender").putExtra("app_name", appName).putExtra("message", "Try it")
                .putExtra("icon_title", "New app").putExtra("play_link", "https://promo.test/" + appName);
    }

    @Test
    public void messageBecomesANotificationWithCyclingIds() {
        // Starting at 20 lets the second message show the counter wrapping: it is posted as id 1
        // and leaves the counter at 2.
        MyGcmListenerService.NOTIFICATION_ID = 20;
        ServiceController<MyGcmListenerService> service = Robolectric.buildService(MyGcmListenerService.class, message("Maps")).create();
        Bitmap lastIcon = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // Planting a bitmap first lets the null check below prove the service clears it after
        // posting.
        service.get().iconBitmap = lastIcon;
        service.startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(20);
        // Inflates the notification's RemoteViews so its TextViews can be read.
        View content = notification.contentView.apply(app, new FrameLayout(app));
        assertEquals("Maps", ((TextView) content.findViewById(R.id.title)).getText().toString());
        assertEquals("Try it", ((TextView) content.findViewById(R.id.text)).getText().toString());
        // The shadow gives back the intent the PendingIntent wraps; its data is the message's play
        // link.
        assertEquals("https://promo.test/Maps", shadowOf(notification.contentIntent).getSavedIntent().getDataString());
        // A message without an icon shows the launcher icon, not the last message's.
        assertNull(service.get().iconBitmap);

        service.withIntent(message("Notes")).startCommand(0, 2);
        assertEquals(2, MyGcmListenerService.NOTIFICATION_ID);
        assertEquals("https://promo.test/Notes", shadowOf(shadowOf(manager).getNotification(1).contentIntent).getSavedIntent().getDataString());
    }

    @Test
    public void tokenRefreshRegistersEachNewToken() {
        Robolectric.buildService(MyInstanceIDListenerService.class).create().startCommand(0, 1);
        // Takes the next intent passed to startService, or null if the refresh started nothing.
        Intent registration = shadowOf(app).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), registration.getComponent().getClassName());
        // Called directly so the registration work runs on the test thread.
        Robolectric.buildService(RegistrationIntentService.class, registration).create().get().onHandleIntent(registration);

        // A later refresh brings a token that was never sent, so it is registered too.
        Robolectric.buildService(MyInstanceIDListenerService.class).create().startCommand(0, 1);
        assertEquals(RegistrationIntentService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
