/*
 * Drives the launcher end to end under Robolectric. Each test installs six system apps and twelve
 * user apps, starts HomeActivity, and acts through clicks, dispatched touch events, dialogs and
 * activity results. It then checks the stored Settings, the pages' app lists and the intents the
 * activity started. The touch helpers assume four 80 px cells a row, so every tap and drag point
 * comes from center. After each test the static edit flag is cleared and the activity torn down,
 * so no test inherits the last one's state.
 */
package mobile.tools.ilauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.SearchManager;
import android.app.WallpaperManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.provider.ContactsContract;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.ToxicBakery.viewpager.transforms.DepthPageTransformer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import java.util.concurrent.TimeUnit;

import org.askerov.dynamicgrid.DynamicGridView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.Util;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * Kept so closeHome can tear the activity down and tests can pause and resume it.
     */
    private Application app;
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    /**
     * Runs before each test, so every test sees the same 18 installed apps besides the launcher
     * itself.
     */
    @Before
    public void installApps() {
        app = RuntimeEnvironment.getApplication();
        // The last argument is true for the apps that edit mode later refuses to uninstall as
        // system apps.
        TestApps.install(app, "Phone", "com.android.dialer", true);
        TestApps.install(app, "Contacts", "com.android.contacts", true);
        TestApps.install(app, "Browser", "com.android.browser", true);
        TestApps.install(app, "Play Store", "com.android.vending", true);
        TestApps.install(app, "Calculator", "com.android.calculator2", true);
        TestApps.install(app, "Camera", "com.android.camera2", true);
        // With the others these fill one page of 16 and put two on the next.
        for (int i = 0; i < 12; i++)
            TestApps.install(app, "Notes " + i, "com.example.notes" + i, false);
    }

    @After
    public void closeHome() {
        // The flag is static, so without this reset a test that enters edit mode would leave it on
        // for the next one.
        HomeFragmentNew.isEditableMode = false;
        if (controller != null)
            controller.pause().stop().destroy();
    }

    private HomeActivity startHome() {
        // setup takes the activity through create, start and resume, as a real launch would.
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        // Runs what setup posted to the main looper before the test reads any view.
        ShadowLooper.idleMainLooper();
        // The settings screens that onCreate asks for.
        while (shadowOf(home).getNextStartedActivityForResult() != null || shadowOf(home).getNextStartedActivity() != null) {
        }
        // The started-activity queues are now empty, so nextStarted only sees what the test itself
        // triggers.
        return home;
    }

    private HomeFragmentNew page(int position) {
        ViewPager pager = home.findViewById(R.id.pagerView);
        // instantiateItem returns the fragment already added for that position when there is one,
        // so the test reaches the live page rather than a fresh copy.
        return (HomeFragmentNew) ((FragmentPagerAdapter) pager.getAdapter()).instantiateItem(pager, position);
    }

    /** Writes a PNG picture of the given size, as a gallery would hold it. */
    private static byte[] picture(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Only the decoded width is checked later, so the pixels are left as created.
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Native graphics make compress and decode work on real bitmaps, which the width checks rely
     * on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void homeEntrySetsTheWallpaperAndOpensHome() throws Exception {
        WallpaperManager wallpaper = WallpaperManager.getInstance(app);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no stored path, the wallpaper comes from the default drawable; the stored 30 px
        // picture below replaces it.
        assertEquals(90, shadowOf(wallpaper).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
        // MainActivity hands off to HomeActivity and finishes itself.
        assertEquals(HomeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());

        File file = new File(app.getFilesDir(), "picture");
        Files.write(file.toPath(), picture(30, 20));
        Settings.setBackgroundImagePath(file.getPath(), app);
        // A new MainActivity reads the stored path when it is created, so the wallpaper now
        // follows the 30 by 20 picture.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(30, shadowOf(wallpaper).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
    }

    /** A wallpaper service whose writes fail. */
    @Implements(WallpaperManager.class)
    public static class FailingWallpaperManager extends ShadowWallpaperManager {
        @Implementation
        @Override
        protected int setBitmap(Bitmap fullImage, Rect visibleCropHint, boolean allowBackup, int which) {
            // sneakyThrow lets the checked IOException leave a method that does not declare it.
            throw Util.sneakyThrow(new IOException("write failed"));
        }
    }

    @Test
    @Config(shadows = FailingWallpaperManager.class)
    public void homeEntryOpensHomeWhenTheWallpaperCannotBeSet() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Home still opens and MainActivity still finishes, so a failed wallpaper write does not
        // stop the handoff.
        assertEquals(HomeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void settingsPageStoresThePictureAndTheStyle() throws Exception {
        startHome();
        // Page 0 is the settings page, so showPage returns null here.
        showPage(0);
        home.findViewById(R.id.choose_background).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        Uri chosen = Uri.parse("content://media/external/images/media/7");
        // The content resolver will hand out these bytes for the chosen URI, standing in for the
        // gallery's file.
        shadowOf(app.getContentResolver()).registerInputStream(chosen, new ByteArrayInputStream(picture(30, 20)));
        // The result goes to the fragment's onActivityResult, which copies the picture into the
        // app's files.
        shadowOf(home).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(chosen));
        assertTrue(new File(Settings.getBackgroundImagePath(app)).exists());
        // onResume reloads the preview and the window background from the stored path.
        controller.pause().resume();
        ImageView preview = home.findViewById(R.id.background_preview);
        assertEquals(30, ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth());
        ImageView background = home.findViewById(R.id.img_background);
        assertEquals(30, ((BitmapDrawable) background.getDrawable()).getBitmap().getWidth());

        home.findViewById(R.id.change_style).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the style at index 3; only the positive button stores it and swaps the pager's
        // transformer.
        dialog.getListView().performItemClick(null, 3, 3);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(3, Settings.getChangeStyle(app));
        ViewPager pager = home.findViewById(R.id.pagerView);
        // ViewPager has no getter for its transformer, so the private field is read by reflection.
        Object transformer = ReflectionHelpers.getField(pager, "mPageTransformer");
        assertTrue(transformer instanceof DepthPageTransformer);

        home.findViewById(R.id.change_style).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // A different style is picked and then cancelled, so the stored style and the transformer
        // object must stay as they were.
        dialog.getListView().performItemClick(null, 5, 5);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(3, Settings.getChangeStyle(app));
        assertSame(transformer, ReflectionHelpers.getField(pager, "mPageTransformer"));
    }

    @Test
    public void quickSettingsToggleAndOpen() {
        startHome();
        // Opens the quick-settings sheet as a dialog.
        home.findViewById(R.id.imageSlide1).performClick();
        ShadowLooper.idleMainLooper();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ContentResolver resolver = app.getContentResolver();

        ImageView flight = sheet.findViewById(R.id.flightmode);
        flight.performClick();
        // Airplane mode is written to the global setting and announced with a broadcast whose
        // state extra is true.
        assertEquals(1, android.provider.Settings.Global.getInt(resolver, android.provider.Settings.Global.AIRPLANE_MODE_ON, 0));
        assertEquals(R.drawable.flightmode_white, shadowOf(flight.getDrawable()).getCreatedFromResId());
        Intent airplane = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(Intent.ACTION_AIRPLANE_MODE_CHANGED, airplane.getAction());
        assertTrue(airplane.getBooleanExtra("state", false));

        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // The shadow's starting state is not assumed; the click must flip whatever it was.
        boolean wifiWas = wifi.isWifiEnabled();
        sheet.findViewById(R.id.wifi).performClick();
        assertEquals(!wifiWas, wifi.isWifiEnabled());

        boolean bluetoothWas = BluetoothAdapter.getDefaultAdapter().isEnabled();
        ImageView bluetooth = sheet.findViewById(R.id.bluetooth);
        bluetooth.performClick();
        assertEquals(!bluetoothWas, BluetoothAdapter.getDefaultAdapter().isEnabled());
        // The same picture as updateUI gives the new state.
        assertEquals(bluetoothWas ? R.drawable.bluetooth_black : R.drawable.bluetooth_white, shadowOf(bluetooth.getDrawable()).getCreatedFromResId());

        ImageView brightness = sheet.findViewById(R.id.autobrightness);
        brightness.performClick();
        // The auto-brightness button writes full brightness, 255, and switches its icon.
        assertEquals(255, android.provider.Settings.System.getInt(resolver, android.provider.Settings.System.SCREEN_BRIGHTNESS, 0));
        assertEquals(R.drawable.moon_black, shadowOf(brightness.getDrawable()).getCreatedFromResId());
        ((SeekBar) sheet.findViewById(R.id.brightSeek)).setProgress(100);
        assertEquals(100, android.provider.Settings.System.getInt(resolver, android.provider.Settings.System.SCREEN_BRIGHTNESS, 0));

        sheet.findViewById(R.id.rotation).performClick();
        assertEquals(1, android.provider.Settings.System.getInt(resolver, android.provider.Settings.System.ACCELEROMETER_ROTATION, 0));

        // The shortcut buttons start a capture intent and launch the calculator and store
        // packages.
        sheet.findViewById(R.id.camera).performClick();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, nextStarted().getAction());
        sheet.findViewById(R.id.calculator).performClick();
        assertEquals("com.android.calculator2", nextStarted().getPackage());
        sheet.findViewById(R.id.playstore).performClick();
        assertEquals("com.android.vending", nextStarted().getPackage());
        sheet.findViewById(R.id.exit).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void pagesHoldSettingsFeaturedAndSixteenAppsAPage() {
        startHome();
        ViewPager pager = home.findViewById(R.id.pagerView);
        // 19 launcher apps: one featured, the app itself among the rest, 18 on pages of 16.
        assertEquals(4, HomeActivity.appsList.size());
        // Five pages: the settings page plus one for each of the four app lists.
        assertEquals(5, pager.getAdapter().getCount());
        assertTrue(((FragmentPagerAdapter) pager.getAdapter()).getItem(0) instanceof SettingsFragment);
        // Play Store is the only featured package installed, so the first list holds it alone and
        // the second stays empty.
        assertEquals("com.android.vending", HomeActivity.appsList.get(0).get(0).packageName);
        assertEquals(0, HomeActivity.appsList.get(1).size());
        // The other 18 apps, the launcher included, fill 16 on one page and 2 on the next.
        assertEquals(16, HomeActivity.appsList.get(2).size());
        assertEquals(2, HomeActivity.appsList.get(3).size());
        // Home opens on the first app page, not on settings.
        assertEquals(1, pager.getCurrentItem());
        // Dock slots hold either a package name or an intent action; these are the defaults the
        // first load writes.
        assertEquals("com.android.dialer", Settings.getTaskOne(app));
        assertEquals(Intent.ACTION_WEB_SEARCH, Settings.getTaskFour(app));
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, Settings.getTaskFive(app));
    }

    @Test
    public void laterLoadsKeepTheStoredDock() {
        startHome();
        // A stored slot must survive a full restart, since the first-time defaults are written
        // only once.
        Settings.setTaskFour("com.example.notes3", app);
        controller.pause().stop().destroy();
        startHome();
        assertEquals("com.example.notes3", Settings.getTaskFour(app));
        AppDetail notes = HomeActivity.apps.get(indexOf(HomeActivity.apps, "com.example.notes3"));
        // The dock shows the very Drawable held by the app's AppDetail, not a copy.
        assertSame(notes.icon, ((ImageView) home.findViewById(R.id.taskbar_4)).getDrawable());
    }

    @Test
    public void tapOpensTheAppOrTheNotFoundDialog() {
        startHome();
        HomeFragmentNew page = showPage(3);
        // A tap on an installed app launches its package.
        tap(page, indexOf(page.apps, "com.example.notes0"));
        assertEquals("com.example.notes0", nextStarted().getComponent().getPackageName());

        // The index is taken before the uninstall, because the page keeps the stale entry at that
        // position.
        int missing = indexOf(page.apps, "com.example.notes1");
        TestApps.uninstall(app, "com.example.notes1");
        tap(page, missing);
        shadowOf(ShadowDialog.getLatestDialog()).clickOn(R.id.dialog_ok);
        // OK on the not-found dialog opens the app's market page.
        assertEquals("market://details?id=com.example.notes1", nextStarted().getDataString());

        // With no active network, OK shows a toast and starts nothing.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tap(page, missing);
        shadowOf(ShadowDialog.getLatestDialog()).clickOn(R.id.dialog_ok);
        assertEquals("Internet is not available", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        tap(page, missing);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel only closes the dialog.
        shadowOf(dialog).clickOn(R.id.dialog_cancel);
        assertFalse(dialog.isShowing());
        assertNull(nextStarted());
    }

    @Test
    public void pickedAppTakesTheMissingAppsPlace() {
        startHome();
        HomeFragmentNew page = showPage(3);
        int missing = indexOf(page.apps, "com.example.notes1");
        TestApps.uninstall(app, "com.example.notes1");
        tap(page, missing);
        // Choosing another app opens the picker for a result.
        shadowOf(ShadowDialog.getLatestDialog()).clickOn(R.id.change_app);
        Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(ActivityAppsList.class.getName(), request.getComponent().getClassName());

        // The picker is built with the request intent, as the system would launch it.
        ActivityAppsList picker = Robolectric.buildActivity(ActivityAppsList.class, request).setup().get();
        // The grid is the picker's only content view, and its positions match HomeActivity.apps.
        GridView grid = (GridView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        int calculator = indexOf(HomeActivity.apps, "com.android.calculator2");
        grid.performItemClick(null, calculator, calculator);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

        // Feeding the picker's result back replaces the missing entry at the same index and
        // rebuilds the page's views, so the child count matches the list.
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("com.android.calculator2", page.apps.get(missing).packageName);
        assertEquals(page.apps.size(), page.gridView.getChildCount());
    }

    @Test
    public void pickerEditModeCrossOpensUninstall() {
        startHome();
        ActivityAppsList picker = Robolectric.buildActivity(ActivityAppsList.class).setup().get();
        DynamicGridView grid = (DynamicGridView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        // The long-click listener is called directly to turn on edit mode without a timed gesture.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        assertTrue(grid.isEditMode());
        // A freshly built item view reflects the adapter's edit flag, so its cross shows.
        View item = grid.getAdapter().getView(0, null, grid);
        View cross = item.findViewById(R.id.imageCross);
        assertEquals(View.VISIBLE, cross.getVisibility());
        cross.performClick();
        Intent uninstall = shadowOf(picker).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        // The cross asks to delete the package of the item at that position.
        assertEquals("package:" + HomeActivity.apps.get(0).packageName, uninstall.getDataString());
    }

    @Test
    public void editModeUninstallsUserAppsOnlyAndBackLeavesIt() {
        startHome();
        HomeFragmentNew page = showPage(3);
        // After the long press the finger lifts at the same point, so the drop targets the pressed
        // cell itself, nothing moves, and edit mode stays on.
        longPress(page, 0);
        touch(page.gridView, MotionEvent.ACTION_UP, 40, 40, 0, SystemClock.uptimeMillis());
        assertTrue(HomeFragmentNew.isEditableMode);

        // In edit mode a tap on a user app asks to delete it instead of launching it.
        tap(page, indexOf(page.apps, "com.example.notes2"));
        Intent uninstall = nextStarted();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.notes2", uninstall.getDataString());

        tap(page, indexOf(page.apps, "com.android.dialer"));
        // A system app only gets a toast; the text keeps its trailing space.
        assertEquals("System App ", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        // Back leaves edit mode.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(HomeFragmentNew.isEditableMode);
        // Keys the home screen does not handle, such as volume, go on to the default handling.
        assertFalse(home.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
    }

    @Test
    public void pageChangeLeavesEditMode() {
        startHome();
        HomeFragmentNew page = showPage(3);
        longPress(page, 0);
        assertTrue(HomeFragmentNew.isEditableMode);
        // Moving to another page turns edit mode off.
        showPage(4);
        assertFalse(HomeFragmentNew.isEditableMode);
    }

    @Test
    public void dragMovesTheAppOnItsPage() {
        startHome();
        HomeFragmentNew page = showPage(3);
        AppDetail first = page.apps.get(0);
        longPress(page, 0);
        View firstView = page.gridView.getChildAt(0);
        long now = SystemClock.uptimeMillis();
        // center(2), center(1) is 200, 120: column 2 of row 1, cell 1 * 4 + 2 = 6, so the drop
        // moves item 0 to index 6.
        touch(page.gridView, MotionEvent.ACTION_MOVE, center(2), center(1), now, now);
        touch(page.gridView, MotionEvent.ACTION_UP, center(2), center(1), now, now + 10);
        // The page's list and the grid's child views must both be reordered.
        assertSame(first, page.apps.get(6));
        assertSame(firstView, page.gridView.getChildAt(6));
    }

    @Test
    public void downwardFlingOpensTheAppWindow() {
        startHome();
        HomeFragmentNew page = showPage(3);
        View window = home.findViewById(R.id.mainLinear_layout);
        // An upward fling and a short 80 px downward one must both leave the window closed.
        fling(page, 300, 40);
        fling(page, 40, 120);
        assertEquals(View.GONE, window.getVisibility());
        // Only a long downward fling opens it.
        fling(page, 40, 300);
        assertEquals(View.VISIBLE, window.getVisibility());
    }

    private static void fling(HomeFragmentNew page, float fromY, float toY) {
        // Advances the clock a second first, so anything the previous gesture posted has run
        // before this one starts.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        long now = SystemClock.uptimeMillis();
        touch(page.gridView, MotionEvent.ACTION_DOWN, 40, fromY, now, now);
        // Each move passes the touch slop, so the grid drops its pending long press and the UP
        // does not count as a tap.
        touch(page.gridView, MotionEvent.ACTION_MOVE, 40, fromY + (toY - fromY) / 3, now, now + 10);
        touch(page.gridView, MotionEvent.ACTION_MOVE, 40, fromY + (toY - fromY) * 2 / 3, now, now + 20);
        touch(page.gridView, MotionEvent.ACTION_UP, 40, toY, now, now + 30);
    }

    @Test
    public void appWindowFiltersSearchesOpensAndUninstalls() {
        startHome();
        // Opens the app window directly, without a gesture.
        home.showHideMenu();
        EditText search = home.findViewById(R.id.search_field);
        GridView list = home.findViewById(R.id.apps_list_window);
        search.setText("ca");
        // "ca" matches two of the installed labels.
        assertEquals(2, list.getAdapter().getCount());
        // Enter turns typing off; a tap on the field turns it back on.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertFalse(search.onCheckIsTextEditor());
        search.performClick();
        assertTrue(search.onCheckIsTextEditor());
        // The search link sends the typed text as a web-search query.
        home.findViewById(R.id.textViewGoogleSearch).performClick();
        Intent webSearch = nextStarted();
        assertEquals(Intent.ACTION_WEB_SEARCH, webSearch.getAction());
        assertEquals("ca", webSearch.getStringExtra(SearchManager.QUERY));

        // Calculator is the first match of the filtered list.
        list.performItemClick(null, 0, 0);
        assertEquals("com.android.calculator2", nextStarted().getPackage());
        // An empty filter shows every app again.
        search.setText("");
        assertEquals(HomeActivity.apps.size(), list.getAdapter().getCount());

        int notes = indexOf(HomeActivity.apps, "com.example.notes5");
        // With the filter cleared, list positions equal indexes in HomeActivity.apps.
        list.getOnItemLongClickListener().onItemLongClick(list, null, notes, notes);
        ShadowActivity.IntentForResult uninstall = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.intent.getAction());
        TestApps.uninstall(app, "com.example.notes5");
        // After the uninstall result, the app is gone from the shared list.
        shadowOf(home).receiveResult(uninstall.intent, Activity.RESULT_OK, null);
        assertEquals(-1, indexOf(HomeActivity.apps, "com.example.notes5"));
    }

    @Test
    public void dockOpensSlotsWithFallbacksAndStoresANewApp() {
        startHome();
        home.findViewById(R.id.taskbar_1).performClick();
        assertEquals("com.android.dialer", nextStarted().getPackage());
        // With contacts uninstalled, slot two falls back to the contacts URI.
        TestApps.uninstall(app, "com.android.contacts");
        home.findViewById(R.id.taskbar_2).performClick();
        assertEquals(ContactsContract.Contacts.CONTENT_URI, nextStarted().getData());
        home.findViewById(R.id.taskbar_4).performClick();
        assertEquals(Intent.ACTION_WEB_SEARCH, nextStarted().getAction());
        home.findViewById(R.id.taskbar_5).performClick();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, nextStarted().getAction());

        // A long press on a dock slot opens the app window in pick mode, with its title shown.
        home.findViewById(R.id.taskbar_3).performLongClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.title).getVisibility());
        GridView list = home.findViewById(R.id.apps_list_window);
        int notes = indexOf(HomeActivity.apps, "com.example.notes4");
        // Picking an app stores its package in that slot and shows its icon there.
        list.performItemClick(null, notes, notes);
        assertEquals("com.example.notes4", Settings.getTaskThree(app));
        assertSame(HomeActivity.apps.get(notes).icon, ((ImageView) home.findViewById(R.id.taskbar_3)).getDrawable());
    }

    @Test
    public void packageBroadcastReloadsThePages() {
        startHome();
        TestApps.install(app, "Maps", "com.example.maps", false);
        // Robolectric registers the manifest's filter without its package scheme, so the broadcast
        // that reaches the receiver here carries no data.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED));
        // Runs the receiver and the reload it asks for.
        ShadowLooper.idleMainLooper();
        assertTrue(indexOf(HomeActivity.apps, "com.example.maps") >= 0);
    }

    private HomeFragmentNew showPage(int position) {
        ((ViewPager) home.findViewById(R.id.pagerView)).setCurrentItem(position, false);
        ShadowLooper.idleMainLooper();
        // The settings page is not a HomeFragmentNew, so position 0 gives null.
        return position == 0 ? null : page(position);
    }

    private static void touch(View view, int action, float x, float y, long downTime, long eventTime) {
        // Each event is recycled right after dispatch; the view must not keep it.
        MotionEvent event = MotionEvent.obtain(downTime, eventTime, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static float center(int index) {
        // Cell centres on the 80 px grid: index 2 gives 200.
        return index * 80 + 40;
    }

    /** Taps the cell of the page's app at index: four 80 px cells a row on a 320 px screen. */
    private static void tap(HomeFragmentNew page, int index) {
        long now = SystemClock.uptimeMillis();
        touch(page.gridView, MotionEvent.ACTION_DOWN, center(index % 4), center(index / 4), now, now);
        // The UP comes 50 ms later, well inside the long-press timeout, so the grid counts it as a
        // tap.
        touch(page.gridView, MotionEvent.ACTION_UP, center(index % 4), center(index / 4), now, now + 50);
    }

    private static void longPress(HomeFragmentNew page, int index) {
        long now = SystemClock.uptimeMillis();
        touch(page.gridView, MotionEvent.ACTION_DOWN, center(index % 4), center(index / 4), now, now);
        // Idling just past the timeout runs the grid's posted long-press task; no UP is sent, so
        // the drag stays open for the caller.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 10, TimeUnit.MILLISECONDS);
    }

    private static int indexOf(java.util.List<AppDetail> apps, String packageName) {
        for (int i = 0; i < apps.size(); i++)
            if (apps.get(i).packageName.toString().equals(packageName))
                return i;
        // -1 when no app has that package.
        return -1;
    }

    private Intent nextStarted() {
        // Each call takes one entry off the queue, so it gives null once nothing new was started.
        return shadowOf(home).getNextStartedActivity();
    }
}
