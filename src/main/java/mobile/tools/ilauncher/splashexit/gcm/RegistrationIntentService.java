package mobile.tools.ilauncher.splashexit.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.iid.InstanceID;
import com.u.securekeys.SecureEnvironment;

import mobile.tools.ilauncher.splashexit.Utils.Common;

/**
 * Gets this install's push token. Once it has one it sets "isToken", so that SplashActivity does
 * not start this service again; MyInstanceIDListenerService clears it when the token is refreshed.
 */
public class RegistrationIntentService extends IntentService {

    public RegistrationIntentService() {
        super("RegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String token = InstanceID.getInstance(this).getToken(SecureEnvironment.getString("sender_id"), "GCM");
        if (!TextUtils.isEmpty(token))
            Common.setPrefBoolean(this, "isToken", true);
    }
}
