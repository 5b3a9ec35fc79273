/*
 * Declares the contract of an ad loader that can load, show, report whether it is loaded and
 * release, with static bridges for callers that leave out trailing arguments. Each bridge reads a
 * bit mask of omitted arguments and fills in defaults before calling the loader's own method. Bit
 * 2 means the listener was left out and becomes null, and in show bit 4 means the extra was left
 * out and becomes an empty string. A non-null handler is refused with
 * UnsupportedOperationException.
 */
package ad.system;

import android.content.Context;

import com.lib.ad.controllers.MADAdController;

public interface AdLoader {

    /* Bridges for calls that rely on Kotlin default arguments. */
    public static final class AdLoaderDefaults {
        public static void load$default(AdLoader adLoader, Context context, MADAdController.AdLoadResultListener adLoadResultListener, int mask, Object handler) {
            if (handler == null) {
                if ((mask & 2) != 0) {
                    adLoadResultListener = null;
                }
                adLoader.load(context, adLoadResultListener);
                return;
            }
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: load");
        }

        public static void show$default(AdLoader adLoader, Context context, MADAdController.AdLoadResultListener adLoadResultListener, String extra, int mask, Object handler) {
            if (handler == null) {
                // Example: a mask of 6 to show sets both bits, so the call becomes show(context,
                // null, "") whatever listener and extra were passed in.
                if ((mask & 2) != 0) {
                    adLoadResultListener = null;
                }
                if ((mask & 4) != 0) {
                    extra = "";
                }
                adLoader.show(context, adLoadResultListener, extra);
                return;
            }
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: show");
        }
    }

    boolean isLoaded();

    void load(Context context, MADAdController.AdLoadResultListener adLoadResultListener);

    /** A load with no listener, as Kotlin callers write it. */
    default void load(Context context) {
        load(context, null);
    }

    void release();

    void show(Context context, MADAdController.AdLoadResultListener adLoadResultListener, String extra);

    /** A show with an empty extra, as Kotlin callers write it. */
    default void show(Context context, MADAdController.AdLoadResultListener adLoadResultListener) {
        show(context, adLoadResultListener, "");
    }
}
