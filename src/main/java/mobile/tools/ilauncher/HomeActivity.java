/*
 * Runs a launcher home screen: a ViewPager whose first page is SettingsFragment and whose later
 * pages are HomeFragmentNew grids built from the static appsList, a five-slot dock whose targets
 * are stored through Settings, and a slide-in grid of every launcher app with prefix search.
 * onCreate binds the views, then loadApps fills appsList and apps, builds a new pager adapter and
 * calls loadListView, which sets up the search bar, the dock icons and the grid. loadApps runs
 * again after a confirmed uninstall and on each install or uninstall broadcast. The static
 * homeActivity field is set first in onCreate because most methods reach the context and Settings
 * through it. Long-pressing a dock slot opens the grid in a picking mode, and the next app tapped
 * is saved to that slot. Interstitial ads from the Google Mobile Ads and Facebook Audience Network
 * libraries are loaded and shown once they load.
 */
package mobile.tools.ilauncher;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ToxicBakery.viewpager.transforms.AccordionTransformer;
import com.ToxicBakery.viewpager.transforms.BackgroundToForegroundTransformer;
import com.ToxicBakery.viewpager.transforms.CubeInTransformer;
import com.ToxicBakery.viewpager.transforms.CubeOutTransformer;
import com.ToxicBakery.viewpager.transforms.DefaultTransformer;
import com.ToxicBakery.viewpager.transforms.DepthPageTransformer;
import com.ToxicBakery.viewpager.transforms.FlipHorizontalTransformer;
import com.ToxicBakery.viewpager.transforms.FlipVerticalTransformer;
import com.ToxicBakery.viewpager.transforms.ForegroundToBackgroundTransformer;
import com.ToxicBakery.viewpager.transforms.RotateDownTransformer;
import com.ToxicBakery.viewpager.transforms.RotateUpTransformer;
import com.ToxicBakery.viewpager.transforms.StackTransformer;
import com.ToxicBakery.viewpager.transforms.TabletTransformer;
import com.ToxicBakery.viewpager.transforms.ZoomInTransformer;
import com.ToxicBakery.viewpager.transforms.ZoomOutSlideTransformer;
import com.ToxicBakery.viewpager.transforms.ZoomOutTranformer;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.u.securekeys.SecureEnvironment;

import me.relex.circleindicator.CircleIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobile.tools.ilauncher.background.Utils;
import mobile.tools.ilauncher.dialogfragment.BottomDialogFragment;
import mobile.tools.ilauncher.splashexit.Utils.Common;

public class HomeActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, View.OnLongClickListener, InterstitialAdListener {

    /**
     * Private broadcast actions that receiveBroadCast sends and appChangeReceiver listens for;
     * either one triggers a full loadApps.
     */
    public static String APP_INTSTALL = "com.wp.app.install.receiver";
    public static String APP_UNINTSTALL = "com.wp.app.uninstall.receiver";
    private static final String TAG = "Main Activity";
    private static final int REQ_CODE_GALLERY_CAMERA = 124;
    /**
     * Set at the start of onCreate and used across this class as the context for Settings,
     * AppAttributes, RenderScript and app launches, so it must be assigned before any of them run.
     */
    public static HomeActivity homeActivity;
    /**
     * Static page data read by the pager adapter: indexes 0 and 1 come from the AppAttributes
     * lists, and later indexes hold up to 16 launcher apps each. Pager position p shows appsList
     * index p - 1. Cleared and refilled by loadApps, and cleared in onDestroy.
     */
    public static ArrayList<ArrayList<AppDetail>> appsList = new ArrayList<>();
    /**
     * Every launcher activity found by loadApps, including the packages left off the pages; the
     * search grid shows this list when the search text is empty.
     */
    public static ArrayList<AppDetail> apps;
    /**
     * Request code for the uninstall screen started by a long press in the grid; a RESULT_OK reply
     * reloads the apps.
     */
    public static int UNINSTALL_REQUEST_CODE = 23123;
    public static String appUninstall;
    public static final String MyPREFERENCES = "MyPrefs";
    CircleIndicator pageIndicator;
    ArrayAdapter<AppDetail> appAdapter;
    /**
     * Dock slot, 1 to 5, chosen by the last long press; read by the grid tap handler while
     * taskMenuActive is true.
     */
    int selectedTask;
    /**
     * Latest search text, sent as the query when the search label under the field is tapped.
     */
    String searchQuery;
    private ViewPager mPager;
    private ScreenSlidePagerAdapter mPagerAdapter;
    private GridView list;
    /**
     * The list the grid adapter reads on every getCount and getView call. Search results replace
     * the full list by reassigning this reference and calling notifyDataSetChanged.
     */
    private List<AppDetail> applications;
    private AppDetail app;
    private RelativeLayout appListWindow;
    private LinearLayout backgroundLayout;
    private InterstitialAd interstitialAdFB;
    public AppAttributes appAttribs;
    private EditText searchBar;
    ImageView taskbarOneView,taskbarTwoView,taskbarThreeView,taskbarFourView,taskbarFiveView;
    TextView googleText,googleSearchText, titleText;
    ImageView backgroundImage,slideImage, bottomSlideImage;
    int transformerStyle;

    int[] styleButtonIds = {R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9,
            R.id.btn10, R.id.btn11, R.id.btn12, R.id.btn13, R.id.btn14, R.id.btn15, R.id.btn16, R.id.btn17, R.id.btn18,
            R.id.btn19, R.id.btn20, R.id.wallPapper1, R.id.wallPapper2, R.id.transparentColor};
    private String[] colors = {"#efa209", "#825a2c", "#0050ef", "#a20025", "#1aa1e1", "#d80073", "#a4c400", "#690l0fe",
            "#60a917", "#008900", "#76608a", "#6c8764", "#f96700", "#f472d0", "#e51400", "#7a3b3e", "#000000",
            "#00aba9", "#aa00ff", "#d7c000"};

    int uninstallPosition = 0;

    LinearLayout bottomLayer;

    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;

    /**
     * Pager position currently shown. It starts at 1, the first app page, because position 0 is
     * the settings page.
     */
    int currentPage = 1;
    /**
     * True from a dock long press until hideMenu runs; while it is true, a grid tap also stores
     * the tapped app in slot selectedTask.
     */
    boolean taskMenuActive = false;
    int resumeCount = 0;
    int taskbarSlots = 5;

