/*
 * Adds and removes fake apps in Robolectric's shadow package manager so that launcher queries see
 * them. install makes one ApplicationInfo, shared by a PackageInfo and a single ActivityInfo named
 * packageName + ".Main", and gives that activity a MAIN/LAUNCHER intent filter. uninstall rebuilds
 * the same component name to clear the filter, so both methods rely on that naming rule.
 */
package mobile.tools.ilauncher;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

/**
 * Installs launcher apps into Robolectric's package manager, as a device has them.
 */
public class TestApps {
    public static void install(Context context, String label, String packageName, boolean system) {
        ApplicationInfo application = new ApplicationInfo();
        application.packageName = packageName;
        application.nonLocalizedLabel = label;
        // The system flag is the only flag set. Apps installed with system false have no flags at
        // all.
        application.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        ActivityInfo activity = new ActivityInfo();
        activity.name = packageName + ".Main";
        activity.packageName = packageName;
        activity.applicationInfo = application;
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = application;
        // The package is installed before its activity is added and the filter is attached to the
        // activity.
        shadowOf(context.getPackageManager()).installPackage(info);
        shadowOf(context.getPackageManager()).addOrUpdateActivity(activity);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(new ComponentName(packageName, activity.name), filter);
    }

    public static void uninstall(Context context, String packageName) {
        shadowOf(context.getPackageManager()).clearIntentFilterForActivity(new ComponentName(packageName, packageName + ".Main"));
        shadowOf(context.getPackageManager()).removePackage(packageName);
    }
}
