/*
 * Holds the styling a native banner reads through its getters and setters, and animates the
 * banner's shimmer container. attach starts the shimmer when flash is set, and starts a scale
 * pulse when heartbeat is positive. detach stops the shimmer, cancels the pulse that attach
 * stored, and resets the scale. The pulse animator is the state these two calls share.
 */
package com.game.paint.ad;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;

import com.facebook.shimmer.ShimmerFrameLayout;

/**
 * Styling of a native banner (the "effect" of the remote banner config): colours as
 * Color.parseColor strings, the button shape ("rect" or "circle") and radius in dp, a shimmer
 * (flash) and a pulse every heartbeat milliseconds (0 = none).
 */
public class NativeBannerEffect {
    private boolean smallSize;
    /**
     * The full pulse period in milliseconds: each half, grow or shrink, lasts heartbeat / 2. A
     * value of 0 or less means no pulse.
     */
    private int heartbeat;
    private boolean flash;
    private String buttonColor = "#2196F3";
    /**
     * Empty until the config names a shape.
     */
    private String buttonShape = "";
    private int buttonRadius = 0;
    private String backgroundColor = "#FFFFFF";
    private String titleColor = "#212121";
    private String descriptionColor = "#757575";
    private String dividerColor = "#E0E0E0";

    /**
     * The running pulse between attach and detach, or null when none runs.
     */
    private ObjectAnimator pulse;

    public NativeBannerEffect() {
    }

    public NativeBannerEffect(boolean smallSize, int heartbeat, boolean flash) {
        this.smallSize = smallSize;
        this.heartbeat = heartbeat;
        this.flash = flash;
    }

    public boolean getSmallSize() { return smallSize; }

    public void setSmallSize(boolean smallSize) { this.smallSize = smallSize; }

    public int getHeartbeat() { return heartbeat; }

    public void setHeartbeat(int heartbeat) { this.heartbeat = heartbeat; }

    public boolean getFlash() { return flash; }

    public void setFlash(boolean flash) { this.flash = flash; }

    public String getButtonColor() { return buttonColor; }

    public void setButtonColor(String buttonColor) { this.buttonColor = buttonColor; }

    public String getButtonShape() { return buttonShape; }

    public void setButtonShape(String buttonShape) { this.buttonShape = buttonShape; }

    public int getButtonRadius() { return buttonRadius; }

    public void setButtonRadius(int buttonRadius) { this.buttonRadius = buttonRadius; }

    public String getBackgroundColor() { return backgroundColor; }

    public void setBackgroundColor(String backgroundColor) { this.backgroundColor = backgroundColor; }

    public String getTitleColor() { return titleColor; }

    public void setTitleColor(String titleColor) { this.titleColor = titleColor; }

    public String getDescriptionColor() { return descriptionColor; }

    public void setDescriptionColor(String descriptionColor) { this.descriptionColor = descriptionColor; }

    public String getDividerColor() { return dividerColor; }

    public void setDividerColor(String dividerColor) { this.dividerColor = dividerColor; }

    /** Starts the shimmer (flash) and the pulse (heartbeat) on the view. */
    public void attach(ShimmerFrameLayout view) {
        // When flash is off, stopShimmer also stops a shimmer already running in the view.
        if (flash) {
            view.startShimmer();
        } else {
            view.stopShimmer();
        }
        if (heartbeat > 0) {
            // Scales the view from 100% to 104% on both axes.
            pulse = ObjectAnimator.ofPropertyValuesHolder(view,
                    PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.04f),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.04f));
            // With heartbeat 1200, each grow and each shrink takes 600 ms, so one full beat takes
            // 1200 ms. The division is integral, so 1001 gives 500.
            pulse.setDuration(heartbeat / 2L);
            pulse.setRepeatCount(ValueAnimator.INFINITE);
            // REVERSE with infinite repeats plays grow, then shrink, in turn until detach cancels
            // it.
            pulse.setRepeatMode(ValueAnimator.REVERSE);
            pulse.start();
        }
    }

    /** Stops what attach started. */
    public void detach(ShimmerFrameLayout view) {
        view.stopShimmer();
        if (pulse != null) {
            pulse.cancel();
            pulse = null;
        }
        // Cancelling leaves the view at whatever scale it had mid-beat, so both axes are set back
        // to 1.
        view.setScaleX(1f);
        view.setScaleY(1f);
    }

    @Override
    public String toString() {
        return "NativeBannerEffect(smallSize=" + smallSize + ", heartbeat=" + heartbeat + ", flash=" + flash
                + ", buttonShape=" + buttonShape + ")";
    }
}