    /**
     * Registered in appInstallReceiver. onDestroy sets this field to null after unregistering, and
     * onResume re-registers when it finds null.
     */
    BroadcastReceiver appChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive( Context context, Intent intent ) {
            // Only the two private actions are acted on; any other action is ignored.
            if (intent.getAction().equals(APP_INTSTALL) || intent.getAction().equals(APP_UNINTSTALL)){
                loadApps();
            }
        }
    };

    /**
     * From Android 6.0, requests whichever of storage read, storage write and camera are not yet
     * granted, all in one dialog under REQ_CODE_GALLERY_CAMERA; the answer arrives in
     * onRequestPermissionsResult. Nothing is requested when all three are granted.
     */
    private void checkMultiplePermissions() {
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
            List<String> permissionsNeeded = new ArrayList<String>();

            final List<String> permissionsList = new ArrayList<String>();
            if ( !addPermission( permissionsList, Manifest.permission.READ_EXTERNAL_STORAGE) )
                permissionsNeeded.add("Read Storage");
            if ( !addPermission( permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE) )
                permissionsNeeded.add("Read Storage");
            if ( !addPermission( permissionsList, Manifest.permission.CAMERA ) )
                permissionsNeeded.add("Cameraper");


            if ( permissionsList.size() > 0 ) {
                requestPermissions(permissionsList.toArray( new String[permissionsList.size()] ),
                        REQ_CODE_GALLERY_CAMERA );
                return;
            }
        }
    }
    /**
     * Adds the permission to the list when it is not granted. Returns false only when the
     * permission is missing and no rationale is due, and true otherwise, including below API 23
     * where nothing is checked.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
            if ( checkSelfPermission(permission ) != PackageManager.PERMISSION_GRANTED ) {
                permissionsList.add( permission );
                if ( !shouldShowRequestPermissionRationale( permission ) )
                    return false;
            }
        }
        return true;
    }

    /**
     * Blurs the bitmap with RenderScript's intrinsic blur into the scratch outBitmap, copies the
     * result back into the passed bitmap and returns that same object. Any failure prints the
     * stack trace and returns the input bitmap as it stands at that point.
     */
    private Bitmap createBitmapBlur(Bitmap smallBitmap, float radius) {
        try {
            Bitmap outBitmap = Bitmap.createBitmap(smallBitmap.getWidth(), smallBitmap.getHeight(), Bitmap.Config.ARGB_8888);

            try {
                RenderScript renderScript = RenderScript.create(HomeActivity.homeActivity);

                Allocation blurInput = Allocation.createFromBitmap(renderScript, smallBitmap);
                Allocation blurOutput = Allocation.createFromBitmap(renderScript, outBitmap);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    try {
                        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
                        blur.setInput(blurInput);
                        blur.setRadius(radius); // radius must be 0 < r <= 25
                        blur.forEach(blurOutput);
                    } catch (NoClassDefFoundError e) {
                        e.printStackTrace();
                        return smallBitmap;
                    }
                }
                // The result is copied into the input bitmap, so the caller's bitmap is changed in
                // place and outBitmap itself is never returned.
                blurOutput.copyTo(smallBitmap);
                renderScript.destroy();
                return smallBitmap;
            } catch (NoClassDefFoundError e) {
                e.printStackTrace();
                return smallBitmap;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return smallBitmap;
        }
    }

    /**
     * Used when no saved slot-one icon resolves: stores the first app labelled exactly Phone as
     * slot one and shows the built-in phone icon. With no match, neither the setting nor the icon
     * changes.
     */
    private void defaultPackageOne(List<AppDetail> applications) {
        for ( int i=0 ; i < applications.size() ; i++ ) {
            if ( applications.get(i).appName.equals("Phone") ) {
                Settings.setTaskOne(applications.get(i).packageName.toString(), homeActivity);
                taskbarOneView.setImageResource(R.drawable.phone);
                return;
            }
        }
    }

    /**
     * Slot-two default: the first app labelled exactly Contacts is stored and the built-in mail
     * drawable is shown. With no match, nothing changes.
     */
    private void defaultPackageTwo(List<AppDetail> applications) {
        for ( int i=0 ; i < applications.size() ; i++ ) {
            if ( applications.get(i).appName.equals("Contacts") ) {
                Settings.setTaskTwo(applications.get(i).packageName.toString(), homeActivity);
                taskbarTwoView.setImageResource(R.drawable.mail);
                return;
            }
        }
    }

    /**
     * Slot-three default: the first app labelled Browser or Internet, ignoring case, or whose
     * package equals the one package named in the condition, is stored and shown with the browser
     * drawable. The loop stops at the first match.
     */
    private void defaultPackageThree(List<AppDetail> applications) {
        for ( int i=0 ; i < applications.size() ; i++ ) {
            if ( applications.get(i).appName.toString().equalsIgnoreCase("Browser") || applications.get(i).appName.toString().equalsIgnoreCase("Internet") || applications.get(i).packageName.toString().equalsIgnoreCase("com.android.chrome") ) {
                taskbarThreeView.setImageResource(R.drawable.browser);
                Settings.setTaskThree((String) applications.get(i).packageName, homeActivity);
                break;
            }
        }
    }

    /**
     * Called from the key handler and on page change. When a home page is in editable mode, it
     * clears the static flag and tells the current page fragment to redraw with setData(false,
     * true); otherwise it returns the pager to position 1. instantiateItem hands back the existing
     * fragment for currentPage, so the cast needs currentPage to be an app page and not position
     * 0.
     */
    private void exitEditableMode() {
        if ( HomeFragmentNew.isEditableMode ) {
            HomeFragmentNew.isEditableMode = false;

            HomeFragmentNew homeFragmentNew = (HomeFragmentNew) mPager.getAdapter().instantiateItem(mPager, currentPage);
            if ( homeFragmentNew != null ) {
                homeFragmentNew.setData(false, true);
                mPagerAdapter.notifyDataSetChanged();
            }
        }
        else if ( mPager.getCurrentItem() != 1 )
            mPager.setCurrentItem(1);
    }

    /**
     * Narrows the grid to apps whose label starts with the given text, ignoring case. For the text
     * "ca", Camera and Calculator match but Photo Camera does not. It searches apps, the full
     * launcher list, and swaps the new list into applications so the adapter shows it.
     */
    private void getFilteredList(String packageName) {
        List<AppDetail> appDetail = new ArrayList<>();
        applications = new ArrayList<>();
        for ( int i=0 ; i < apps.size() ; i++ ) {
            if ( apps.get(i).appName.toString().toLowerCase().startsWith(packageName.toLowerCase()) ) {
                appDetail.add(apps.get(i));
            }
        }
        applications = appDetail;
        // The adapter reads the applications field directly, so this refresh picks up the new list
        // without changing the adapter's own data.
        appAdapter.notifyDataSetChanged();
        list.requestLayout();

    }

    /**
     * Returns the built-in camera icon when the stored package is the app labelled Camera.
     * Otherwise it returns the matching app's icon. It returns null when nothing matches or the
     * list is empty.
     */
    private Drawable getTaskFiveDrawable(String packageName) {
        // The stored slot-five value is the image-capture action by default, not a package, so no
        // entry matches it and this returns null. loadListView then writes the default again and
        // shows the camera icon itself.
        for ( int i=0 ; i < applications.size() ; i++ ) {
            if ( applications.get(i).appName.toString().equalsIgnoreCase("Camera")
                    && applications.get(i).packageName.toString().equalsIgnoreCase(packageName) ) {
                return getResources().getDrawable(R.drawable.camera);
            }
            else if ( applications.get(i).packageName.toString().equalsIgnoreCase(packageName) ) {
                if ( applications.get(i).packageName.toString().equalsIgnoreCase(MediaStore.ACTION_IMAGE_CAPTURE) ) {
                    return getResources().getDrawable(R.drawable.camera);
                }
                return applications.get(i).icon;
            }
        }
        return null;
    }

    /**
     * Slot four holds the web-search action by default, and that case returns the music drawable,
     * but only once the loop body runs: an empty list yields null, and loadListView then rewrites
     * the same default. Otherwise it returns the icon of the first app whose package equals the
     * stored value, ignoring case.
     */
    private Drawable getTaskFourDrawable(String packageName) {
        for ( int i=0 ; i < applications.size() ; i++ ) {
            if ( packageName.equalsIgnoreCase(Intent.ACTION_WEB_SEARCH) ) {
                return getResources().getDrawable(R.drawable.music);
            }
            else if ( applications.get(i).packageName.toString().equalsIgnoreCase(packageName) ) {
                return applications.get(i).icon;
            }
        }
        return null;
    }

    /**
     * Returns the phone drawable when the stored package is the app labelled Phone, else that
     * package's own icon. It returns null when the package is not found.
     */
    private Drawable getTaskOneDrawable(String packageName) {
        // Scans applications, which loadListView has just pointed at the full apps list, so every
        // launcher activity is considered, and the first entry with the package wins.
        for ( int i=0 ; i < applications.size() ; i++ ) {
            if ( applications.get(i).appName.toString().equalsIgnoreCase("Phone")
                    && applications.get(i).packageName.toString().equalsIgnoreCase(packageName) ) {
                return getResources().getDrawable(R.drawable.phone);
            }
            else if ( applications.get(i).packageName.toString().equalsIgnoreCase(packageName) ) {
                return applications.get(i).icon;
            }
        }
        return null;
    }

    /**
     * Same lookup as for slot one, using the label Browser and the browser drawable. A package
     * with several launcher activities returns at its first entry.
     */
    private Drawable getTaskThreeDrawable(String packageName) {
        for ( int i=0 ; i < applications.size() ; i++ ) {
            if ( applications.get(i).appName.toString().equalsIgnoreCase("Browser")
                    && applications.get(i).packageName.toString().equalsIgnoreCase(packageName) ) {
                return getResources().getDrawable(R.drawable.browser);
            }
            else if ( applications.get(i).packageName.toString().equalsIgnoreCase(packageName) ) {
                return applications.get(i).icon;
            }
        }
        return null;
    }

    /**
     * Slot-two lookup: the app labelled Contacts shows the mail drawable, any other matching
     * package shows its own icon, and null means the package was not found.
     */
    private Drawable getTaskTwoDrawable(String packageName) {
        for ( int i=0 ; i < applications.size() ; i++ ) {
            if ( applications.get(i).appName.toString().equalsIgnoreCase("Contacts")
                    && applications.get(i).packageName.toString().equalsIgnoreCase(packageName) ) {
                return getResources().getDrawable(R.drawable.mail);
            }
            else if ( applications.get(i).packageName.toString().equalsIgnoreCase(packageName) ) {
                return applications.get(i).icon;
            }
        }
        return null;
    }

    /**
     * Rebuilds all page data and the pager, in this order: appsList gets the two AppAttributes
     * pages, then pages of up to 16 launcher apps; apps is refilled in place; the first-run block
     * writes the dock defaults; a new adapter replaces the old one; and loadListView rebinds the
     * grid. The views bound in onCreate must exist first, since this writes the dock images,
     * mPager and pageIndicator.
     */
    private void loadApps() {

        if (appsList != null) {
            appsList.clear();
        }
        ArrayList<AppDetail> appsArray = new ArrayList<>();
        // A fresh AppAttributes is built on each reload; its appsA and appsB lists become the
        // pages at appsList indexes 0 and 1, copied into new AppDetail objects.
        appAttribs = new AppAttributes(HomeActivity.homeActivity);
        for ( int i=0 ; i < appAttribs.appsA.size() ; i++ ) {
            AppDetail app = new AppDetail();
            app.packageName = appAttribs.appsA.get(i).packageName;
            app.bGColor = appAttribs.appsA.get(i).bGColor;
            app.icon = appAttribs.appsA.get(i).icon;
            app.appName = appAttribs.appsA.get(i).appName;
            app.isSystemApp = appAttribs.appsA.get(i).isSystemApp;

            appsArray.add(app);
        }
        appsList.add(appsArray);
        appsArray = new ArrayList<>();
        for ( int i=0 ; i < appAttribs.appsB.size() ; i++ ) {
            app = new AppDetail();
            app.packageName = appAttribs.appsB.get(i).packageName;
            app.bGColor = appAttribs.appsB.get(i).bGColor;
            app.icon = appAttribs.appsB.get(i).icon;
            app.appName = appAttribs.appsB.get(i).appName;
            app.isSystemApp = appAttribs.appsB.get(i).isSystemApp;
            appsArray.add(app);
        }
        appsList.add(appsArray);
        PackageManager pm = getPackageManager();

        // apps is cleared rather than replaced when it already exists, so applications, which
        // loadListView points at this same object, sees the refill too.
        if(apps !=null){
            apps.clear();
        }else{
            apps = new ArrayList<>();
        }

        Intent i = new Intent(Intent.ACTION_MAIN, null);
        i.addCategory(Intent.CATEGORY_LAUNCHER);

        // Every activity the launcher intent resolves to; an app with several launcher activities
        // yields several entries.
        List<ResolveInfo> availableActivities = pm.queryIntentActivities(i, 0);

        ArrayList<AppDetail> appsA3 = new ArrayList<>();
        int cont = 0;
        for(ResolveInfo ri:availableActivities){
            // each further page holds at most 16 apps
            if(cont == 16){
                // A page is pushed only when the iteration after the sixteenth eligible app
                // begins, whether or not that next activity is eligible. For example, 40 eligible
                // apps give pages of 16 and 16 here and a page of 8 after the loop.
                cont = 0;
                appsList.add(appsA3);
                appsA3 = new ArrayList<>();
            }
            app = new AppDetail();
            app.appName = ri.loadLabel(pm);
            app.packageName = ri.activityInfo.packageName;
            app.icon = ri.activityInfo.loadIcon(pm);
            app.isSystemApp = (ri.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            // Every activity goes into apps, so the search grid lists even the packages kept off
            // the pages below.
            apps.add(app);

            // Packages in this list are left off the paged grids; every other app is added to the
            // current page and counted toward its 16.
            if ( !app.packageName.toString().equalsIgnoreCase("com.google.android.apps.messaging") &&
                    !app.packageName.toString().equalsIgnoreCase("com.viber.voip") &&
                    !app.packageName.toString().equalsIgnoreCase("jp.naver.line.android") &&
                    !app.packageName.toString().equalsIgnoreCase("com.android.vending") &&
                    !app.packageName.toString().equalsIgnoreCase("com.facebook.katana") &&
                    !app.packageName.toString().equalsIgnoreCase("com.android.chrome") &&
                    !app.packageName.toString().equalsIgnoreCase("com.skype.raider") &&
                    !app.packageName.toString().equalsIgnoreCase("com.whatsapp") &&
                    !app.packageName.toString().equalsIgnoreCase("com.google.android.talk") &&
                    !app.packageName.toString().equalsIgnoreCase("com.google.android.apps.photos") &&
                    !app.packageName.toString().equalsIgnoreCase("com.google.android.GoogleCamera") &&
                    !app.packageName.toString().equalsIgnoreCase("com.surpax.ledflashlight.panel") &&
                    !app.packageName.toString().equalsIgnoreCase("com.estrongs.android.pop") &&
                    !app.packageName.toString().equalsIgnoreCase("com.google.android.deskclock") &&
                    !app.packageName.toString().equalsIgnoreCase("com.mxtech.videoplayer.ad") &&
                    !app.packageName.toString().equalsIgnoreCase("com.imo.android.imoim") &&
                    !app.packageName.toString().equalsIgnoreCase("com.facebook.orca") &&
                    !app.packageName.toString().equalsIgnoreCase("com.google.android.music") &&
                    !app.packageName.toString().equalsIgnoreCase("com.twitter.android") &&
                    !app.packageName.toString().equalsIgnoreCase("com.real.world.football.soccer") &&
                    !app.packageName.toString().equalsIgnoreCase("com.android.settings") &&
                    !app.packageName.toString().equalsIgnoreCase("com.google.android.gm") &&
                    !app.packageName.toString().equalsIgnoreCase("com.google.android.youtube") &&
                    !app.packageName.toString().equalsIgnoreCase("com.google.android.apps.docs") &&
                    !app.packageName.toString().equalsIgnoreCase("com.google.android.apps.plus") &&
                    !app.packageName.toString().equalsIgnoreCase("com.dropbox.android") &&
                    !app.packageName.toString().equalsIgnoreCase("com.google.android.apps.maps") &&
                    !app.packageName.toString().equalsIgnoreCase("com.android2.calculator3") &&
                    !app.packageName.toString().equalsIgnoreCase("com.adobe.reader") &&
                    !app.packageName.toString().equalsIgnoreCase("com.infraware.office.link") ) {
                appsA3.add(app);
                cont++;
            }

            // First-run defaults, applied while the stored flag still reads false: slots four and
            // five get the web-search and image-capture actions, and slots one to three take an
            // app by label or package. Because this runs once per activity, the last matching
            // activity wins for slots one to three, whereas defaultPackageOne to Three take the
            // first.
            if( !Settings.getIsFirstTime(HomeActivity.homeActivity) ) {
                Settings.setTaskFour(Intent.ACTION_WEB_SEARCH, homeActivity);
                taskbarFourView.setImageResource(R.drawable.music);

                Settings.setTaskFive(MediaStore.ACTION_IMAGE_CAPTURE, homeActivity);
                taskbarFiveView.setImageResource(R.drawable.camera);


                if ( app.appName.equals("Phone") ) {
                    Settings.setTaskOne(app.packageName.toString(), homeActivity);
                    taskbarOneView.setImageResource(R.drawable.phone);
                }

                if ( app.appName.toString().equalsIgnoreCase("Contacts") ) {
                    Settings.setTaskTwo(app.packageName.toString(), homeActivity);
                    taskbarTwoView.setImageResource(R.drawable.mail);
                }

                if ( app.appName.toString().equalsIgnoreCase("Browser") || app.appName.toString().equalsIgnoreCase("Internet") || app.packageName.toString().equalsIgnoreCase("com.android.chrome") ) {
                    taskbarThreeView.setImageResource(R.drawable.browser);
                    Settings.setTaskThree((String) app.packageName, homeActivity);
                }
            }

        }

        if(appsA3.size() > 0){
            appsList.add(appsA3);
        }
        // Marks the defaults as written, so later reloads skip the block above and loadListView
        // restores the saved slots instead.
        Settings.setIsFirstTime(true, homeActivity);

        // A new adapter on each reload, so the pager recreates its pages from the refilled
        // appsList; the page count is appsList.size() + 1.
        mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);

        pageIndicator.setViewPager(mPager);
        // Keeps the pager on the same position index it showed before the reload.
        mPager.setCurrentItem(currentPage);

        loadListView();
    }

    /**
     * Maps a package broadcast to a private one: ACTION_PACKAGE_ADDED or ACTION_PACKAGE_INSTALL
     * sends APP_INTSTALL, and any other action sends APP_UNINTSTALL. Both lead appChangeReceiver
     * to reload. The incoming intent's action must not be null.
     */
    public static void receiveBroadCast( Context context, Intent intent ) {
        context.sendBroadcast(
                intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED) || intent.getAction().equals(Intent.ACTION_PACKAGE_INSTALL) ?
                        new Intent(APP_INTSTALL) : new Intent(APP_UNINTSTALL));
    }

    /**
     * Fills the search window's background view. A stored wallpaper path is loaded and, from API
     * 17, blurred with radius 24, which is inside RenderScript's upper limit of 25. When no path
     * is stored or the load returns null, loadImageFromStorage is called with true and wp_1 as its
     * fallback resource, and that bitmap is shown without blur.
     */
    private void setSearchBackground() {
        Utils utils = new Utils(this);
        Bitmap bitmap = null;
        String image = Settings.getBackgroundImagePath(getApplicationContext());
        if ( image != null ) {
            bitmap = utils.loadImageFromStorage(image, false, R.drawable.wp_1);
            if (bitmap != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    bitmap = createBitmapBlur(bitmap, 24);
                }
            } else {
                bitmap = utils.loadImageFromStorage( image, true, R.drawable.wp_1 );
            }
        } else {
            bitmap = utils.loadImageFromStorage( image, true, R.drawable.wp_1 );
        }

        backgroundImage.setImageBitmap(bitmap);
    }

    /**
     * TYPE_NULL stops the field from opening a keyboard; the field's click listener in
     * loadListView restores TYPE_CLASS_TEXT.
     */
    @SuppressLint("WrongConstant")
    protected void disableSearchInput( EditText searchInput ) {
        searchInput.setInputType(InputType.TYPE_NULL);
        InputMethodManager inputManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
    }

    /**
     * Registers appChangeReceiver for the two private actions. onDestroy unregisters it and nulls
     * the field, and onResume re-registers when it finds null.
     */
    public void appInstallReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(APP_INTSTALL);
        filter.addAction(APP_UNINTSTALL);
        registerReceiver(appChangeReceiver, filter);
    }

    /**
     * From Android 6.0, opens the system screen for drawing over other apps when that is not yet
     * allowed. The reply reaches onActivityResult with code 101, which calls this again while the
     * permission is still off.
     */
    public void checkPermission() {
        //permission check
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
            if ( !android.provider.Settings.canDrawOverlays(this) ) {
                Intent intent = new Intent( android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName() ) );
                startActivityForResult(intent, 101);
            }
        }
    }

    /**
     * Leaves picking mode at once, but the list window slides out and is reset only after 400 ms:
     * the search text is cleared, and the window and search labels are set to GONE. Until then the
     * window still reports VISIBLE, which onKeyDown relies on.
     */
    public void hideMenu(){
        taskMenuActive = false;
        if ( titleText != null ) {
            titleText.setVisibility( View.GONE );
        }
        if ( appListWindow != null && appListWindow.getVisibility() == View.VISIBLE ) {
            appListWindow.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translate_out ));
            // The delay lets the slide-out animation play before the view is set to GONE.
            appListWindow.postDelayed( new Runnable() {
                @Override
                public void run() {
                    // Clearing the text fires the TextWatcher, which sets applications back to the
                    // full apps list.
                    searchBar.setText("");
                    appListWindow.setVisibility( View.GONE );
                    googleSearchText.setText("");
                    googleText.setVisibility(View.GONE);
                    googleSearchText.setVisibility(View.GONE);
                    appListWindow.clearAnimation();
                }
            }, 400 );
        }
    }

    /**
     * Creates the AdMob interstitial with a unit ID read through Common.getPrefString under a key
     * from SecureEnvironment. Its listener loads a fresh ad after each one is closed, so another
     * is ready.
     */
    public void initAdmobInterstitial( Context context ) {
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd( context );
        // set the ad unit ID
        mInterstitialAd.setAdUnitId(Common.getPrefString(this, SecureEnvironment.getString("admob_inter") ) );

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                loadAdmobInterstitial();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }
            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }
        });
    }

    /**
     * Starts an ad request for whichever interstitial mInterstitialAd holds; nothing happens while
     * the field is null.
     */
    public void loadAdmobInterstitial() {
        if ( mInterstitialAd != null ) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Binds the search field, the search labels and the app grid, restores the dock icons from
     * Settings, and sets the grid's adapter and tap handlers. Called at the end of every loadApps,
     * so the listeners are set again on each reload.
     */
    public void loadListView() {

        googleText = (TextView) findViewById(R.id.textViewGoogle);
        googleSearchText = (TextView) findViewById(R.id.textViewGoogleSearch);
        searchBar = (EditText) findViewById(R.id.search_field);

        searchBar.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                // Empty text hides the search labels and restores the full list; any other text
                // shows them and filters by prefix.
                if(editable.toString().equals("")){
                    googleSearchText.setText(" " + editable );
                    searchQuery = "" + editable;
                    googleText.setVisibility(View.GONE);
                    googleSearchText.setVisibility(View.GONE);
                    applications = apps;
                    appAdapter.notifyDataSetChanged();
                }
                else{
                    googleText.setVisibility(View.VISIBLE);
                    googleSearchText.setVisibility(View.VISIBLE);
                    googleSearchText.setText(" " + editable);
                    searchQuery = editable.toString();
                    getFilteredList(editable.toString());
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        googleSearchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Asks the search app named by package to run a web search with the query. If
                // starting it fails, a browser view opens instead, on a search address built from
                // the URI-encoded query.
                try {
                    Intent intent = new Intent(Intent.ACTION_WEB_SEARCH );
                    intent.setPackage("com.google.android.googlequicksearchbox");
                    intent.putExtra(SearchManager.QUERY, searchQuery );
                    startActivity(intent);
                } catch ( Exception e ) {
                    e.printStackTrace();
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.google.com/#q=" + Uri.encode(searchQuery))));
                }
            }
        });
        searchBar.setOnKeyListener( new View.OnKeyListener() {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event ) {
                // Enter turns text input off and hides the keyboard. A tap on the field turns it
                // back on.
                if ( event.getKeyCode() == KeyEvent.KEYCODE_ENTER ) {
                    disableSearchInput( searchBar );
                }
                // Focus is dropped on every key event, not only Enter; returning false leaves the
                // event to the field's normal handling.
                searchBar.clearFocus();
                return false;
            }
        });
        searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turns typing back on after disableSearchInput set TYPE_NULL, then focuses the
                // field and asks for the keyboard.
                searchBar.setInputType( InputType.TYPE_CLASS_TEXT );
                searchBar.requestFocus();
                InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(searchBar, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        list = (GridView) findViewById(R.id.apps_list_window);

        // The grid starts on the full list of launcher activities.
        applications = apps;

        // Once defaults exist, each slot shows its saved target's icon, and a saved value that
        // resolves to no icon falls back to the slot's default. Slots four and five fall back by
        // storing the default action again and showing the music or camera drawable.
        if ( Settings.getIsFirstTime(HomeActivity.homeActivity) ) {
            if ( getTaskOneDrawable(Settings.getTaskOne(homeActivity)) != null )
                taskbarOneView.setImageDrawable(getTaskOneDrawable(Settings.getTaskOne(homeActivity)));
            else
                defaultPackageOne( applications );

            if ( getTaskTwoDrawable(Settings.getTaskTwo(homeActivity)) != null )
                taskbarTwoView.setImageDrawable(getTaskTwoDrawable(Settings.getTaskTwo(homeActivity)));
            else
                defaultPackageTwo( applications );

            if ( getTaskThreeDrawable( Settings.getTaskThree(homeActivity) ) != null ) {
                taskbarThreeView.setImageDrawable(getTaskThreeDrawable(Settings.getTaskThree(homeActivity)));
            }
            else
                defaultPackageThree( applications );

            if ( getTaskFourDrawable(Settings.getTaskFour(homeActivity)) != null ) {
                taskbarFourView.setImageDrawable(getTaskFourDrawable(Settings.getTaskFour(homeActivity)));
            }
            else {
                Settings.setTaskFour(Intent.ACTION_WEB_SEARCH, homeActivity);
                taskbarFourView.setImageResource(R.drawable.music);
            }
            if ( getTaskFiveDrawable(Settings.getTaskFive(homeActivity)) != null ) {
                taskbarFiveView.setImageDrawable(getTaskFiveDrawable(Settings.getTaskFive(homeActivity)));
            }
            else {
                Settings.setTaskFive(MediaStore.ACTION_IMAGE_CAPTURE, homeActivity);
                taskbarFiveView.setImageResource(R.drawable.camera);
            }
        }

        // getCount and getView read the applications field rather than the list passed to the
        // constructor, so after notifyDataSetChanged the grid shows whatever applications
        // currently points to.
        appAdapter = new ArrayAdapter<AppDetail>(getApplicationContext(), R.layout.item_grid, applications) {
            @Override
            public int getCount() {
                return applications.size();
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled cells are reused; a new item_grid is inflated only when convertView is
                // null.
                if ( convertView == null ) {
                    convertView = getLayoutInflater().inflate(R.layout.item_grid, null);
                }
                ((ImageView)convertView.findViewById( R.id.item_img )).setImageDrawable( applications.get(position).icon );
                ((TextView)convertView.findViewById( R.id.item_title )).setText( applications.get(position).appName );
                return convertView;
            }
        };

        list.setAdapter( appAdapter );
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                // A long press asks the system to uninstall the pressed app. EXTRA_RETURN_RESULT
                // makes the outcome come back to onActivityResult under UNINSTALL_REQUEST_CODE.
                // position indexes applications, so during a search it refers to the filtered
                // entry.
                Intent thisIntent = new Intent( Intent.ACTION_UNINSTALL_PACKAGE );
                thisIntent.setData( Uri.parse("package:" + applications.get(position).packageName ) );
                thisIntent.putExtra( Intent.EXTRA_RETURN_RESULT, true );
                startActivityForResult( thisIntent, UNINSTALL_REQUEST_CODE );
                uninstallPosition = position;
                searchBar.clearFocus();
                return true;
            }
        });

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In picking mode, the tapped app is saved to the slot chosen by the long press
                // and shown in the dock; the tap then goes on to launch that app below.
                if( taskMenuActive ) {
                    switch ( selectedTask ) {
                        case 1:
                            Settings.setTaskOne(applications.get(position).packageName.toString(), homeActivity);
                            taskbarOneView.setImageDrawable(applications.get(position).icon);
                            Log.e("TaskOne", Settings.getTaskOne(homeActivity));
                            break;
                        case 2:
                            Settings.setTaskTwo(applications.get(position).packageName.toString(), homeActivity);
                            taskbarTwoView.setImageDrawable(applications.get(position).icon);
                            Log.e("TaskTwo", Settings.getTaskTwo(homeActivity));
                            break;
                        case 3:
                            Settings.setTaskThree(applications.get(position).packageName.toString(), homeActivity);
                            taskbarThreeView.setImageDrawable(applications.get(position).icon);
                            Log.e("TaskThree", Settings.getTaskThree(homeActivity));
                            break;
                        case 4:
                            Settings.setTaskFour(applications.get(position).packageName.toString(), homeActivity);
                            taskbarFourView.setImageDrawable(applications.get(position).icon);
                            Log.e("TaskFour", Settings.getTaskFour(homeActivity));
                            break;
                        case 5:
                            Settings.setTaskFive(applications.get(position).packageName.toString(), homeActivity);
                            taskbarFiveView.setImageDrawable(applications.get(position).icon);
                            Log.e("TaskFive", Settings.getTaskFive(homeActivity));
                            break;
                    }
                }
                try {
                    // If the package has no launch intent, starting fails into the catch and the
                    // search text is not cleared.
                    Intent myAppStart = HomeActivity.homeActivity.getApplicationContext().getPackageManager().getLaunchIntentForPackage(applications.get(position).packageName.toString() );
                    startActivity(myAppStart);
                    searchBar.setText("");
                } catch ( Exception e ) {
                    e.printStackTrace();
                }

                // The list closes whether or not the launch succeeded.
                hideMenu();
            }
        });
    }

    /**
     * Creates a second AdMob interstitial that shows itself as soon as it loads and stores it in
     * mInterstitialAd, replacing the one from initAdmobInterstitial; after onCreate, the field
     * holds this instance.
     */
    public void loadadmob( Context context ) {

        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(context);
        mInterstitialAd.setAdUnitId(Common.getPrefString(HomeActivity.this, SecureEnvironment.getString("admob_inter")));

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                showAdmobIntrestitial();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();

            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();

            }
        });
    }

    /**
     * Starts loading the ad in mInterstitialAd; with the loadadmob listener in place, it is shown
     * once it loads.
     */
    public void loadadmob1(){
        if( mInterstitialAd != null ) {
            AdRequest adRequest1 = new AdRequest.Builder().build();

            mInterstitialAd.loadAd(adRequest1);
        }
    }

    @TargetApi( Build.VERSION_CODES.M )
    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        // The page fragments' own requests (the app picker, the settings page's picture) reach
        // them through super.
        super.onActivityResult( requestCode, resultCode, data );
        // Only a confirmed uninstall reloads the pages; cancelled and first-user results are only
        // logged.
        if ( requestCode == UNINSTALL_REQUEST_CODE ) {
            if ( resultCode == Activity.RESULT_OK ) {
                loadApps();
            } else if ( resultCode == Activity.RESULT_CANCELED ) {
                Log.d("LauncherX", "0");
            } else if ( resultCode == Activity.RESULT_FIRST_USER ) {
                Log.d("LauncherX", "1");
            }
        }
        // Code 101 is the overlay permission screen: if the user came back with RESULT_OK but the
        // permission is still off, the screen is opened again.
        if ( resultCode == RESULT_OK ) {
            switch ( requestCode ) {
                case 101:
                    if (!android.provider.Settings.canDrawOverlays(HomeActivity.this))
                        checkPermission();
                    return;
            }
        }
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    /**
     * Facebook interstitial callback: shows the ad the moment it loads, guarded by isAdLoaded.
     */
    @Override
    public void onAdLoaded(Ad ad) {

        if(interstitialAdFB != null) {
            if ( interstitialAdFB.isAdLoaded() ) {
                interstitialAdFB.show();
            }
        }
    }

    @Override
    public void onBackPressed(){

        super.onBackPressed();
    }
    @Override
    public void onClick(View v) {
        // Each dock tap launches the slot's stored target, falls back in a way that depends on the
        // slot, and then closes the list window.
        switch( v.getId() ) {
            case R.id.taskbar_1:
                try {
                    // Slot one has no fallback; a failed launch is only logged.
                    Intent myAppStart = HomeActivity.homeActivity.getApplicationContext().getPackageManager().getLaunchIntentForPackage(Settings.getTaskOne(homeActivity));
                    HomeActivity.homeActivity.startActivity(myAppStart);
                } catch ( Exception e ) {
                    e.printStackTrace();
                }
                hideMenu();
                break;
            case R.id.taskbar_2:
                try {
                    Intent myAppStart = HomeActivity.homeActivity.getApplicationContext().getPackageManager().getLaunchIntentForPackage(Settings.getTaskTwo(homeActivity));
                    HomeActivity.homeActivity.startActivity(myAppStart);
                } catch ( Exception e ) {
                    // Slot two falls back to the system contacts list.
                    try {
                        HomeActivity.homeActivity.startActivity(new Intent(Intent.ACTION_VIEW, ContactsContract.Contacts.CONTENT_URI));
                    } catch ( Exception e2 ) {
                        e2.printStackTrace();
                    }
                }
                hideMenu();
                break;
            case R.id.taskbar_3:
                try {
                    Intent myAppStart = HomeActivity.homeActivity.getApplicationContext().getPackageManager().getLaunchIntentForPackage(Settings.getTaskThree(homeActivity));
                    HomeActivity.homeActivity.startActivity(myAppStart);
                } catch ( Exception e ) {
                    // Slot three falls back to a store page for a browser app; a failure here is
                    // not caught.
                    HomeActivity.homeActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.android.chrome")));
                }
                hideMenu();
                break;
            case R.id.taskbar_4:
                try {
                    // Slot four is tried first as an intent action, which matches the web-search
                    // default, and only then as a package name; if both fail, a toast is shown.
                    Intent i = new Intent( Settings.getTaskFour(homeActivity) );
                    i.putExtra( "word", "search" );
                    HomeActivity.homeActivity.startActivity(i);
                } catch ( Exception e ) {
                    try {
                        Intent myAppStart = HomeActivity.homeActivity.getApplicationContext().getPackageManager().getLaunchIntentForPackage(Settings.getTaskFour(homeActivity));
                        HomeActivity.homeActivity.startActivity(myAppStart);
                    }catch (Exception e2){
                        e2.printStackTrace();
                        Toast.makeText(homeActivity, "Application not found", Toast.LENGTH_SHORT).show();
                    }
                }
                hideMenu();
                break;
            case R.id.taskbar_5:
                try {
                    // Slot five is tried first as a package and then as an action, so the default
                    // image-capture action reaches the camera through the second try.
                    Intent myAppStart = HomeActivity.homeActivity.getApplicationContext().getPackageManager().getLaunchIntentForPackage(Settings.getTaskFive( HomeActivity.homeActivity));
                    HomeActivity.homeActivity.startActivity(myAppStart);
                } catch ( Exception e ) {
                    try {
                        startActivity( new Intent(Settings.getTaskFive(homeActivity)) );
                    }catch (Exception e2){
                        e2.printStackTrace();
                        Toast.makeText(homeActivity, "Application not found", Toast.LENGTH_SHORT).show();
                    }

                    e.printStackTrace();
                }
                hideMenu();
                break;
        }
    }
    @RequiresApi( api = Build.VERSION_CODES.M )
    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        // Assigned before anything else, since the window setup below and the methods called later
        // go through this static field.
        HomeActivity.homeActivity = this;

        // Lets the window draw the system bar backgrounds, drops the translucent status flag and
        // makes the status bar transparent, each step guarded by API level.
        Window w = HomeActivity.homeActivity.getWindow();
        try {
            if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP )
                w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        } catch ( Exception e ) {
            e.printStackTrace();
        }
        try {
            if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT )
                w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } catch ( Resources.NotFoundException e ) {
            e.printStackTrace();
        }

        try {
            if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                w.setStatusBarColor( HomeActivity.homeActivity.getResources().getColor( android.R.color.transparent ) );
        } catch ( Resources.NotFoundException e ) {
            e.printStackTrace();
        }

        setContentView(R.layout.main_fragment);

        // From Android 6.0, asks for the storage and camera permissions, then opens the overlay
        // and write-settings screens if those are not yet allowed; their replies use codes 101 and
        // 102.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {

            checkMultiplePermissions();

            //permission check
            if ( !android.provider.Settings.canDrawOverlays(this) ) {
                Intent intent = new Intent( android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName() ) );
                startActivityForResult(intent, 101);
            }

            if ( !android.provider.Settings.System.canWrite(this) ) {
                Intent intent = new Intent( android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS,
                        Uri.parse("package:" + getPackageName() ) );
                startActivityForResult(intent, 102);

            }
        }
        // Creates and loads the AdMob interstitial that reloads after each close; showloadadmob at
        // the end of onCreate replaces it with one that shows on load.
        initAdmobInterstitial( this );
        loadAdmobInterstitial();

        backgroundLayout = (LinearLayout) findViewById( R.id.mainLayout );
        // Shown before the launcher scan in loadApps starts.
        Toast.makeText(HomeActivity.this,"Loading...", Toast.LENGTH_LONG).show();


        // The dock views must be bound before loadApps, which writes their images on first run and
        // in loadListView; this activity handles both taps and long presses on them.
        taskbarOneView = (ImageView) findViewById( R.id.taskbar_1 );
        taskbarTwoView = (ImageView) findViewById( R.id.taskbar_2 );
        taskbarThreeView = (ImageView) findViewById( R.id.taskbar_3 );
        taskbarFourView = (ImageView) findViewById( R.id.taskbar_4 );
        taskbarFiveView = (ImageView) findViewById( R.id.taskbar_5 );
        taskbarOneView.setOnClickListener( homeActivity );
        taskbarTwoView.setOnClickListener( homeActivity );
        taskbarThreeView.setOnClickListener( homeActivity );
        taskbarFourView.setOnClickListener( homeActivity );
        taskbarFiveView.setOnClickListener( homeActivity );
        taskbarOneView.setOnLongClickListener( homeActivity );
        taskbarTwoView.setOnLongClickListener( homeActivity );
        taskbarThreeView.setOnLongClickListener( homeActivity );
        taskbarFourView.setOnLongClickListener( homeActivity );
        taskbarFiveView.setOnLongClickListener( homeActivity );

        titleText = (TextView) findViewById( R.id.title );

        appListWindow = (RelativeLayout) findViewById(R.id.mainLinear_layout);
        backgroundImage = (ImageView) findViewById( R.id.img_background );

        bottomLayer = (LinearLayout) findViewById(R.id.bottom_layer);
        slideImage = (ImageView) findViewById(R.id.imageSlide);
        bottomSlideImage = (ImageView) findViewById(R.id.imageSlide1);
        // The bottom handle opens BottomDialogFragment and at the same time starts loading a
        // Facebook interstitial, which shows once it loads.
        bottomSlideImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                BottomDialogFragment bottomSheetDialogFragment = new BottomDialogFragment();
                bottomSheetDialogFragment.show(HomeActivity.this.getSupportFragmentManager(), bottomSheetDialogFragment.getTag());

                showFbFullAd();
            }
        });



        // Starts with the flip-horizontal transition; onCreateDialogSingleChoice swaps it when the
        // user picks another style. The page-change listener updates currentPage and the dock
        // visibility.
        mPager = (ViewPager) findViewById(R.id.pagerView);
        // Set the ViewPager's PageTransformer
        mPager.setPageTransformer(true, new FlipHorizontalTransformer());
        mPager.addOnPageChangeListener(this);

        pageIndicator = (CircleIndicator)findViewById(R.id.indicator_default);

        // Registered once for the activity's life, so an install or uninstall reloads the pages.
        appInstallReceiver();

        // Needs mPager, pageIndicator and the dock views bound above before it runs.
        loadApps();
        // Runs after loadApps and needs only backgroundImage to be bound.
        setSearchBackground();

        showloadadmob();
    }

    /**
     * Shows a single-choice list of 16 page transitions with the stored style checked. Tapping a
     * row only records its index in transformerStyle; Ok applies and stores that style, and Cancel
     * leaves both the pager and the stored style unchanged. Row index n maps to case n: for
     * example, row 5, Cube In, sets CubeInTransformer and stores 5.
     */
    public void onCreateDialogSingleChoice(){

// Strings to Show In Dialog with Radio Buttons

        AlertDialog.Builder builderSingle = new AlertDialog.Builder(this,R.style.MyDialogTheme);

         // Preselects the stored style, so pressing Ok without tapping a row applies that stored
         // style to the pager again.
         transformerStyle = Settings.getChangeStyle(this);

        final CharSequence[] items = {"Default Transformer","Accordion Transformer","Background To Foreground Transformer","Depth Page Transformer","Foreground To Background Transformer","Cube In Transformer","Cube Out Transformer","Flip Horizontal Transformer","Flip Vertical Transformer","Rotate Down Transformer","Rotate Up Transformer","Stack Transformer","Tablet Transformer","Zoom In Transformer","Zoom Out Tranformer","Zoom Out Slide Transformer"};

        builderSingle.setTitle("Select Style");

        // Now set the properties of the AlertDialog Builder

        builderSingle.setSingleChoiceItems(items,transformerStyle, new DialogInterface.OnClickListener() {

            @Override

            public void onClick(DialogInterface dialog, int selectedPosition) {

                transformerStyle = selectedPosition;

            }

        });

        // Set the postive/yes button click listener

        builderSingle.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            @Override

            public void onClick(DialogInterface dialog, int which) {

                switch (transformerStyle) {

                    case 0:

                        mPager.setPageTransformer(true, new DefaultTransformer());
                        Settings.setChangeStyle(0,HomeActivity.this);

                        break;

                    case 1:

                        mPager.setPageTransformer(true, new AccordionTransformer());
                        Settings.setChangeStyle(1,HomeActivity.this);
                        break;

                    case 2:

                        mPager.setPageTransformer(true, new BackgroundToForegroundTransformer());
                        Settings.setChangeStyle(2,HomeActivity.this);
                        break;

                    case 3:

                        mPager.setPageTransformer(true, new DepthPageTransformer());
                        Settings.setChangeStyle(3,HomeActivity.this);
                        break;

                    case 4:

                        mPager.setPageTransformer(true, new ForegroundToBackgroundTransformer());
                        Settings.setChangeStyle(4,HomeActivity.this);
                        break;

                    case 5:

                        mPager.setPageTransformer(true, new CubeInTransformer());
                        Settings.setChangeStyle(5,HomeActivity.this);
                        break;

                    case 6:

                        mPager.setPageTransformer(true, new CubeOutTransformer());
                        Settings.setChangeStyle(6,HomeActivity.this);
                        break;

                    case 7:

                        mPager.setPageTransformer(true, new FlipHorizontalTransformer());
                        Settings.setChangeStyle(7,HomeActivity.this);
                        break;

                    case 8:

                        mPager.setPageTransformer(true, new FlipVerticalTransformer());
                        Settings.setChangeStyle(8,HomeActivity.this);
                        break;

                    case 9:

                        mPager.setPageTransformer(true, new RotateDownTransformer());
                        Settings.setChangeStyle(9,HomeActivity.this);
                        break;

                    case 10:

                        mPager.setPageTransformer(true, new RotateUpTransformer());
                        Settings.setChangeStyle(10,HomeActivity.this);
                        break;

                    case 11:

                        mPager.setPageTransformer(true, new StackTransformer());
                        Settings.setChangeStyle(11,HomeActivity.this);
                        break;

                    case 12:

                        mPager.setPageTransformer(true, new TabletTransformer());
                        Settings.setChangeStyle(12,HomeActivity.this);
                        break;

                    case 13:

                        mPager.setPageTransformer(true, new ZoomInTransformer());
                        Settings.setChangeStyle(13,HomeActivity.this);
                        break;

                    case 14:

                        mPager.setPageTransformer(true, new ZoomOutTranformer());
                        Settings.setChangeStyle(14,HomeActivity.this);
                        break;

                    case 15:

                        mPager.setPageTransformer(true, new ZoomOutSlideTransformer());
                        Settings.setChangeStyle(15,HomeActivity.this);
                        break;

                    default:

                        break;

                }

                dialog.dismiss();

            }

        });

        // Set the negative/cancel button click listener

        builderSingle.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override

            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();

            }

        });

        builderSingle.create();

        builderSingle.show();
    }

    @Override
    protected void onDestroy() {

        // The field is set to null after unregistering, so the check in onResume re-registers the
        // receiver.
        if (appChangeReceiver != null) {
            try{
                HomeActivity.this.unregisterReceiver(appChangeReceiver);
                appChangeReceiver = null;
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // appsList is static and outlives this instance; clearing it leaves no old pages behind.
        appsList.clear();
        // Releases the Facebook interstitial if showFbFullAd ever created one.
        if ( interstitialAdFB != null ) {
            interstitialAdFB.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onError(Ad ad, AdError e) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    /**
     * Home, power, back, menu and search close the list window. Because hideMenu hides the window
     * only after 400 ms, a key pressed while the list is open only closes it; with the list
     * already gone, the key leaves editable mode or returns to page 1. These keys return false
     * without calling super.
     */
    @Override
    public boolean onKeyDown( int keycode, KeyEvent event ) {
        switch (keycode) {
            case KeyEvent.KEYCODE_HOME:
            case KeyEvent.KEYCODE_POWER:
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_SEARCH:

                hideMenu();

                if( appListWindow != null && appListWindow.getVisibility() == View.GONE) {
                    exitEditableMode();
                }
                return false;
        }
        return super.onKeyDown( keycode, event );
    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public boolean onLongClick(View v) {
        // A long press on a dock slot enters picking mode: the slot number goes into selectedTask,
        // and the list opens with the title shown, so the next grid tap is saved to that slot.
        taskMenuActive = true;
        switch ( v.getId() ) {
            case R.id.taskbar_1:
                selectedTask = 1;
                break;
            case R.id.taskbar_2:
                selectedTask = 2;
                break;
            case R.id.taskbar_3:
                selectedTask = 3;
                break;
            case R.id.taskbar_4:
                selectedTask = 4;
                break;
            case R.id.taskbar_5:
                selectedTask = 5;
                break;
        }
        showHideMenu();
        return true;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Any scroll state change, including the start of a drag, closes the list window.
        hideMenu();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int page) {

        // Runs before currentPage is updated, so exitEditableMode refreshes the page being left.
        if( HomeFragmentNew.isEditableMode) {
            exitEditableMode();
        }
        currentPage = page;
        hideMenu();
        // Page 0 is the settings page, where the indicator, the dock and the bottom handle are
        // hidden.
        if ( page == 0 ) {
            pageIndicator.setVisibility(View.INVISIBLE);
            bottomLayer.setVisibility(View.INVISIBLE);
            bottomSlideImage.setVisibility(View.INVISIBLE);
        } else {
            pageIndicator.setVisibility(View.VISIBLE);
            bottomLayer.setVisibility(View.VISIBLE);
            bottomSlideImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @TargetApi( Build.VERSION_CODES.M )
    @Override
    public void onRequestPermissionsResult( int requestCode, @NonNull String permissions[], @NonNull int[] grantResults ) {
        switch(requestCode) {
            case REQ_CODE_GALLERY_CAMERA:
                // Permissions left out of this request were already granted when it was made, so
                // each one starts as granted and only the answers received replace it. For
                // example, if only CAMERA was asked for and denied, the map holds READ and WRITE
                // as granted and CAMERA as denied, and the activity finishes.
                Map<String, Integer> perms = new HashMap<String, Integer>();
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED );
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED );
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED );
                // permissions and grantResults are parallel arrays; the i-th answer belongs to the
                // i-th name.
                for ( int i = 0; i < permissions.length; i++ )
                    perms.put( permissions[i], grantResults[i] );
                if ( perms.get( Manifest.permission.READ_EXTERNAL_STORAGE ) == PackageManager.PERMISSION_GRANTED && perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        &&  perms.get( Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    // All Permissions Granted
                } else {
                    if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
                        Toast.makeText(getApplicationContext(), "My App cannot run without Storage Permissions.\nRelaunch My App or allow permissions in Applications Settings", Toast.LENGTH_LONG).show();
                        finish();
                    }
                }
                break;
            // Code 102 reopens the write-settings screen while writing settings is still not
            // allowed.
            case 102:
                if (!android.provider.Settings.System.canWrite(this)) {
                    Intent intent = new Intent( android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS,
                            Uri.parse("package:" + getPackageName() ) );
                    startActivityForResult(intent, 102);
                }
                break;
            default:
                super.onRequestPermissionsResult( requestCode, permissions, grantResults );
        }
    }

    @Override
    protected void onResume() {

        // Re-registers the receiver when onDestroy has set the field to null.
        if(appChangeReceiver == null){
            appInstallReceiver();
        }
        resumeCount++;

        // Back on the settings page, the settings fragment's image and the blurred search
        // background are reloaded. getItem returns a SettingsFragment for position 0, so the cast
        // matches that page.
        if ( mPager != null && currentPage == 0 ) {
            SettingsFragment settingsFragment = (SettingsFragment) mPager.getAdapter().instantiateItem(mPager, currentPage);
            if ( settingsFragment != null ) {
                settingsFragment.changeImage();
                setSearchBackground();
                mPagerAdapter.notifyDataSetChanged();
            }
        }
        super.onResume();
    }
    @Override
    protected void onStart() {
        super.onStart();
    }
    @Override
    protected void onStop() {
        super.onStop();
    }
    /**
     * Position 0 is a new SettingsFragment, and position p is the HomeFragmentNew for appsList
     * index p - 1. For example, the two AppAttributes pages plus 40 eligible launcher apps in
     * pages of 16, 16 and 8 give an appsList size of 5 and 6 pager pages.
     */
    public class ScreenSlidePagerAdapter extends FragmentPagerAdapter {

        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public int getCount() {
            return appsList.size() + 1;
        }
        @Override
        public Fragment getItem(int position) {
            if ( position == 0 )
                return new SettingsFragment();
            else
                return HomeFragmentNew.create( position - 1 );
        }
    }
    /**
     * Entry point for choosing the page transition; it opens the style dialog.
     */
    public void setViewPaggerStyle(){

        onCreateDialogSingleChoice();
    }
    /**
     * Shows the AdMob interstitial only when one has loaded; otherwise it does nothing.
     */
    public void showAdmobIntrestitial(){

        if( mInterstitialAd != null && mInterstitialAd.isLoaded() ) {
            mInterstitialAd.show();
        }
    }
    /**
     * Each call releases the previous Facebook interstitial, then builds and loads a new one.
     * onAdLoaded then shows it.
     */
    public void showFbFullAd(){

        if ( interstitialAdFB != null ) {
            interstitialAdFB.destroy();
        }
        // The placement ID is read through Common.getPrefString under a key from
        // SecureEnvironment, as for the AdMob unit.
        interstitialAdFB = new InterstitialAd(HomeActivity.this, Common.getPrefString(HomeActivity.this, SecureEnvironment.getString("fb_inter")));
// Set the adListener
        interstitialAdFB.setAdListener(HomeActivity.this);
// Start loading the ad
        interstitialAdFB.loadAd();

    }
    /**
     * Shows the slide-in list. The title appears only in picking mode, and the slide-in animation
     * plays only when the window was not already visible.
     */
    public void showHideMenu(){
        if( taskMenuActive ) {
            titleText.setVisibility( View.VISIBLE );
        }
        if ( appListWindow.getVisibility() != View.VISIBLE ) {
            appListWindow.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translate_in));
            appListWindow.setVisibility( View.VISIBLE );
        }
    }
    /**
     * Called last in onCreate: builds the show-on-load AdMob interstitial and requests an ad for
     * it.
     */
    public void showloadadmob(){

        loadadmob(this);
        loadadmob1();
    }
}
