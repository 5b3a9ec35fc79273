// Stand-in for Google Play services Tasks (not served): the producer side of a Task. Listeners
// run on the main thread (posted), or on the executor they were added with.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Tasks here can never be canceled, so isCanceled always gives false. getResult on a failed task
 * throws a plain RuntimeException wrapping the cause, where Play services throws
 * RuntimeExecutionException.
 */
public class TaskCompletionSource<TResult> {
    private final SimpleTask<TResult> task = new SimpleTask<>();

    public Task<TResult> getTask() {
        return task;
    }

    public void setResult(TResult result) {
        task.complete(result, null);
    }

    public void setException(Exception e) {
        task.complete(null, e);
    }

    private static final class SimpleTask<TResult> extends Task<TResult> {
        private boolean complete;
        private TResult result;
        private Exception exception;
        private final List<Runnable> pending = new ArrayList<>();

        void complete(TResult value, Exception e) {
            List<Runnable> toRun;
            synchronized (this) {
                if (complete) throw new IllegalStateException("Task is already complete");
                complete = true;
                result = value;
                exception = e;
                toRun = new ArrayList<>(pending);
                pending.clear();
            }
            for (Runnable r : toRun) r.run();
        }

        @Override
        public synchronized boolean isComplete() {
            return complete;
        }

        @Override
        public synchronized boolean isSuccessful() {
            return complete && exception == null;
        }

        @Override
        public boolean isCanceled() {
            return false;
        }

        @Override
        public synchronized TResult getResult() {
            if (!complete) throw new IllegalStateException("Task is not yet complete");
            if (exception != null) throw new RuntimeException(exception);
            return result;
        }

        @Override
        public synchronized Exception getException() {
            return exception;
        }

        @Override
        public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
            Handler main = new Handler(Looper.getMainLooper());
            return addOnCompleteListener(main::post, listener);
        }

        @Override
        public Task<TResult> addOnCompleteListener(Executor executor, OnCompleteListener<TResult> listener) {
            Runnable call = () -> executor.execute(() -> listener.onComplete(this));
            boolean now;
            synchronized (this) {
                now = complete;
                if (!now) pending.add(call);
            }
            if (now) call.run();
            return this;
        }
    }
}
