/*
 * Delivers, on the main thread, the expiry messages that TimerMap.put schedules. Each message
 * carries a TimedEntry of weak references to a key, a value and a listener. The listener's
 * onTimeUp is called only if the map, key and value are still reachable and the map still holds an
 * equal value under that key, so a value replaced before its timeout fires nothing.
 */
package com.lib.ad.controllers;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class TimeUpHandler extends Handler {
    /**
     * Key对应的Value生存周期到了，该被移除了
     */
    public static final int MSG_TIME_UP = 1001;

    /**
     * Weak so that queued delayed messages do not keep the map alive; once the map is collected,
     * they are ignored.
     */
    public WeakReference<TimerMap> timerMap = null;

    public TimeUpHandler(TimerMap map) {
        super(Looper.getMainLooper());
        timerMap = new WeakReference<TimerMap>(map);
    }

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;
        TimerMap map = null;

        if (timerMap != null) {
            map = timerMap.get();
        }

        if (map == null) {
            return;
        }
        switch (what) {
            case MSG_TIME_UP: {

                Object object = msg.obj;
                if (object == null) {
                    break;
                }
                if (!(object instanceof TimerMap.TimedEntry)) {
                    break;
                }
                TimerMap.TimedEntry entry = (TimerMap.TimedEntry) object;
                Object value = null;
                Object key = null;

                if (entry.value != null) {
                    value = entry.value.get();
                }

                if (entry.key != null) {
                    key = entry.key.get();
                }

                if (value == null || key == null) {
                    break;
                }

                Object mapObj = map.get(key);

                // A key that was put again with a different value fails here, so only the newer
                // timer can fire.
                if (mapObj != null && mapObj.equals(value)) {
                    Object listener = entry.listener.get();
                    if (listener == null) {
                        break;
                    }

                    if (listener instanceof TimerMap.OnTimeUpListener) {
                        TimerMap.OnTimeUpListener timeUpListener = (TimerMap.OnTimeUpListener) listener;
                        timeUpListener.onTimeUp(key, value, map);
                    }

                }

                break;
            }
            default: {
                break;
            }
        }

    }

}
