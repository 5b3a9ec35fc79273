/*
 * Holds one AdStateLogger and an initialized flag in static fields, which the getters and setters
 * on INSTANCE read and write directly.
 */
package ad.system;

public final class AdSystemHolder {
    /**
     * Static and public, so code that sets it directly and code that goes through INSTANCE share
     * one value.
     */
    public static AdStateLogger delegate;

    public static final AdSystemHolder INSTANCE = new AdSystemHolder();
    public static boolean initialized;

    public final AdStateLogger getDelegate() {
        return delegate;
    }

    public final void setDelegate(AdStateLogger adStateLogger) {
        delegate = adStateLogger;
    }

    public final boolean isInitialized() {
        return initialized;
    }

    public final void setInitialized(boolean value) {
        initialized = value;
    }
}
