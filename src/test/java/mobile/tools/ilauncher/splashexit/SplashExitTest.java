/*
 * Exercises the splash and exit screens in Robolectric against the promo server from the
 * PromoServer rule. The rule also resets Common's shared lists and its approval flag before each
 * test. Connectivity is driven by hand: goOffline removes the active network, and networkChange
 * broadcasts CONNECTIVITY_ACTION and then runs the main looper so that the screens' receivers
 * react. Rows are read through list, which lays a RecyclerView out at 480 by 800. The tests cover
 * the registration service, the ad and the fetched list online, the cached list offline, server
 * errors, the start, more-apps and privacy buttons, the exit screen's results and the exit list
 * cache.
 */
package mobile.tools.ilauncher.splashexit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import mobile.tools.ilauncher.HomeActivity;
import mobile.tools.ilauncher.R;
import mobile.tools.ilauncher.splashexit.Utils.Common;
import mobile.tools.ilauncher.splashexit.activity.ExitActivity;
import mobile.tools.ilauncher.splashexit.activity.PrivacyPolicyActivity;
import mobile.tools.ilauncher.splashexit.activity.SplashActivity;
import mobile.tools.ilauncher.splashexit.gcm.RegistrationIntentService;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashExitTest {
    @Rule
    public PromoServer server = new PromoServer();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private void goOffline() {
        // With a null active network, the screens see no connection on the next networkChange.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private void networkChange() {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The broadcast's receivers run on the main looper, so it is idled for them to act before
        // the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    private static RecyclerView list(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        // Forces a measure and layout pass so the adapter's rows are bound as children; before
        // this, getChildAt(0) may return nothing.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    private static String firstName(Activity activity, int id) {
        RecyclerView list = list(activity, id);
        // Reads the name in the first row, so the list must hold at least one item.
        return ((TextView) list.getChildAt(0).findViewById(R.id.txtName)).getText().toString();
    }

    @Test
    public void splashStartsRegistrationOnlyWithoutAToken() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.findViewById(R.id.ivStart).isShown());
        // The first splash screen, with no token stored, starts RegistrationIntentService.
        assertEquals(RegistrationIntentService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        Common.setPrefBoolean(app, "isToken", true);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // getNextStartedService consumes each recorded start, so null here means the second splash
        // screen started no service once isToken was true.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void onlineShowsTheAdAndTheFetchedListOfflineTheCachedOne() throws Exception {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The network change makes the splash screen load the ad and start fetching the promo
        // lists.
        networkChange();
        ViewGroup ad = splash.findViewById(R.id.nativeAdContainer);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertTrue(ad.getChildCount() == 1 && splash.findViewById(R.id.native_ad_media) != null);
        // The splash fetch and the exit fetch both finish, each giving one entry.
        PromoServer.await(() -> Common.splashAppList.size() == 1 && Common.exitAppList.size() == 1);
        assertEquals("Splash Promo", firstName(splash, R.id.rvSpalshAppList));
        assertEquals("Exit Promo", Common.exitAppList.get(0).getAppName());
        assertTrue(Common.getPrefString(app, "splash_json").contains("Splash Promo"));
        assertEquals("https://promo.test/privacy", Common.privacyPolicy);
        assertEquals("https://promo.test/account", Common.accountLink);
        assertTrue(Common.isApproved);
        // PromoServer maps every field key to its own name, so this value is read from the
        // "fb_inter" field of the server reply.
        assertEquals("fb-inter-unit", Common.getPrefString(app, "fb_inter"));

        goOffline();
        // Empties the in-memory list so the offline screen can only fill its list from the
        // splash_json stored above.
        Common.splashAppList.clear();
        SplashActivity offline = Robolectric.buildActivity(SplashActivity.class).setup().get();
        networkChange();
        // Offline, the ad container is hidden with GONE rather than left empty.
        assertEquals(View.GONE, offline.findViewById(R.id.nativeAdContainer).getVisibility());
        assertEquals("Splash Promo", firstName(offline, R.id.rvSpalshAppList));
    }

    @Test
    public void serverErrorLeavesAnEmptyList() throws Exception {
        // The server has no data for "unknown", so the fetch fails.
        server.appId("unknown");
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        RecyclerView list = splash.findViewById(R.id.rvSpalshAppList);
        networkChange();
        // The adapter is attached only after the failed reply is handled, so the test waits for it
        // before counting items.
        PromoServer.await(() -> list.getAdapter() != null);
        assertEquals(0, list.getAdapter().getItemCount());
        // After the failure, nothing is stored under splash_json, and the stored string reads back
        // empty.
        assertEquals("", Common.getPrefString(app, "splash_json"));
    }

    @Test
    public void startMoreAppsAndPrivacy() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        splash.findViewById(R.id.ivStart).performClick();
        assertEquals(HomeActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        splash.findViewById(R.id.ivMoreApps).performClick();
        Intent more = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        // More apps opens Common.accountLink with ACTION_VIEW.
        assertEquals(Common.accountLink, more.getDataString());
        // With checkActivities(true), startActivity throws when no activity resolves the intent,
        // so the next click takes the no-store path and shows the toast.
        shadowOf(app).checkActivities(true);
        splash.findViewById(R.id.ivMoreApps).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
        // Turned off again so the privacy intent below is recorded without needing a resolver.
        shadowOf(app).checkActivities(false);

        splash.findViewById(R.id.ivPrivacy).performClick();
        Intent privacy = shadow.getNextStartedActivity();
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, privacy).setup().get();
        // The WebView is the only view put into the content frame, so it is child 0.
        WebView page = (WebView) ((ViewGroup) policy.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(Common.privacyPolicy, shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void exitScreenYesClosesBothNoClosesItBackIsIgnored() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Back on the splash screen does not finish it. Instead it starts the exit screen for a
        // result with request code 1010.
        splash.onBackPressed();
        ShadowActivity.IntentForResult exitRequest = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(1010, exitRequest.requestCode);

        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, exitRequest.intent).setup().get();
        // Back is ignored on the exit screen, so only the two buttons close it.
        exit.onBackPressed();
        assertFalse(exit.isFinishing());
        exit.findViewById(R.id.ivNo).performClick();
        assertTrue(exit.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(exit).getResultCode());
        // Cancelling leaves the splash screen running.
        assertFalse(splash.isFinishing());

        // A fresh exit screen is built from the same request intent to test the Yes path.
        exit = Robolectric.buildActivity(ExitActivity.class, exitRequest.intent).setup().get();
        exit.findViewById(R.id.ivYes).performClick();
        assertTrue(exit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(exit).getResultCode());
        // The RESULT_OK is delivered back to the splash screen by hand, and the splash screen
        // finishes on it.
        shadowOf(splash).receiveResult(exitRequest.intent, Activity.RESULT_OK, null);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void exitListIsCachedFetchedAndStored() throws Exception {
        // Seeds one cached entry so the test can tell the cached list from the fetched one.
        Common.exitAppList.add(new mobile.tools.ilauncher.splashexit.model.AppList());
        Common.exitAppList.get(0).setAppName("Cached Promo");
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        // The receiver's own call, without running the looper, so the fetched list cannot be
        // drawn before the cached one is seen.
        exit.setNetworkdetail();
        assertEquals("Cached Promo", firstName(exit, R.id.rvExitAppList));
        // The fetch replaces the cached entry in place as item 0.
        PromoServer.await(() -> "Exit Promo".equals(Common.exitAppList.get(0).getAppName()));
        assertTrue(Common.getPrefString(app, "exit_json").contains("Exit Promo"));
        assertEquals("Exit Promo", firstName(exit, R.id.rvExitAppList));

        // The exit screen built while offline must show the list stored under exit_json, not a
        // fresh fetch.
        goOffline();
        ExitActivity offline = Robolectric.buildActivity(ExitActivity.class).setup().get();
        networkChange();
        assertEquals("Exit Promo", firstName(offline, R.id.rvExitAppList));
        // These links come from the stored exit reply and differ from the splash reply's links, so
        // the offline exit load also overwrites Common.accountLink and Common.privacyPolicy.
        assertEquals("https://promo.test/exit-account", Common.accountLink);
        assertEquals("https://promo.test/exit-privacy", Common.privacyPolicy);
    }

    @Test
    public void promotedRowOpensItsLink() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        networkChange();
        PromoServer.await(() -> Common.splashAppList.size() == 1);
        // llAppItem is the clickable part of the row, so the click goes there rather than to the
        // row root.
        View row = list(splash, R.id.rvSpalshAppList).getChildAt(0).findViewById(R.id.llAppItem);
        row.performClick();
        assertEquals("https://promo.test/splash-app", shadowOf(splash).getNextStartedActivity().getDataString());
        // As with more apps, once resolution is enforced the row's link finds no activity and
        // shows the toast.
        shadowOf(app).checkActivities(true);
        row.performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }
}
