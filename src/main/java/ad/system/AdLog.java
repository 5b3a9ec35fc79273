/*
 * Static helpers that send ad-system messages to XLogWrapper at debug, error, warn, info or
 * verbose level, all under one fixed tag.
 */
package ad.system;

import com.android.painting.logger.XLogWrapper;

public class AdLog {
    public static final String TAG = "tag_system_ad";

    public static void debug(String msg) {
        XLogWrapper.debug(TAG, msg);
    }

    /**
     * Puts the caller's tag after an underscore, so a tag of "load" logs under tag_system_ad_load.
     */
    public static void debugTagged(String tag, String msg) {
        XLogWrapper.debug("tag_system_ad_" + tag, msg);
    }

    public static void error(String msg) {
        XLogWrapper.error(TAG, msg);
    }

    public static void warn(String msg) {
        XLogWrapper.warn(TAG, msg);
    }

    public static void info(String msg) {
        XLogWrapper.info(TAG, msg);
    }

    public static void verbose(String msg) {
        XLogWrapper.verbose(TAG, msg);
    }
}
