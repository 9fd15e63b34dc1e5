package mobile.tools.ilauncher.splashexit.gcm;

import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.iid.InstanceIDListenerService;

public class MyInstanceIDListenerService extends InstanceIDListenerService {

    private static final String TAG = "MyFirebaseIIDService";
    private SharedPreferences preference;


    @Override
    public void onTokenRefresh() {
        // A refreshed token has not been sent yet, so "isToken" in the "plnv" preferences is
        // cleared and the new token goes to RegistrationIntentService.
        preference = getApplicationContext().getSharedPreferences("plnv", MODE_PRIVATE);
        preference.edit().putBoolean("isToken", false).apply();

        //to check whether it already sent to server
        boolean isToken = preference.getBoolean("isToken", false);
        if (!isToken) {
            //sending registration to server
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);
        }
    }
}
