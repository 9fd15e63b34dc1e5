/*
 * Permission names held as string constants; one of them is scoped under this app's own package.
 */
package mobile.tools.ilauncher;

public final class Manifest {
    public static final class permission {

		public static final String C2D_MESSAGE = "mobile.tools.ilauncher.permission.C2D_MESSAGE";
		public static final String WRITE_SECURE_SETTINGS = "android.permission.WRITE_SECURE_SETTINGS";
    }
}
