/*
 * Callback that reports an item moved from one index to another, in list order.
 */
package mobile.tools.ilauncher;

public interface OnRearrangeListener {
	public void onRearrange(int oldIndex, int newIndex);
}
