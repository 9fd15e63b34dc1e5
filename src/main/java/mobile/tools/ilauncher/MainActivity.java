/*
 * Startup activity that sets the device wallpaper from the stored background path, then opens
 * HomeActivity and finishes itself. If loading from the saved path gives no bitmap, it loads again
 * with the second argument set to true. With no saved path, only that second form runs. An
 * IOException from the load or the wallpaper call is printed and skipped.
 */
package mobile.tools.ilauncher;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import java.io.IOException;

import mobile.tools.ilauncher.background.Utils;

public class MainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WallpaperManager wmanager = WallpaperManager.getInstance(getApplicationContext());
		try {
			Bitmap bitmap = null;
			Utils utils = new Utils(this);
			String imageUrl = Settings.getBackgroundImagePath(getApplicationContext());
			if (imageUrl != null) {
				bitmap = utils.loadImageFromStorage(imageUrl, false, R.drawable.wp_1);
				if (bitmap == null) {
					bitmap = utils.loadImageFromStorage(imageUrl, true, R.drawable.wp_1);
				}
			} else {
				bitmap = utils.loadImageFromStorage(imageUrl, true, R.drawable.wp_1);
			}
			wmanager.setBitmap(bitmap);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The home screen opens whether or not the wallpaper could be set.
		Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
		startActivity(intent);
		this.finish();
	} 

	@Override
	protected void onStart() {
		super.onStart();

	}

	// activity in background.
	@Override
	protected void onStop() {
		super.onStop();
	}
}
