/*
 * Fetches the splash or exit app list with a Volley GET request whose URL is built from
 * SecureEnvironment values, and stores the raw response JSON in preferences. For the splash list
 * it also copies settings from the response's app_data object into Common fields and preferences.
 * SetAppListPropertiesFromJSONArray turns the app_list array into AppList objects. The outcome
 * goes to the Context, which must implement AppListListener, and failures of the request, the
 * parsing or the setup report a null list. SelectAllApps returns at once, and the callback comes
 * when Volley delivers the response.
 */
package mobile.tools.ilauncher.splashexit.parser;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.u.securekeys.SecureEnvironment;

import java.util.ArrayList;

import mobile.tools.ilauncher.splashexit.Utils.Common;
import mobile.tools.ilauncher.splashexit.model.AppList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppListJSONParser {

    /**
     * Set by casting the context just before each callback.
     */
    AppListListener listener;
    /**
     * One queue for all of this parser's requests, made on the first call.
     */
    private RequestQueue queue;
    /**
     * The queue is built from the first call's context and reused by later calls.
     */
    public void SelectAllApps(final Context context, final boolean exitMode){
        try {
            if (queue == null)
                queue = Volley.newRequestQueue(context);
            String url="";

            // The mode picks the base value, and the app id follows it after a slash.
            if(exitMode)
                url =SecureEnvironment.getString("api_exit")+"/"+SecureEnvironment.getString("app_id");
            else
                url =SecureEnvironment.getString("api_splash")+"/"+SecureEnvironment.getString("app_id");

            JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET, url, new JSONObject(),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {

                            try {
                                if(response==null){
                                    listener = (AppListListener)context;
                                    listener.OnAppListReceived(null,exitMode);
                                }
                                else{
                                    // The whole response is cached under a mode-specific key
                                    // before any field is read, so it is stored even if parsing
                                    // later fails.
                                    if(exitMode)
                                        Common.setPrefString(context, SecureEnvironment.getString("exit_json"),response.toString());
                                    else
                                        Common.setPrefString(context, SecureEnvironment.getString("splash_json"),response.toString());

                                    if(!exitMode) {

                                        // getJSONObject throws when app_data is absent, so a
                                        // splash response without it reports a null list even when
                                        // app_list is present.
                                        JSONObject appData = response.getJSONObject("app_data");
                                        if(appData!=null){
                                            Common.privacyPolicy = appData.getString(SecureEnvironment.getString("privacy"));
                                            Common.accountLink = appData.getString(SecureEnvironment.getString("account"));

                                            // Only the string "1" sets isApproved; "0" or an empty
                                            // value clears it.
                                            if(appData.getString(SecureEnvironment.getString("approve"))!=null && !appData.getString(SecureEnvironment.getString("approve")).equals("") && appData.getString(SecureEnvironment.getString("approve")).equals("1"))
                                                Common.isApproved=true;
                                            else
                                                Common.isApproved=false;


                                            // Each of the seven ad settings is saved under the
                                            // same key name it is read by. A missing one throws,
                                            // which leaves the settings before it saved and
                                            // reports a null list.
                                            Common.setPrefString(context, SecureEnvironment.getString("fb_banner"),appData.getString(SecureEnvironment.getString("fb_banner")));
                                            Common.setPrefString(context, SecureEnvironment.getString("fb_inter"),appData.getString(SecureEnvironment.getString("fb_inter")));
                                            Common.setPrefString(context, SecureEnvironment.getString("fb_native"),appData.getString(SecureEnvironment.getString("fb_native")));
                                            Common.setPrefString(context, SecureEnvironment.getString("admob_inter"), appData.getString(SecureEnvironment.getString("admob_inter")));
                                            Common.setPrefString(context, SecureEnvironment.getString("admob_native"), appData.getString(SecureEnvironment.getString("admob_native")));
                                            Common.setPrefString(context, SecureEnvironment.getString("admob_banner"), appData.getString(SecureEnvironment.getString("admob_banner")));
                                            Common.setPrefString(context, SecureEnvironment.getString("admob_video"), appData.getString(SecureEnvironment.getString("admob_video")));

                                        }
                                    }

                                    // Read in both modes; a missing array throws, and the catch
                                    // below reports it as a null list.
                                    JSONArray appList = response.getJSONArray("app_list");
                                    if(appList!=null) {
                                        listener = (AppListListener)context;
                                        listener.OnAppListReceived(SetAppListPropertiesFromJSONArray(appList),exitMode);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                listener = (AppListListener)context;
                                listener.OnAppListReceived(null,exitMode);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network and HTTP errors end here.
                    Log.e("Error", "Error: " + error.getMessage());
                    listener = (AppListListener)context;
                    listener.OnAppListReceived(null,exitMode);
                }
            });
            queue.add(objectRequest);
        }
        catch (Exception e) {
            e.printStackTrace();
            listener = (AppListListener)context;
            listener.OnAppListReceived(null,exitMode);
        }
    }

    /**
     * Reads five strings from each element, with field names taken from SecureEnvironment. One
     * element missing any field makes the whole result null rather than a shorter list; for
     * example, three elements where the second lacks its banner give null.
     */
    public ArrayList<AppList> SetAppListPropertiesFromJSONArray(JSONArray appList){
        ArrayList<AppList> tempAppList=new ArrayList<>();
        try {
            for(int i=0;i<appList.length();i++)
            {
                AppList columnItem=new AppList();
                columnItem.setAppName(appList.getJSONObject(i).getString(SecureEnvironment.getString("appname")));
                columnItem.setAppUrl(appList.getJSONObject(i).getString(SecureEnvironment.getString("applink")));
                columnItem.setAppImage(appList.getJSONObject(i).getString(SecureEnvironment.getString("icon")));
                columnItem.setBanner(appList.getJSONObject(i).getString(SecureEnvironment.getString("banner")));
                columnItem.setPackagename(appList.getJSONObject(i).getString(SecureEnvironment.getString("package")));
                tempAppList.add(columnItem);
            }
        }
        catch (Exception e) {
            return null;
        }
        return tempAppList;
    }

    public interface AppListListener {
        /**
         * A null list means failure, and exitMode echoes the requested mode so one listener can
         * handle both lists.
         */
        void OnAppListReceived(ArrayList<AppList> appList,boolean exitMode);
    }

}
