/*
 * Installs fake apps into the package manager and starts the launcher the way a device does. Each
 * activity is found by resolving an intent against the manifest: first the launcher icon's entry,
 * then the home entry. The home activity is built from the intent that MainActivity itself
 * started. Each screen is then dumped as its visible texts and as a PNG. HomeActivity.appsList is
 * a static that is read once HomeActivity is set up, so the printed pages show the apps installed
 * first.
 */
package mobile.tools.ilauncher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (README): starts the app in Robolectric as a device would, prints what each
 * screen shows and writes a screenshot of each under target/. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String[][] apps = {{"Phone", "com.android.dialer"}, {"Contacts", "com.android.contacts"},
                {"Browser", "com.android.browser"}, {"Camera", "com.android.camera2"},
                {"Calculator", "com.android.calculator2"}, {"Play Store", "com.android.vending"},
                {"Notes", "com.example.notes"}};
        // Only packages under com.example are installed without the system flag, so Notes is the
        // one non-system app here.
        for (String[] app : apps)
            TestApps.install(context, app[0], app[1], !app[1].startsWith("com.example"));

        // The launcher icon.
        show(start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())), "splash");

        // The home button: MainActivity sets the wallpaper and opens HomeActivity.
        Activity main = start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setPackage(context.getPackageName()));
        // getNextStartedActivity returns the intent that MainActivity started during setup, and
        // start then resolves and builds that activity.
        Activity homeActivity = start(shadowOf(main).getNextStartedActivity());
        // appsList holds one list of AppDetail per home page. Pages are printed numbered from 1.
        for (int page = 0; page < HomeActivity.appsList.size(); page++) {
            StringBuilder labels = new StringBuilder();
            for (AppDetail app : HomeActivity.appsList.get(page))
                labels.append(" [").append(app.appName).append(']');
            System.out.println("home page " + (page + 1) + ":" + labels);
        }
        show(homeActivity, "home");
    }

    /** Starts the activity that the intent resolves to in the manifest. */
    private static Activity start(Intent intent) throws Exception {
        // If no activity in the manifest matches the intent, resolveActivity returns null and this
        // line throws, ending the run.
        String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        System.out.println("starting " + name);
        // setup() takes the activity through create, start and resume and makes it visible before
        // it is returned.
        return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
    }

    private static void show(Activity activity, String name) throws Exception {
        // Runs the work posted to the main looper so that layout and handler updates land before
        // the texts and pixels are read.
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println(name + " screen shows:" + texts);
        // The bitmap matches the laid-out decor view, and Bitmap.createBitmap throws if either
        // size is zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        // The path is relative to the working directory, and the target directory must already
        // exist for the stream to open.
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file);
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // A view that is not VISIBLE is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.append(" [").append(((TextView) view).getText()).append(']');
        // Children are visited depth first in child order, so the texts appear in layout order.
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
    }
}
