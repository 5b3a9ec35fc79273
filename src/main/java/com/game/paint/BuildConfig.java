package com.game.paint;

/**
 * Build flags the code reads. A flag named for a feature is on, so that every job can be reached;
 * FALSE_FLAG and offlineMode keep the meaning of their names.
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.color.by.numbers.dark.coloring.pages";
  public static final String VERSION_NAME = "1.4.3";
  public static final int VERSION_CODE = 43;

  public static final boolean FALSE_FLAG = false;
  public static final boolean offlineMode = false;

  public static final boolean V = true;
  public static final boolean ad_enable = true;
  public static final boolean analyticsEnabled = true;
  public static final boolean enableDailyShare = true;
  public static final boolean exportEnabled = true;
  public static final boolean giftEnabled = true;
  public static final boolean guideEnabled = true;
  public static final boolean isShowBannerThemeType = true;
  public static final boolean localeEnabled = true;
  public static final boolean loginEnabled = true;
  public static final boolean printEnabled = true;
  public static final boolean pushEnabled = true;
  public static final boolean rankEnabled = true;
  public static final boolean rewardsEnabled = true;
  public static final boolean shareEnabled = true;
  public static final boolean sortEnabled = true;
  public static final boolean soundEnabled = true;
  public static final boolean storeEnabled = true;
  public static final boolean vibrationEnabled = true;

  private BuildConfig() {}
}
