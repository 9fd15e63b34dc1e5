/*
 * Runs the launcher's splash screen, with a horizontal app list, start, more-apps and privacy
 * buttons, and Facebook and AdMob ads. Ads are shown only while Common.isApproved is true. That
 * flag, the links and the ad unit ids come from the stored "splash_json" response, which
 * showMoreApps parses and copies into preferences for the ad setup methods to read. Back opens
 * ExitActivity with request 1010, and this activity finishes only when that returns RESULT_OK. A
 * NetworkChangeReceiver is registered on each resume and unregistered on each pause.
 * setNetworkdetail chooses between live requests plus a native ad when online, and the cached JSON
 * when offline.
 */
package mobile.tools.ilauncher.splashexit.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.u.securekeys.SecureEnvironment;

import java.util.ArrayList;
import java.util.List;

import mobile.tools.ilauncher.HomeActivity;
import mobile.tools.ilauncher.R;
import mobile.tools.ilauncher.splashexit.Utils.Common;
import mobile.tools.ilauncher.splashexit.adapter.AppListAdapter;
import mobile.tools.ilauncher.splashexit.gcm.RegistrationIntentService;
import mobile.tools.ilauncher.splashexit.model.AppList;
import mobile.tools.ilauncher.splashexit.parser.AppListJSONParser;
import mobile.tools.ilauncher.splashexit.reciever.NetworkChangeReceiver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity implements View.OnClickListener,
        AppListJSONParser.AppListListener {

    private RelativeLayout rlMain;
    private ImageView ivStart, ivPrivacy, ivShare, ivMoreApps;
    private RecyclerView rvSpalshAppList;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Created on the first list shown and afterwards fed through resetAppList. The false flag
     * differs from ExitActivity, which passes true.
     */
    private AppListAdapter objAppListAdapter;
    private AppListJSONParser objAppListJSONParser;
    private NetworkChangeReceiver mNetworkBroadcastReceiver;
    private int heightScreen, widthScreen;

    private com.google.android.gms.ads.InterstitialAd mInterstitialAdMob;
    private InterstitialAd interstitialAdFB;
    /**
     * Holds the native ad currently bound to nativeAdContainer. It is replaced only after a newer
     * ad has loaded, and it is destroyed in onDestroy.
     */
    private NativeAd nativeAd;
    private LinearLayout adView;
    private LinearLayout nativeAdContainer;

    private void init() {
        objAppListJSONParser = new AppListJSONParser();
        Display display = getWindowManager().getDefaultDisplay();
        widthScreen = display.getWidth();
        heightScreen = display.getHeight();

        nativeAdContainer = (LinearLayout) findViewById(R.id.nativeAdContainer);

        rvSpalshAppList = (RecyclerView) findViewById(R.id.rvSpalshAppList);
        // A horizontal list that is not reversed, so items run from left to right.
        linearLayoutManager = new LinearLayoutManager(SplashActivity.this, LinearLayoutManager.HORIZONTAL, false);

        ivStart = (ImageView) findViewById(R.id.ivStart);
        ivStart.setOnClickListener(this);

        ivMoreApps = (ImageView) findViewById(R.id.ivMoreApps);
        ivMoreApps.setOnClickListener(SplashActivity.this);

        ivPrivacy = (ImageView) findViewById(R.id.ivPrivacy);
        ivPrivacy.setOnClickListener(SplashActivity.this);
    }

    /**
     * The ad unit id is read from preferences, so it is empty until showMoreApps has stored the
     * "admob_inter" value. Closing the ad starts loading the next one, so a later show can find an
     * ad ready.
     */
    private void initAdmobFullAd() {
        mInterstitialAdMob = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAdMob.setAdUnitId(Common.getPrefString(this, SecureEnvironment.getString("admob_inter")));
        mInterstitialAdMob.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
                loadAdmobAd();
            }
        });
    }

    /**
     * The placement id comes from the preference written by showMoreApps. Dismissing the ad
     * reloads it, so each interstitial shown leaves the next one loading.
     */
    private void initFBInterstitialAd() {
        interstitialAdFB = new InterstitialAd(this, Common.getPrefString(this, SecureEnvironment.getString("fb_inter")));

        interstitialAdFB.setAdListener(new InterstitialAdListener() {

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                loadFBInterstitialAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }

    /**
     * Does nothing before initAdmobFullAd has created the ad, and skips loading when an ad is
     * already loaded, so a ready ad is not replaced.
     */
    private void loadAdmobAd() {
        if (mInterstitialAdMob == null) return;
        if (!mInterstitialAdMob.isLoaded()) {
            AdRequest addRequestInterstitialAD = new AdRequest.Builder().build();
            mInterstitialAdMob.loadAd(addRequestInterstitialAD);
        }
    }

    private void loadFBInterstitialAd() {
        if (interstitialAdFB == null) return;
        if (!interstitialAdFB.isAdLoaded()) {
            interstitialAdFB.loadAd();
        }
    }

    private void moreapp() {
        // Common.accountLink is set by showMoreApps here, or from "ac_link" in ExitActivity. When
        // no app handles the VIEW intent, a toast is shown instead of crashing.
        Uri uri = Uri.parse(Common.accountLink);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this,
                    "You don't have Google Play installed", Toast.LENGTH_LONG)
                    .show();
        }
    }

    private void requestAppList(boolean isExit) {
        objAppListJSONParser.SelectAllApps(SplashActivity.this, isExit);
    }

    private void setRecyclerView(ArrayList<AppList> mAppList) {
        rvSpalshAppList.setVisibility(View.VISIBLE);
        if (objAppListAdapter == null) {
            objAppListAdapter = new AppListAdapter(SplashActivity.this, mAppList, false);
            rvSpalshAppList.setLayoutManager(linearLayoutManager);
            rvSpalshAppList.setAdapter(objAppListAdapter);
        } else
            objAppListAdapter.resetAppList(mAppList);
    }

    private void showAdmobInterstitial() {
        // Showing needs both approval and a loaded ad. If either is missing, the call silently
        // does nothing, and showBanner and showFBInterstitial follow the same isApproved gate.
        if (!Common.isApproved) return;

        if (mInterstitialAdMob == null || !mInterstitialAdMob.isLoaded()) {
            return;
        } else {
            mInterstitialAdMob.show();
        }
    }

    private void showBanner() {
        if (!Common.isApproved) return;

        AdView bannerAd = new AdView(this);
        bannerAd.setAdSize(AdSize.BANNER);
        bannerAd.setAdUnitId(Common.getPrefString(this, SecureEnvironment.getString("admob_banner")));

        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAd.loadAd(adRequest);
    }


    private void showFBInterstitial() {
        if (!Common.isApproved) return;

        if (interstitialAdFB == null || !interstitialAdFB.isAdLoaded()) {
            return;
        } else {
            // Ad was loaded, show it
            interstitialAdFB.show();
        }
    }

    private void showMoreApps() {
        // Offline fallback, which reads the stored splash response. org.json getString and
        // getJSONObject throw on a missing key. A single absent field in app_data therefore jumps
        // to the catch, skipping the remaining preference writes and the app list.
        String str = Common.getPrefString(SplashActivity.this, SecureEnvironment.getString("splash_json"));
        if (TextUtils.isEmpty(str)) return;
        JSONObject obj = null;
        try {
            obj = new JSONObject(str);

            JSONObject dataObj = obj.getJSONObject("app_data");
            if (dataObj != null) {
                Common.privacyPolicy = dataObj.getString(SecureEnvironment.getString("privacy"));
                Common.accountLink = dataObj.getString(SecureEnvironment.getString("account"));
                // Only the exact string "1" approves. For example, "0" or "yes" sets isApproved to
                // false, which disables every ad show call in this activity.
                if (dataObj.getString(SecureEnvironment.getString("approve")) != null && !dataObj.getString(SecureEnvironment.getString("approve")).equals("")
                        && dataObj.getString(SecureEnvironment.getString("approve")).equals("1"))
                    Common.isApproved = true;
                else
                    Common.isApproved = false;

                // Each ad id is written under the same key it was read from, which is where
                // initFBInterstitialAd, initAdmobFullAd, showBanner and showNativeAd later look it
                // up.
                Common.setPrefString(this, SecureEnvironment.getString("fb_banner"), dataObj.getString(SecureEnvironment.getString("fb_banner")));
                Common.setPrefString(this, SecureEnvironment.getString("fb_inter"), dataObj.getString(SecureEnvironment.getString("fb_inter")));
                Common.setPrefString(this, SecureEnvironment.getString("fb_native"), dataObj.getString(SecureEnvironment.getString("fb_native")));
                Common.setPrefString(this, SecureEnvironment.getString("admob_inter"), dataObj.getString(SecureEnvironment.getString("admob_inter")));
                Common.setPrefString(this, SecureEnvironment.getString("admob_native"), dataObj.getString(SecureEnvironment.getString("admob_native")));
                Common.setPrefString(this, SecureEnvironment.getString("admob_banner"), dataObj.getString(SecureEnvironment.getString("admob_banner")));
                Common.setPrefString(this, SecureEnvironment.getString("admob_video"), dataObj.getString(SecureEnvironment.getString("admob_video")));
            }
            JSONArray applist = obj.getJSONArray("app_list");

            // An empty app_list leaves the list view unchanged.
            if (applist.length() != 0) {
                ArrayList<AppList> mAppList = objAppListJSONParser.SetAppListPropertiesFromJSONArray(applist);
                setRecyclerView(mAppList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showNativeAd() {
        // Instantiate a NativeAd object. The field keeps the ad on screen until this one loads.
        final NativeAd loadingAd = new NativeAd(this, Common.getPrefString(this, SecureEnvironment.getString("fb_native")));
        // On load, the container is shown and the previous ad is released. The ad_unit layout is
        // then inflated and filled with title, social context, body and call-to-action text, the
        // icon and media are set, and the AdChoices view is added. Finally the container is
        // registered, with the title and call-to-action as the clickable views. Errors leave the
        // current ad in place.
        loadingAd.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                nativeAdContainer.setVisibility(View.VISIBLE);
                // Ad loaded callback
                if (nativeAd != null) {
                    // Drops the earlier ad's registration, and the ad, before new views are built.
                    // Otherwise the ad would stay bound to views about to be removed.
                    nativeAd.unregisterView();
                    nativeAd.destroy();
                }
                // The swap happens only after the old ad is released, so nativeAd always names the
                // ad bound to the views below.
                nativeAd = loadingAd;

                LayoutInflater inflater = LayoutInflater.from(SplashActivity.this);
                // Inflate the Ad view.
                adView = (LinearLayout) inflater.inflate(R.layout.ad_unit, nativeAdContainer, false);
                // Add the Ad view into the ad container.

                if (nativeAdContainer != null)
                    nativeAdContainer.removeAllViews();
                // The container is cleared first, so it holds exactly one ad_unit view after each
                // load.
                nativeAdContainer.addView(adView);
                // Create native UI using the ad metadata.
                ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

                // Set the Text.
                nativeAdTitle.setText(nativeAd.getAdTitle());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdBody.setText(nativeAd.getAdBody());
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

                // Download and display the ad icon.
                NativeAd.Image adIcon = nativeAd.getAdIcon();
                NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);
                nativeAdMedia.setNativeAd(nativeAd);
                // Add the AdChoices icon
                LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(SplashActivity.this, nativeAd, true);
                adChoicesContainer.addView(adChoicesView);
                List<View> clickableViews = new ArrayList<View>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                // Registration uses the same nativeAd that onDestroy later destroys.
                nativeAd.registerViewForInteraction(nativeAdContainer, clickableViews);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

        // Request an ad
        loadingAd.loadAd();
    }

    @Override
    public void OnAppListReceived(ArrayList<AppList> objAppListArrayList, boolean isExit) {
        // The mirror of ExitActivity: here the splash list is shown, while an exit result is only
        // cached. A null result becomes an empty list, so later size() checks never meet null.
        if (isExit) {
            Common.exitAppList = (objAppListArrayList == null) ? new ArrayList<AppList>()
                    : objAppListArrayList;
        } else {
            Common.splashAppList = (objAppListArrayList == null) ? new ArrayList<AppList>() : objAppListArrayList;
            setRecyclerView(Common.splashAppList);
        }
    }

    public void PrivacyPolicy() {
        startActivity(new Intent(SplashActivity.this, PrivacyPolicyActivity.class));
    }

    public void Rateus() {
        // The Play Store details URL is built from this app's own package name, appended after
        // "id=".
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id="
                + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this,
                    "You don't have Google Play installed", Toast.LENGTH_LONG)
                    .show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Check which request we're responding to
        if (resultCode == RESULT_OK && requestCode == 1010) {
            // Reached only when ExitActivity ended with RESULT_OK for request 1010, that is,
            // through ivYes. ivNo leaves the splash screen open.
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The exit screen is started first and the interstitial is then tried on top of it.
        // Without approval or a loaded ad, only the exit screen appears.
        startActivityForResult(new Intent(SplashActivity.this, ExitActivity.class), 1010);
        showFBInterstitial();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivStart: {
                // The splash screen is not finished, so leaving HomeActivity returns here.
                startActivity(new Intent(SplashActivity.this, HomeActivity.class));
                showFBInterstitial();
                break;
            }
            case R.id.ivMoreApps: {
                moreapp();
                break;
            }
            case R.id.ivPrivacy: {
                PrivacyPolicy();
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        AdSettings.addTestDevice("bb30694a23aebeceea725eab7fdb078c");
        // The ad must be created before loadFBInterstitialAd, which returns early while the field
        // is null.
        initFBInterstitialAd();
        loadFBInterstitialAd();
        init();
        // The registration service starts on every create until the "isToken" preference is true.
        if (!Common.getPrefBoolean(this, "isToken"))
            startService(new Intent(this, RegistrationIntentService.class));

    }

    @Override
    protected void onDestroy() {
        // Releases the last native ad, which showNativeAd otherwise releases only when a newer one
        // loads.
        if (nativeAd != null)
            nativeAd.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the registration in onResume, where a fresh receiver is made each time.
        unregisterReceiver(mNetworkBroadcastReceiver);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected void onResume() {
        super.onResume();

        mNetworkBroadcastReceiver = new NetworkChangeReceiver(SplashActivity.this);

        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * When online, a native ad is requested and the cached splash list is shown if non-empty,
     * before a fresh splash list is requested. If Common.splashAppList is still empty after that
     * call, the exit list is requested too. When offline, the ad container is hidden and the
     * stored JSON fills the list instead.
     */
    public void setNetworkdetail() {
        if (Common.CheckNet(this)) {
            showNativeAd();
            nativeAdContainer.setVisibility(View.VISIBLE);
            if (Common.splashAppList.size() > 0)
                setRecyclerView(Common.splashAppList);
            requestAppList(false);
            if (Common.splashAppList.size() <= 0)
                requestAppList(true);
        } else {
            nativeAdContainer.setVisibility(View.GONE);
            showMoreApps();
        }

    }

}
