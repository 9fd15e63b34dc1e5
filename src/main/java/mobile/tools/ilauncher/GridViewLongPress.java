/*
 * Callback that takes the view that was long-pressed; the home page's grid uses one to enter edit
 * mode.
 */
package mobile.tools.ilauncher;

import android.view.View;

public interface GridViewLongPress {
	public void OnLongPress(View view);
}
