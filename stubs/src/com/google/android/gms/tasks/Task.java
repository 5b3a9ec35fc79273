// Stand-in for Google Play services Tasks (com.google.android.gms:play-services-tasks, not served):
// a result that completes later and calls its listeners on completion. Only the members this app
// and kotlinx-coroutines-play-services (Task.await) call.
package com.google.android.gms.tasks;

import java.util.concurrent.Executor;

public abstract class Task<TResult> {
    public abstract boolean isComplete();

    public abstract boolean isSuccessful();

    public abstract boolean isCanceled();

    public abstract TResult getResult();

    public abstract Exception getException();

    /** Calls the listener on the main thread once the task completes (at once if it has). */
    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);

    public abstract Task<TResult> addOnCompleteListener(Executor executor, OnCompleteListener<TResult> listener);
}
