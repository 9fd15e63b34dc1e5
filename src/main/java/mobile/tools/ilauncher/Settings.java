package mobile.tools.ilauncher;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The launcher's stored choices, in the SharedPreferences named HomeActivity.MyPREFERENCES: the
 * background picture, the five dock slots, whether the dock defaults were written, and the page
 * transition (an index into HomeActivity's style picker).
 */
public class Settings {

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(HomeActivity.MyPREFERENCES, Context.MODE_PRIVATE);
	}

	private static String getString(String key, Context context) {
		return preferences(context).getString(key, "");
	}

	private static void setString(String key, String value, Context context) {
		preferences(context).edit().putString(key, value).apply();
	}

	/**
	 * Null until a picture is chosen.
	 */
	public static String getBackgroundImagePath(Context context) {
		return preferences(context).getString("backgroundImagePath", null);
	}

	public static void setBackgroundImagePath(String path, Context context) {
		setString("backgroundImagePath", path, context);
	}

	public static String getTaskOne(Context context) {
		return getString("taskOne", context);
	}

	public static void setTaskOne(String packageName, Context context) {
		setString("taskOne", packageName, context);
	}

	public static String getTaskTwo(Context context) {
		return getString("taskTwo", context);
	}

	public static void setTaskTwo(String packageName, Context context) {
		setString("taskTwo", packageName, context);
	}

	public static String getTaskThree(Context context) {
		return getString("taskThree", context);
	}

	public static void setTaskThree(String packageName, Context context) {
		setString("taskThree", packageName, context);
	}

	public static String getTaskFour(Context context) {
		return getString("taskFour", context);
	}

	public static void setTaskFour(String packageName, Context context) {
		setString("taskFour", packageName, context);
	}

	public static String getTaskFive(Context context) {
		return getString("taskFive", context);
	}

	public static void setTaskFive(String packageName, Context context) {
		setString("taskFive", packageName, context);
	}

	/**
	 * False until the first loadApps has written the dock defaults.
	 */
	public static boolean getIsFirstTime(Context context) {
		return preferences(context).getBoolean("isFirstTime", false);
	}

	public static void setIsFirstTime(boolean isFirstTime, Context context) {
		preferences(context).edit().putBoolean("isFirstTime", isFirstTime).apply();
	}

	/**
	 * Until a style is chosen, 7: the Flip Horizontal transition that HomeActivity starts with.
	 */
	public static int getChangeStyle(Context context) {
		return preferences(context).getInt("changeStyle", 7);
	}

	public static void setChangeStyle(int style, Context context) {
		preferences(context).edit().putInt("changeStyle", style).apply();
	}
}
