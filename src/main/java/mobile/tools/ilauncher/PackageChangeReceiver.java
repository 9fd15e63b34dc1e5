package mobile.tools.ilauncher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The manifest's receiver of packages added, installed and removed: it hands each broadcast to
 * HomeActivity.receiveBroadCast, which tells the home screen to reload its pages.
 */
public class PackageChangeReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		HomeActivity.receiveBroadCast(context, intent);
	}
}
