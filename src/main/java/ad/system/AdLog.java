package ad.system;

import com.android.painting.logger.XLogWrapper;

public class AdLog {
    public static final String TAG = "tag_system_ad";

    public static void debug(String msg) {
        XLogWrapper.d(TAG, msg);
    }

    /**
     * The tag is appended after an underscore, so "net" logs under "tag_system_ad_net" and keeps
     * the TAG prefix.
     */
    public static void debugTagged(String tag, String msg) {
        XLogWrapper.d("tag_system_ad_" + tag, msg);
    }

    public static void error(String msg) {
        XLogWrapper.e(TAG, msg);
    }

    public static void warn(String msg) {
        XLogWrapper.w(TAG, msg);
    }

    public static void info(String msg) {
        XLogWrapper.i(TAG, msg);
    }

    public static void verbose(String msg) {
        XLogWrapper.v(TAG, msg);
    }
}
