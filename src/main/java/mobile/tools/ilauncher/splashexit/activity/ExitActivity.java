/*
 * Shows an exit confirmation screen with a three-column grid of apps. The grid is filled from a
 * fresh request through AppListJSONParser, or from a JSON string kept in preferences when there is
 * no network. The activity passes itself to the parser as listener, and OnAppListReceived stores
 * each result in the static Common lists that SplashActivity also reads. A NetworkChangeReceiver
 * is created and registered on every resume and unregistered on every pause, so those two calls
 * stay paired. The back key does nothing: the ivYes button returns RESULT_OK and finishes, while
 * ivNo only finishes.
 */
package mobile.tools.ilauncher.splashexit.activity;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.u.securekeys.SecureEnvironment;

import java.util.ArrayList;

import mobile.tools.ilauncher.R;
import mobile.tools.ilauncher.splashexit.Utils.Common;
import mobile.tools.ilauncher.splashexit.adapter.AppListAdapter;
import mobile.tools.ilauncher.splashexit.model.AppList;
import mobile.tools.ilauncher.splashexit.parser.AppListJSONParser;
import mobile.tools.ilauncher.splashexit.reciever.NetworkChangeReceiver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExitActivity extends AppCompatActivity implements View.OnClickListener,
        AppListJSONParser.AppListListener{

    private RecyclerView rvExitAppList;
    private GridLayoutManager gridLayoutManager;
    /**
     * Created on the first list shown, then reused by passing later lists to resetAppList.
     */
    private AppListAdapter objAppListAdapter;
    private AppListJSONParser objAppListJSONParser;
    private ImageView ivYes, ivNo;
    private NetworkChangeReceiver mNetworkBroadcastReceiver;

    private void init() {

        objAppListJSONParser = new AppListJSONParser();
        rvExitAppList = (RecyclerView) findViewById(R.id.rvExitAppList);
        gridLayoutManager = new GridLayoutManager(ExitActivity.this, 3);

        ivYes = (ImageView) findViewById(R.id.ivYes);
        ivYes.setOnClickListener(this);

        ivNo = (ImageView) findViewById(R.id.ivNo);
        ivNo.setOnClickListener(ExitActivity.this);
    }

    /**
     * Passes this activity as the parser's listener, with isExit telling OnAppListReceived which
     * shared list the result belongs to.
     */
    private void requestAppList(boolean isExit) {
        objAppListJSONParser.SelectAllApps(ExitActivity.this, isExit);
    }

    /**
     * The first call builds the adapter and attaches the grid layout manager. Later calls only
     * swap the data, so the adapter and layout manager are never replaced.
     */
    private void setRecyclerView(ArrayList<AppList> mAppList) {
        rvExitAppList.setVisibility(View.VISIBLE);
        if (objAppListAdapter == null) {
            objAppListAdapter = new AppListAdapter(ExitActivity.this, mAppList, true);
            rvExitAppList.setLayoutManager(gridLayoutManager);
            rvExitAppList.setAdapter(objAppListAdapter);
        } else
            objAppListAdapter.resetAppList(mAppList);
    }

    /**
     * The back key is swallowed, so the screen closes only through ivYes or ivNo.
     */
    @Override
    public void onBackPressed() {
        //  no backpress
    }

    @Override
    public void OnAppListReceived(ArrayList<AppList> objAppListArrayList, boolean isExit) {
        // Only the exit list is shown here, while a splash result is just cached. A null result
        // becomes an empty list, so the size() check in setNetworkdetail never meets null.
        if (isExit) {
            Common.exitAppList = (objAppListArrayList == null) ? new ArrayList<AppList>()
                    : objAppListArrayList;
            setRecyclerView(Common.exitAppList);
        } else {
            Common.splashAppList = (objAppListArrayList == null) ? new ArrayList<AppList>() : objAppListArrayList;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // There is no break here, so ivYes falls through into the ivNo case: it sets RESULT_OK
            // and then finishes. ivNo finishes with the default RESULT_CANCELED, which
            // SplashActivity ignores.
            case R.id.ivYes: {
                setResult(RESULT_OK);
            }
            case R.id.ivNo: {
                finish();
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);

        init();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mNetworkBroadcastReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A new receiver is made on each resume, so the one unregistered in onPause is always the
        // one registered here.
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(ExitActivity.this);

        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * When online, a cached non-empty exit list is shown at once, and a fresh request follows that
     * replaces it through OnAppListReceived. When offline, the stored JSON is used instead.
     */
    public void setNetworkdetail() {
        if (Common.CheckNet(this)) {
            if (Common.exitAppList.size() > 0)
                setRecyclerView(Common.exitAppList);
            requestAppList(true);
        } else {
            showMoreApps();
        }
    }

    private void showMoreApps() {
        String str = Common.getPrefString(ExitActivity.this, SecureEnvironment.getString("exit_json"));
        // Without a stored response, the grid is left untouched.
        if (TextUtils.isEmpty(str)) return;
        JSONObject obj = null;
        try {
            obj = new JSONObject(str);

            // optString returns an empty string for a missing key, so only non-empty links
            // overwrite the values in Common.
            if ((obj.optString("ac_link")) != null && !(TextUtils.isEmpty(obj.optString("ac_link"))))
                Common.accountLink = obj.optString("ac_link");
            if ((obj.optString("privacy_link")) != null && !(TextUtils.isEmpty(obj.optString("privacy_link"))))
                Common.privacyPolicy = obj.optString("privacy_link");
            // The stored response is the one AppListJSONParser read. A missing "app_list" array
            // throws, is caught below and leaves the list untouched.
            JSONArray applist = obj.getJSONArray("app_list");

            // An empty array also leaves the grid as it was.
            if (applist.length() != 0) {
                ArrayList<AppList> mAppList = objAppListJSONParser.SetAppListPropertiesFromJSONArray(applist);
                setRecyclerView(mAppList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
