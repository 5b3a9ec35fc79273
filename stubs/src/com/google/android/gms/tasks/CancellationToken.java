// Stand-in for Google Play services Tasks (not served): named by kotlinx-coroutines-play-services.
package com.google.android.gms.tasks;

public abstract class CancellationToken {
    public abstract boolean isCancellationRequested();
}
