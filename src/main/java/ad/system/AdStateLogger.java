/*
 * Declares a sink for ad-space and ad-unit states, status codes, keyed messages and exceptions,
 * plus a lookup of an ad space's index. The nested bridges replace an omitted extra with null
 * before forwarding, and any non-null handler raises UnsupportedOperationException.
 */
package ad.system;

import com.library.ad_system.State;

public interface AdStateLogger {

    /* Bridges for calls that rely on Kotlin default arguments. */
    public static final class AdStateLoggerDefaults {
        public static void logAdSpaceStates$default(AdStateLogger adStateLogger, String adSpace, State state, String extra, int mask, Object handler) {
            if (handler == null) {
                // Bit 4 marks the third argument, extra, as omitted in logAdSpaceStates.
                if ((mask & 4) != 0) {
                    extra = null;
                }
                adStateLogger.logAdSpaceStates(adSpace, state, extra);
                return;
            }
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: logAdSpaceStates");
        }

        public static void logAdUnitStates$default(AdStateLogger adStateLogger, String adSpace, String adUnit, State state, String extra, int mask, Object handler) {
            if (handler == null) {
                // Bit 8 rather than 4, because extra is the fourth argument here. A mask of 8
                // gives logAdUnitStates(adSpace, adUnit, state, null).
                if ((mask & 8) != 0) {
                    extra = null;
                }
                adStateLogger.logAdUnitStates(adSpace, adUnit, state, extra);
                return;
            }
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: logAdUnitStates");
        }
    }

    void logAdSpaceStates(String adSpace, State state, String extra);

    /** A state with no extra, as Kotlin callers write it. */
    default void logAdSpaceStates(String adSpace, State state) {
        logAdSpaceStates(adSpace, state, null);
    }

    void logAdStatus(String adSpace, int status);

    void logAdMessage(String key, String msg);

    void logException(Throwable throwable);

    int getAdIndex(String adSpace);

    void logAdUnitStates(String adSpace, String adUnit, State state, String extra);
}
