/*
 * Plain mutable holders that Notifier's blocks fill in and show reads back. Content gives the
 * title, text and large icon, and BigPicture adds the expanded image. Meta, Alerts and Header
 * carry the tap behaviour, the channel settings, and the small icon and colour. Each holder starts
 * with defaults, so any field left unset reaches the notification as its default.
 */
package payload;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.util.List;

/**
 * What a {@link notifier.Notifier} notification is made of: its content (standard or big picture),
 * the tap behaviour (meta), the channel and alerts, and the header (small icon and colour).
 */
public class MusicNotifier {

    public static class Content {
        public static class Standard {
            private CharSequence title;
            private CharSequence text;
            private Bitmap largeIcon;

            public void setTitle(CharSequence title) {
                this.title = title;
            }

            public CharSequence getTitle() {
                return title;
            }

            public void setText(CharSequence text) {
                this.text = text;
            }

            public CharSequence getText() {
                return text;
            }

            public void setLargeIcon(Bitmap largeIcon) {
                this.largeIcon = largeIcon;
            }

            public Bitmap getLargeIcon() {
                return largeIcon;
            }
        }

        /**
         * Extends Standard, so title, text and large icon carry over and show can treat either
         * kind alike.
         */
        public static class BigPicture extends Standard {
            /**
             * When null, show adds no big-picture style and the notification stays standard.
             */
            private Bitmap image;

            public void setImage(Bitmap image) {
                this.image = image;
            }

            public Bitmap getImage() {
                return image;
            }
        }
    }

    public static class Meta {
        /**
         * True by default, so tapping dismisses the notification unless set otherwise.
         */
        private boolean cancelOnClick = true;
        /**
         * Null leaves the notification without a tap action.
         */
        private PendingIntent clickIntent;
        private boolean localOnly;

        public void setCancelOnClick(boolean cancelOnClick) {
            this.cancelOnClick = cancelOnClick;
        }

        public boolean getCancelOnClick() {
            return cancelOnClick;
        }

        public void setClickIntent(PendingIntent clickIntent) {
            this.clickIntent = clickIntent;
        }

        public PendingIntent getClickIntent() {
            return clickIntent;
        }

        public void setLocalOnly(boolean localOnly) {
            this.localOnly = localOnly;
        }

        public boolean getLocalOnly() {
            return localOnly;
        }
    }

    public static class Alerts {
        /**
         * Null unless set. Notifier.alerting overwrites it with its key, and show falls back to
         * "notification" when it is still null.
         */
        private String channelKey;
        /** A NotificationManager importance (IMPORTANCE_MIN 1 .. IMPORTANCE_HIGH 4). */
        private int channelImportance = 3;
        /**
         * Defaults to 0, which is Notification.VISIBILITY_PRIVATE, on both the channel and the
         * builder.
         */
        private int lockScreenVisibility;
        /**
         * Null skips vibration; otherwise show turns the list into a long array of millisecond
         * durations.
         */
        private List<Long> vibrationPattern;
        private Uri sound;

        public void setChannelKey(String channelKey) {
            this.channelKey = channelKey;
        }

        public String getChannelKey() {
            return channelKey;
        }

        public void setChannelImportance(int channelImportance) {
            this.channelImportance = channelImportance;
        }

        public int getChannelImportance() {
            return channelImportance;
        }

        public void setLockScreenVisibility(int lockScreenVisibility) {
            this.lockScreenVisibility = lockScreenVisibility;
        }

        public int getLockScreenVisibility() {
            return lockScreenVisibility;
        }

        public void setVibrationPattern(List<Long> vibrationPattern) {
            this.vibrationPattern = vibrationPattern;
        }

        public List<Long> getVibrationPattern() {
            return vibrationPattern;
        }

        public void setSound(Uri sound) {
            this.sound = sound;
        }

        public Uri getSound() {
            return sound;
        }
    }

    public static class Header {
        private int color;
        /**
         * Passed to setSmallIcon as is; the default 0 names no drawable, so a real resource id
         * must be set before show.
         */
        private int icon;

        public void setColor(int color) {
            this.color = color;
        }

        public int getColor() {
            return color;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public int getIcon() {
            return icon;
        }
    }
}
