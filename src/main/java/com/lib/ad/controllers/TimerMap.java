/*
 * Concurrent map whose put also schedules a timeout for the stored value on a TimeUpHandler. The
 * constructor keeps the listener weakly, stores the timeout and creates the handler. Each put
 * posts a delayed TimedEntry message before inserting the pair. Entries are not removed here;
 * expiry only reaches the listener.
 */
package com.lib.ad.controllers;

import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class TimerMap<K, V> extends ConcurrentHashMap<K, V> {

    private WeakReference<OnTimeUpListener> mAutoDestroyListener = null;
    /**
     * Milliseconds; zero or less stops scheduling. A change made through setTimerTime applies only
     * to later puts.
     */
    private long mTimerTime = 0;
    private TimeUpHandler mTimeUpHandler = null;

    public TimerMap(OnTimeUpListener listener, long timeoutMils) {
        this.mAutoDestroyListener = new WeakReference<OnTimeUpListener>(listener);
        this.mTimerTime = timeoutMils;
        ensureTimeUpHandler();
    }

    public final void ensureTimeUpHandler() {
        if (mTimeUpHandler == null) {
            mTimeUpHandler = new TimeUpHandler(this);
        }
    }

    public void setTimerTime(long timer) {
        this.mTimerTime = timer;
    }

    /**
     * @description 当添加一个val时，同时启动一个定时器，当timer达到指定时间时，如果此key
     * 对应的value仍然是该val，就调用onTimeUp方法
     */
    @Override
    public V put(K key, V value) {
        Message message = null;
        // A null value or a non-positive timeout skips the timer.
        if (value != null && mTimeUpHandler != null && mTimerTime > 0) {
            TimedEntry timedItem = new TimedEntry();
            timedItem.value = new WeakReference<V>(value);
            timedItem.key = new WeakReference<K>(key);
            timedItem.listener = mAutoDestroyListener;
            message = mTimeUpHandler.obtainMessage(TimeUpHandler.MSG_TIME_UP, timedItem);
            mTimeUpHandler.sendMessageDelayed(message, mTimerTime);
        }
        return super.put(key, value);
    }

    /**
     * Holds only weak references, so a pending timer never keeps the key, value or listener alive.
     */
    public class TimedEntry {
        public WeakReference<V> value = null;
        public WeakReference<K> key = null;
        public WeakReference<OnTimeUpListener> listener = null;
    }

    public interface OnTimeUpListener<K> {
        public void onTimeUp(K key, Object value, Map map);

    }

}
