/*
 * Holds the notification part of a push message's content. The class has only getters, so every
 * value is set when the message JSON is read into it, and a field absent from the JSON keeps its
 * Java default (0 or null).
 */
package com.elrotix.app.model;

/**
 * What a push notification shows (style 2 icon + image, 3 banner, 4 compact banner, 5 icon
 * (+ background), 7 full image, else big picture or big text), its images by URL, and where a tap
 * leads.
 */
public class PushMsgNotification {
    /**
     * An absent style stays 0, which falls under the big picture or big text case.
     */
    private int style;
    private String title;
    private String subTitle;
    private String pub_icon;
    private String pub_img_1;
    private String img2;
    private String img3;
    private String img4;
    private String img5;
    private String img6;
    private String img7;
    /**
     * Both are plain ints, 0 when the message leaves them out.
     */
    private int remindRing;
    private int remindVibrate;
    /**
     * Read when the notification is tapped; it may be null when the message gives no target.
     */
    private PushMsgTargetInfo targetInfo;
    private String activityToLaunch;
    private String activityIntentKey;
    private String activityIntentValue;

    public int getStyle() {
        return style;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getPub_icon() {
        return pub_icon;
    }

    public String getPub_img_1() {
        return pub_img_1;
    }

    public String getImg2() {
        return img2;
    }

    public String getImg3() {
        return img3;
    }

    public String getImg4() {
        return img4;
    }

    public String getImg5() {
        return img5;
    }

    public String getImg6() {
        return img6;
    }

    public String getImg7() {
        return img7;
    }

    public int getRemindRing() {
        return remindRing;
    }

    public int getRemindVibrate() {
        return remindVibrate;
    }

    public PushMsgTargetInfo getTargetInfo() {
        return targetInfo;
    }

    public String getActivityToLaunch() {
        return activityToLaunch;
    }

    public String getActivityIntentKey() {
        return activityIntentKey;
    }

    public String getActivityIntentValue() {
        return activityIntentValue;
    }
}
