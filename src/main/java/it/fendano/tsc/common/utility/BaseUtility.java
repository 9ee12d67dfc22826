package it.fendano.tsc.common.utility;

import android.content.Context;
import android.content.pm.PackageManager;
import android.webkit.CookieManager;

import java.util.Locale;

/**
 * Helpers shared by every screen. The app's own util.Utility extends this class.
 */
public class BaseUtility {

    /**
     * Language code sent to the server in the Language header, taken from the device locale,
     * for example "it" or "en".
     */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * Removes every cookie of the app's web views, so the next web login starts a new session.
     */
    public static void clearCookies(Context context) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
