package mobile.tools.ilauncher.splashexit;

import static org.junit.Assert.assertTrue;

import com.u.securekeys.SecureEnvironment;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import mobile.tools.ilauncher.splashexit.Utils.Common;
import mobile.tools.ilauncher.splashexit.model.AppList;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLooper;

import promolist.PromoListServer;

/**
 * Test rule: starts the promo-list stand-in server, gives SecureEnvironment the keys that point
 * at it and name its fields, and resets the splash screens' shared state.
 */
public class PromoServer extends ExternalResource {
    private static final String[] FIELDS = {"privacy", "account", "approve", "fb_banner", "fb_inter", "fb_native",
            "admob_inter", "admob_native", "admob_banner", "admob_video", "appname", "applink", "icon", "banner",
            "package", "splash_json", "exit_json"};
    private PromoListServer server;

    @Override
    protected void before() throws Exception {
        server = new PromoListServer(PromoListServer.DATA);
        SecureEnvironment.setString("api_splash", server.url("splash"));
        SecureEnvironment.setString("api_exit", server.url("exit"));
        appId("launcher");
        for (String field : FIELDS)
            SecureEnvironment.setString(field, field);
        Common.splashAppList = new ArrayList<AppList>();
        Common.exitAppList = new ArrayList<AppList>();
        Common.isApproved = false;
    }

    @Override
    protected void after() {
        server.stop();
    }

    public void appId(String appId) {
        SecureEnvironment.setString("app_id", appId);
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }
}
