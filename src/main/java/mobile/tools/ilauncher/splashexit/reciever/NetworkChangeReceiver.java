/*
 * Relays each received broadcast to the splash or exit activity held by the receiver by calling
 * its setNetworkdetail method, ignoring the broadcast's own context and intent.
 */
package mobile.tools.ilauncher.splashexit.reciever;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import mobile.tools.ilauncher.splashexit.activity.ExitActivity;
import mobile.tools.ilauncher.splashexit.activity.SplashActivity;

public class NetworkChangeReceiver extends WakefulBroadcastReceiver {
	/**
	 * Stays null after the no-argument constructor, and then onReceive does nothing, since
	 * instanceof is false for null.
	 */
	Context activityContext;

	public NetworkChangeReceiver() {
	}

	public NetworkChangeReceiver(Context activityContext) {
		this.activityContext = activityContext;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Forward the network change to the activity that registered this receiver
		if (activityContext instanceof SplashActivity) {
			((SplashActivity) activityContext).setNetworkdetail();
		} else if (activityContext instanceof ExitActivity) {
			((ExitActivity) activityContext).setNetworkdetail();
		}
	}
}
