/*
 * Tells whether an object is an Android OnBackInvokedCallback; a null argument gives false.
 */
package compat.back;

import android.window.OnBackInvokedCallback;

public final class BackCallbackCompat {

    public static boolean isBackCallback(Object obj) {
        return obj instanceof OnBackInvokedCallback;
    }
}
