/*
 * Holds the level, title and description tagged onto each star view.
 */
package com.game.paint.rateus;

public class StarInfo {
    public int stars = -1;
    public String title = null;
    public String description = null;
}
