package com.elrotix.app.pushmsg;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/** Reads the time fields of push messages. */
public class PushMsgUtil {
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    /**
     * Epoch milliseconds of a message time: digits are epoch seconds (up to 11 digits) or
     * milliseconds, other text a local date-time "yyyy-MM-dd HH:mm:ss" (or without seconds or
     * time). Empty or unreadable text gives 0.
     */
    public static long getTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0L;
        }
        String text = time.trim();
        if (text.matches("\\d+")) {
            try {
                long value = Long.parseLong(text);
                return text.length() <= 11 ? value * 1000L : value;
            } catch (NumberFormatException e) {
                return 0L;
            }
        }
        for (String pattern : PATTERNS) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
                format.setLenient(false);
                return format.parse(text).getTime();
            } catch (ParseException ignored) {
            }
        }
        return 0L;
    }
}
