package mobile.tools.ilauncher.background;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Loads the launcher's background picture.
 */
public class Utils {

	private Context context;

	public Utils(Context context) {
		this.context = context;
	}

	/**
	 * With useDefault, the bitmap of drawable resId; otherwise the bitmap decoded from the file at
	 * path, or null when there is none.
	 */
	public Bitmap loadImageFromStorage(String path, boolean useDefault, int resId) {
		if (useDefault)
			return BitmapFactory.decodeResource(context.getResources(), resId);
		return BitmapFactory.decodeFile(path);
	}
}
