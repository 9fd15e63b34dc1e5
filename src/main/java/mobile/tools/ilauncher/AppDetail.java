package mobile.tools.ilauncher;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * One launcher app as the pages, the dock and the app window show it; appBitmap caches the tile
 * that HomeFragmentNew draws for it.
 */
public class AppDetail {
	CharSequence appName;
	CharSequence packageName;
	Drawable icon;
	int bGColor;
	boolean isSystemApp;
	Bitmap appBitmap;
}
