package push;

import android.app.Activity;
import android.content.Context;

import androidx.core.content.ContextCompat;

import com.color.by.numbers.dark.coloring.pages.R;
import com.game.paint.utils.AppContextHolder;

import java.util.Collection;
import java.util.Collections;

/**
 * The app's settings for push and local notifications: icons, colour, default texts, and which
 * screens a tap opens. No activity class or name is set here, so the screens come from the string
 * resources alert_activity_main_class and alert_activity_splash_class.
 */
public class PushConfig {
    private static final PushConfig INSTANCE = new PushConfig();

    public static PushConfig getInstance() {
        return INSTANCE;
    }

    private PushConfig() {
    }

    private static Context context() {
        return AppContextHolder.INSTANCE.getContext();
    }

    /** Target types accepted besides the built-in list. */
    public Collection<Integer> getExtraTargetTypes() {
        return Collections.emptyList();
    }

    /** Target types that open the splash screen besides the built-in list. */
    public Collection<Integer> getSplashTargetTypes() {
        return Collections.emptyList();
    }

    public int getAlertIconRes() {
        return R.drawable.ic_notification;
    }

    public int getSmallIconRes() {
        return R.drawable.ic_notification;
    }

    /** Banners used when a banner style arrives without its image; none configured. */
    public int[] getDefaultBannerRes() {
        return new int[0];
    }

    public String getDefaultTitle() {
        return context().getString(R.string.app_name);
    }

    public String getDefaultSubtitle() {
        return null;
    }

    public Integer getNotificationColor() {
        return ContextCompat.getColor(context(), R.color.notification_icon_color);
    }

    public Class<? extends Activity> getMainActivityClass() {
        return null;
    }

    public String getMainActivityName() {
        return null;
    }

    public Class<? extends Activity> getSplashActivityClass() {
        return null;
    }

    public String getSplashActivityName() {
        return null;
    }
}
