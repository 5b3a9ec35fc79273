package com.elrotix.app.model;

import java.io.Serializable;

/**
 * Where a tap on a push notification leads: targetType (6 web link, 1 main screen, 7 store page,
 * 25/55-61/70-72/100-103/108/116 the splash with the target extras) and its value.
 */
public class PushMsgTargetInfo {
    private int targetType;
    private String targetValue;
    private ThemeInfo targetThemeInfo;

    public int getTargetType() {
        return targetType;
    }

    public String getTargetValue() {
        return targetValue;
    }

    public ThemeInfo getTargetThemeInfo() {
        return targetThemeInfo;
    }

    /** The theme a target opens; travels to the opened screen as an intent extra. */
    public static class ThemeInfo implements Serializable {
        private String themeName;

        public String getThemeName() {
            return themeName;
        }
    }
}
