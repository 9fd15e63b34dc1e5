/*
 * Turns a fixed package list into the first two home pages. Each listed package is queried for a
 * launcher activity, and its first match becomes an AppDetail. That AppDetail goes on appsA while
 * appsA holds fewer than 16, then on appsB. Installed apps are never scanned, so order follows the
 * list.
 */
package mobile.tools.ilauncher;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps of the first two home pages: the installed launcher apps among the featured packages
 * that loadApps keeps off the later pages, in this list's order, at most 16 on appsA and the rest
 * on appsB.
 */
public class AppAttributes {

	/**
	 * The order here decides which apps fill appsA and which spill onto appsB.
	 */
	private static final String[] FEATURED_PACKAGES = {"com.google.android.apps.messaging", "com.viber.voip",
			"jp.naver.line.android", "com.android.vending", "com.facebook.katana", "com.android.chrome",
			"com.skype.raider", "com.whatsapp", "com.google.android.talk", "com.google.android.apps.photos",
			"com.google.android.GoogleCamera", "com.surpax.ledflashlight.panel", "com.estrongs.android.pop",
			"com.google.android.deskclock", "com.mxtech.videoplayer.ad", "com.imo.android.imoim",
			"com.facebook.orca", "com.google.android.music", "com.twitter.android",
			"com.real.world.football.soccer", "com.android.settings", "com.google.android.gm",
			"com.google.android.youtube", "com.google.android.apps.docs", "com.google.android.apps.plus",
			"com.dropbox.android", "com.google.android.apps.maps", "com.android2.calculator3",
			"com.adobe.reader", "com.infraware.office.link"};

	public ArrayList<AppDetail> appsA = new ArrayList<>();
	public ArrayList<AppDetail> appsB = new ArrayList<>();

	public AppAttributes(Context context) {
		PackageManager pm = context.getPackageManager();
		for (String packageName : FEATURED_PACKAGES) {
			Intent intent = new Intent(Intent.ACTION_MAIN, null);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setPackage(packageName);
			List<ResolveInfo> activities = pm.queryIntentActivities(intent, 0);
			// A package that is missing or has no launcher activity gives an empty result and
			// takes no slot.
			if (activities.isEmpty())
				continue;
			// When a package has several launcher activities, only the first match is kept.
			ResolveInfo ri = activities.get(0);
			AppDetail app = new AppDetail();
			app.appName = ri.loadLabel(pm);
			app.packageName = ri.activityInfo.packageName;
			app.icon = ri.activityInfo.loadIcon(pm);
			// Set whenever the FLAG_SYSTEM bit is in the owning application's flags.
			app.isSystemApp = (ri.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
			(appsA.size() < 16 ? appsA : appsB).add(app);
		}
	}
}
