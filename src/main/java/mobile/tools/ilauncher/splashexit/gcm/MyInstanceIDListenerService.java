package mobile.tools.ilauncher.splashexit.gcm;

import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.iid.InstanceIDListenerService;

public class MyInstanceIDListenerService extends InstanceIDListenerService {

    private static final String TAG = "MyFirebaseIIDService";
    private SharedPreferences preference;


    @Override
    public void onTokenRefresh() {
        // Once "isToken" is true in the "plnv" preferences, refreshed tokens are not passed to
        // RegistrationIntentService.
        preference = getApplicationContext().getSharedPreferences("plnv", MODE_PRIVATE);

        //to check whether it already sent to server
        boolean isToken = preference.getBoolean("isToken", false);
        if (!isToken) {
            //sending registration to server
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);
        }
    }
}
