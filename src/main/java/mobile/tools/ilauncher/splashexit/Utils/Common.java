package mobile.tools.ilauncher.splashexit.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

import mobile.tools.ilauncher.splashexit.model.AppList;

/**
 * State shared by the splash and exit screens: the links and approval that the promo-list response
 * sets, the lists it gave, and helpers over the "plnv" preferences.
 */
public class Common {

    public static String accountLink = "https://play.google.com/store/apps";
    public static String privacyPolicy = "https://policies.google.com/privacy";
    public static boolean isApproved = false;
    public static ArrayList<AppList> splashAppList = new ArrayList<>();
    public static ArrayList<AppList> exitAppList = new ArrayList<>();

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("plnv", Context.MODE_PRIVATE);
    }

    /**
     * An empty string when the key is unset.
     */
    public static String getPrefString(Context context, String key) {
        return preferences(context).getString(key, "");
    }

    public static void setPrefString(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    /**
     * False when the key is unset.
     */
    public static boolean getPrefBoolean(Context context, String key) {
        return preferences(context).getBoolean(key, false);
    }

    public static void setPrefBoolean(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    /**
     * True while there is an active, connected network.
     */
    public static boolean CheckNet(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
