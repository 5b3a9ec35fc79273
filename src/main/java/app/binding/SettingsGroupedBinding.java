/*
 * Holds typed references to the views of the R.layout.activity_settings_grouped layout, so callers
 * can reach them without their own lookups. Callers either use an inflate method, which inflates
 * the layout and hands its root to bind, or call bind directly on a root that is already inflated.
 * bind resolves each view ID below that root, stops at the first required view that is absent and
 * throws, and otherwise passes every reference to the constructor, which only stores them in final
 * fields. Six fields are marked nullable and may hold null; every other field is non-null whenever
 * the object came from bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.legacy.widget.Space;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.color.by.numbers.dark.coloring.pages.R;
import com.game.paint.view.StatusBarSafeView;
import com.game.paint.widget.FontTextView;
import com.github.ybq.android.spinkit.SpinKitView;

/**
 * Implements ViewBinding so generic code can ask for the root through getRoot; all state lives in
 * public final fields that are set once in the constructor and never reassigned.
 */
public final class SettingsGroupedBinding implements ViewBinding {
  /**
   * Root of the inflated layout. bind casts the view it receives to FrameLayout, so the layout's
   * top element has to be a FrameLayout.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout autoChangeColorLayout;

  @NonNull
  public final SwitchCompat autoChangeColorSwitch;

  @NonNull
  public final CardView bottomCard;

  @NonNull
  public final Space bottomSpace;

  @NonNull
  public final ConstraintLayout fillAnimationLayout;

  @NonNull
  public final SwitchCompat fillAnimationSwitch;

  @NonNull
  public final ConstraintLayout highlightAreasLayout;

  @NonNull
  public final AppCompatImageView imgAutoChangeColor;

  @NonNull
  public final AppCompatImageView imgFillAnimation;

  @NonNull
  public final AppCompatImageView imgHighlightAreas;

  @NonNull
  public final AppCompatImageView imgRateUs;

  @NonNull
  public final AppCompatImageView imgVibration;

  /**
   * May be null because bind looks up R.id.img_widget without a null check and stores whatever
   * comes back; test it before use.
   */
  @Nullable
  public final AppCompatImageView imgWidget;

  @NonNull
  public final AppCompatImageView ivHighlightAreasThumb;

  /**
   * May be null because bind looks up R.id.iv_highlight_areas_thumb_background without a check,
   * unlike ivHighlightAreasThumb, which is required.
   */
  @Nullable
  public final AppCompatImageView ivHighlightAreasThumbBackground;

  @NonNull
  public final AppCompatImageView ivNavigation;

  @NonNull
  public final FontTextView loading;

  @NonNull
  public final FontTextView loginBtn;

  @NonNull
  public final AppCompatImageView loginIc;

  @NonNull
  public final CardView loginLayout;

  @NonNull
  public final ConstraintLayout loginLoading;

  @NonNull
  public final SpinKitView loginProgress;

  @NonNull
  public final FontTextView loginSyncing;

  @NonNull
  public final FontTextView loginTitle;

  @NonNull
  public final CardView middleCard;

  /**
   * May be null because bind does not check the R.id.rate_us_btn lookup, while rateUsLayout next
   * to it is required.
   */
  @Nullable
  public final FontTextView rateUsBtn;

  /**
   * Typed as plain View, so code that needs a narrower type has to cast it itself; bind still
   * requires it to be present.
   */
  @NonNull
  public final View rateUsLayout;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * May be null because bind looks up R.id.setting_bg without a null check.
   */
  @Nullable
  public final AppCompatImageView settingBg;

  @NonNull
  public final ConstraintLayout settingLoginLayout;

  @NonNull
  public final AppCompatImageView settingStoreArrow;

  @NonNull
  public final AppCompatImageView settingStoreIcon;

  @NonNull
  public final ConstraintLayout settingStoreLayout;

  @NonNull
  public final FontTextView settingStoreTitle;

  @NonNull
  public final ConstraintLayout settingsPrivatePolicyLayout;

  @NonNull
  public final FontTextView settingsRateUsCardDescription;

  @NonNull
  public final FontTextView settingsRateUsCardTitle;

  @NonNull
  public final ConstraintLayout settingsTermsOfServiceLayout;

  @NonNull
  public final StatusBarSafeView statusBarSafeView;

  @NonNull
  public final FrameLayout topCard;

  @NonNull
  public final FontTextView tvAutoChangeColor;

  @NonNull
  public final FontTextView tvFillAnimation;

  @NonNull
  public final FontTextView tvHighlightAreas;

  @NonNull
  public final FontTextView tvSettingsPrivatePolicy;

  @NonNull
  public final FrameLayout tvSettingsPrivatePolicyLine;

  @NonNull
  public final FontTextView tvSettingsTermsOfService;

  @NonNull
  public final FrameLayout tvSettingsTermsOfServiceLine;

  @NonNull
  public final FontTextView tvSettingsTitle;

  @NonNull
  public final FontTextView tvVersion;

  @NonNull
  public final FontTextView tvVibration;

  /**
   * May be null because bind does not check the R.id.tv_widget lookup; tvVibration and the other
   * text views in this group are required.
   */
  @Nullable
  public final FontTextView tvWidget;

  @NonNull
  public final FontTextView userName;

  @NonNull
  public final AppCompatImageView userPhoto;

  @NonNull
  public final ConstraintLayout vibrationLayout;

  @NonNull
  public final SwitchCompat vibrationSwitch;

  /**
   * May be null because bind looks up R.id.widget_tips without a check; it is the last lookup in
   * bind and the last constructor argument.
   */
  @Nullable
  public final View widgetTips;

  /**
   * Stores each argument as given and performs no checks, so the non-null guarantees on the fields
   * rest on the caller; bind is the path that enforces them. The arguments follow the order of the
   * fields, and bind passes them in that same order.
   */
  public SettingsGroupedBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout autoChangeColorLayout,
      @NonNull SwitchCompat autoChangeColorSwitch, @NonNull CardView bottomCard,
      @NonNull Space bottomSpace, @NonNull ConstraintLayout fillAnimationLayout,
      @NonNull SwitchCompat fillAnimationSwitch, @NonNull ConstraintLayout highlightAreasLayout,
      @NonNull AppCompatImageView imgAutoChangeColor, @NonNull AppCompatImageView imgFillAnimation,
      @NonNull AppCompatImageView imgHighlightAreas, @NonNull AppCompatImageView imgRateUs,
      @NonNull AppCompatImageView imgVibration, @Nullable AppCompatImageView imgWidget,
      @NonNull AppCompatImageView ivHighlightAreasThumb,
      @Nullable AppCompatImageView ivHighlightAreasThumbBackground,
      @NonNull AppCompatImageView ivNavigation, @NonNull FontTextView loading,
      @NonNull FontTextView loginBtn, @NonNull AppCompatImageView loginIc,
      @NonNull CardView loginLayout, @NonNull ConstraintLayout loginLoading,
      @NonNull SpinKitView loginProgress, @NonNull FontTextView loginSyncing,
      @NonNull FontTextView loginTitle, @NonNull CardView middleCard,
      @Nullable FontTextView rateUsBtn, @NonNull View rateUsLayout,
      @NonNull NestedScrollView scrollView, @Nullable AppCompatImageView settingBg,
      @NonNull ConstraintLayout settingLoginLayout, @NonNull AppCompatImageView settingStoreArrow,
      @NonNull AppCompatImageView settingStoreIcon, @NonNull ConstraintLayout settingStoreLayout,
      @NonNull FontTextView settingStoreTitle, @NonNull ConstraintLayout settingsPrivatePolicyLayout,
      @NonNull FontTextView settingsRateUsCardDescription,
      @NonNull FontTextView settingsRateUsCardTitle,
      @NonNull ConstraintLayout settingsTermsOfServiceLayout,
      @NonNull StatusBarSafeView statusBarSafeView, @NonNull FrameLayout topCard,
      @NonNull FontTextView tvAutoChangeColor, @NonNull FontTextView tvFillAnimation,
      @NonNull FontTextView tvHighlightAreas, @NonNull FontTextView tvSettingsPrivatePolicy,
      @NonNull FrameLayout tvSettingsPrivatePolicyLine,
      @NonNull FontTextView tvSettingsTermsOfService,
      @NonNull FrameLayout tvSettingsTermsOfServiceLine, @NonNull FontTextView tvSettingsTitle,
      @NonNull FontTextView tvVersion, @NonNull FontTextView tvVibration,
      @Nullable FontTextView tvWidget, @NonNull FontTextView userName,
      @NonNull AppCompatImageView userPhoto, @NonNull ConstraintLayout vibrationLayout,
      @NonNull SwitchCompat vibrationSwitch, @Nullable View widgetTips) {
    // Plain assignments with no copying or validation; each field refers to the same view object
    // that bind found in the hierarchy.
    this.rootView = rootView;
    this.autoChangeColorLayout = autoChangeColorLayout;
    this.autoChangeColorSwitch = autoChangeColorSwitch;
    this.bottomCard = bottomCard;
    this.bottomSpace = bottomSpace;
    this.fillAnimationLayout = fillAnimationLayout;
    this.fillAnimationSwitch = fillAnimationSwitch;
    this.highlightAreasLayout = highlightAreasLayout;
    this.imgAutoChangeColor = imgAutoChangeColor;
    this.imgFillAnimation = imgFillAnimation;
    this.imgHighlightAreas = imgHighlightAreas;
    this.imgRateUs = imgRateUs;
    this.imgVibration = imgVibration;
    this.imgWidget = imgWidget;
    this.ivHighlightAreasThumb = ivHighlightAreasThumb;
    this.ivHighlightAreasThumbBackground = ivHighlightAreasThumbBackground;
    this.ivNavigation = ivNavigation;
    this.loading = loading;
    this.loginBtn = loginBtn;
    this.loginIc = loginIc;
    this.loginLayout = loginLayout;
    this.loginLoading = loginLoading;
    this.loginProgress = loginProgress;
    this.loginSyncing = loginSyncing;
    this.loginTitle = loginTitle;
    this.middleCard = middleCard;
    this.rateUsBtn = rateUsBtn;
    this.rateUsLayout = rateUsLayout;
    this.scrollView = scrollView;
    this.settingBg = settingBg;
    this.settingLoginLayout = settingLoginLayout;
    this.settingStoreArrow = settingStoreArrow;
    this.settingStoreIcon = settingStoreIcon;
    this.settingStoreLayout = settingStoreLayout;
    this.settingStoreTitle = settingStoreTitle;
    this.settingsPrivatePolicyLayout = settingsPrivatePolicyLayout;
    this.settingsRateUsCardDescription = settingsRateUsCardDescription;
    this.settingsRateUsCardTitle = settingsRateUsCardTitle;
    this.settingsTermsOfServiceLayout = settingsTermsOfServiceLayout;
    this.statusBarSafeView = statusBarSafeView;
    this.topCard = topCard;
    this.tvAutoChangeColor = tvAutoChangeColor;
    this.tvFillAnimation = tvFillAnimation;
    this.tvHighlightAreas = tvHighlightAreas;
    this.tvSettingsPrivatePolicy = tvSettingsPrivatePolicy;
    this.tvSettingsPrivatePolicyLine = tvSettingsPrivatePolicyLine;
    this.tvSettingsTermsOfService = tvSettingsTermsOfService;
    this.tvSettingsTermsOfServiceLine = tvSettingsTermsOfServiceLine;
    this.tvSettingsTitle = tvSettingsTitle;
    this.tvVersion = tvVersion;
    this.tvVibration = tvVibration;
    this.tvWidget = tvWidget;
    this.userName = userName;
    this.userPhoto = userPhoto;
    this.vibrationLayout = vibrationLayout;
    this.vibrationSwitch = vibrationSwitch;
    this.widgetTips = widgetTips;
  }

  /**
   * Narrows the return type of ViewBinding.getRoot from View to FrameLayout, so callers get the
   * root's concrete type without a cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same view that bind received, whether it came from one of the inflate methods or
    // from the caller.
    return rootView;
  }

  /**
   * Shortcut that inflates with no parent and no attachment, so the root gets no layout parameters
   * from a parent and still has to be added to a hierarchy by the caller.
   */
  @NonNull
  public static SettingsGroupedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent may be null only when attachToParent is false; with true and a null parent the
   * addView call below throws a NullPointerException.
   */
  @NonNull
  public static SettingsGroupedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, even when attachToParent is true. LayoutInflater
    // returns the parent rather than the new root when it attaches, and bind needs the layout's
    // own root, so attaching is done separately below. Passing a non-null parent still lets the
    // inflater build layout parameters for the root.
    View root = inflater.inflate(R.layout.activity_settings_grouped, parent, false);
    if (attachToParent) {
      // Adds the root only after inflation, so the view handed to bind is the layout's root and
      // not the parent.
      parent.addView(root);
    }
    // Any missing required view therefore surfaces from inflate as the NullPointerException that
    // bind throws.
    return bind(root);
  }

  /**
   * The lookups run in a fixed order, and only the first missing required view is reported; views
   * after it are never examined.
   */
  @NonNull
  public static SettingsGroupedBinding bind(@NonNull View rootView) {
    // Optional views are looked up without a check; a missing required view ends in the throw below.
    int id;
    // A labeled block: every required lookup sets id before searching, so a break leaves id
    // holding the ID that failed. Falling out of the block happens only through a break, because
    // the end of the block is a return. For example, if R.id.bottom_card is absent, the first
    // three lookups succeed, the fourth breaks, and id still equals R.id.bottom_card when the
    // error message is built.
    missingId: {
      id = R.id.auto_change_color_layout;
      // ViewBindings.findChildViewById searches the descendants of rootView and returns null when
      // no view has the ID; the result is assigned to the declared type without a runtime type
      // check here.
      ConstraintLayout autoChangeColorLayout = ViewBindings.findChildViewById(rootView, id);
      if (autoChangeColorLayout == null) {
        break missingId;
      }

      id = R.id.auto_change_color_switch;
      SwitchCompat autoChangeColorSwitch = ViewBindings.findChildViewById(rootView, id);
      if (autoChangeColorSwitch == null) {
        break missingId;
      }

      id = R.id.bottom_card;
      CardView bottomCard = ViewBindings.findChildViewById(rootView, id);
      if (bottomCard == null) {
        break missingId;
      }

      id = R.id.bottom_space;
      Space bottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpace == null) {
        break missingId;
      }

      id = R.id.fill_animation_layout;
      ConstraintLayout fillAnimationLayout = ViewBindings.findChildViewById(rootView, id);
      if (fillAnimationLayout == null) {
        break missingId;
      }

      id = R.id.fill_animation_switch;
      SwitchCompat fillAnimationSwitch = ViewBindings.findChildViewById(rootView, id);
      if (fillAnimationSwitch == null) {
        break missingId;
      }

      id = R.id.highlight_areas_layout;
      ConstraintLayout highlightAreasLayout = ViewBindings.findChildViewById(rootView, id);
      if (highlightAreasLayout == null) {
        break missingId;
      }

      id = R.id.img_auto_change_color;
      AppCompatImageView imgAutoChangeColor = ViewBindings.findChildViewById(rootView, id);
      if (imgAutoChangeColor == null) {
        break missingId;
      }

      id = R.id.img_fill_animation;
      AppCompatImageView imgFillAnimation = ViewBindings.findChildViewById(rootView, id);
      if (imgFillAnimation == null) {
        break missingId;
      }

      id = R.id.img_highlight_areas;
      AppCompatImageView imgHighlightAreas = ViewBindings.findChildViewById(rootView, id);
      if (imgHighlightAreas == null) {
        break missingId;
      }

      id = R.id.img_rate_us;
      AppCompatImageView imgRateUs = ViewBindings.findChildViewById(rootView, id);
      if (imgRateUs == null) {
        break missingId;
      }

      id = R.id.img_vibration;
      AppCompatImageView imgVibration = ViewBindings.findChildViewById(rootView, id);
      if (imgVibration == null) {
        break missingId;
      }

      // Optional lookup: R.id.img_widget is passed directly, so id keeps the previous required ID
      // and a null result does not break out.
      AppCompatImageView imgWidget = ViewBindings.findChildViewById(rootView, R.id.img_widget);

      id = R.id.iv_highlight_areas_thumb;
      AppCompatImageView ivHighlightAreasThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivHighlightAreasThumb == null) {
        break missingId;
      }

      // Optional like imgWidget; the required ivHighlightAreasThumb lookup just before it does not
      // depend on this one.
      AppCompatImageView ivHighlightAreasThumbBackground = ViewBindings.findChildViewById(rootView,
          R.id.iv_highlight_areas_thumb_background);

      id = R.id.iv_navigation;
      AppCompatImageView ivNavigation = ViewBindings.findChildViewById(rootView, id);
      if (ivNavigation == null) {
        break missingId;
      }

      id = R.id.loading;
      FontTextView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.login_btn;
      FontTextView loginBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginBtn == null) {
        break missingId;
      }

      id = R.id.login_ic;
      AppCompatImageView loginIc = ViewBindings.findChildViewById(rootView, id);
      if (loginIc == null) {
        break missingId;
      }

      id = R.id.login_layout;
      CardView loginLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginLayout == null) {
        break missingId;
      }

      id = R.id.login_loading;
      ConstraintLayout loginLoading = ViewBindings.findChildViewById(rootView, id);
      if (loginLoading == null) {
        break missingId;
      }

      id = R.id.login_progress;
      SpinKitView loginProgress = ViewBindings.findChildViewById(rootView, id);
      if (loginProgress == null) {
        break missingId;
      }

      id = R.id.login_syncing;
      FontTextView loginSyncing = ViewBindings.findChildViewById(rootView, id);
      if (loginSyncing == null) {
        break missingId;
      }

      id = R.id.login_title;
      FontTextView loginTitle = ViewBindings.findChildViewById(rootView, id);
      if (loginTitle == null) {
        break missingId;
      }

      id = R.id.middle_card;
      CardView middleCard = ViewBindings.findChildViewById(rootView, id);
      if (middleCard == null) {
        break missingId;
      }

      // Optional lookup with no check; rateUsBtn may reach the constructor as null.
      FontTextView rateUsBtn = ViewBindings.findChildViewById(rootView, R.id.rate_us_btn);

      id = R.id.rate_us_layout;
      View rateUsLayout = ViewBindings.findChildViewById(rootView, id);
      if (rateUsLayout == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // Optional lookup with no check; settingBg may reach the constructor as null.
      AppCompatImageView settingBg = ViewBindings.findChildViewById(rootView, R.id.setting_bg);

      id = R.id.setting_login_layout;
      ConstraintLayout settingLoginLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingLoginLayout == null) {
        break missingId;
      }

      id = R.id.setting_store_arrow;
      AppCompatImageView settingStoreArrow = ViewBindings.findChildViewById(rootView, id);
      if (settingStoreArrow == null) {
        break missingId;
      }

      id = R.id.setting_store_icon;
      AppCompatImageView settingStoreIcon = ViewBindings.findChildViewById(rootView, id);
      if (settingStoreIcon == null) {
        break missingId;
      }

      id = R.id.setting_store_layout;
      ConstraintLayout settingStoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingStoreLayout == null) {
        break missingId;
      }

      id = R.id.setting_store_title;
      FontTextView settingStoreTitle = ViewBindings.findChildViewById(rootView, id);
      if (settingStoreTitle == null) {
        break missingId;
      }

      id = R.id.settings_private_policy_layout;
      ConstraintLayout settingsPrivatePolicyLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingsPrivatePolicyLayout == null) {
        break missingId;
      }

      id = R.id.settings_rate_us_card_description;
      FontTextView settingsRateUsCardDescription = ViewBindings.findChildViewById(rootView, id);
      if (settingsRateUsCardDescription == null) {
        break missingId;
      }

      id = R.id.settings_rate_us_card_title;
      FontTextView settingsRateUsCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (settingsRateUsCardTitle == null) {
        break missingId;
      }

      id = R.id.settings_terms_of_service_layout;
      ConstraintLayout settingsTermsOfServiceLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingsTermsOfServiceLayout == null) {
        break missingId;
      }

      id = R.id.statusBarSafeView;
      StatusBarSafeView statusBarSafeView = ViewBindings.findChildViewById(rootView, id);
      if (statusBarSafeView == null) {
        break missingId;
      }

      id = R.id.top_card;
      FrameLayout topCard = ViewBindings.findChildViewById(rootView, id);
      if (topCard == null) {
        break missingId;
      }

      id = R.id.tv_auto_change_color;
      FontTextView tvAutoChangeColor = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoChangeColor == null) {
        break missingId;
      }

      id = R.id.tv_fill_animation;
      FontTextView tvFillAnimation = ViewBindings.findChildViewById(rootView, id);
      if (tvFillAnimation == null) {
        break missingId;
      }

      id = R.id.tv_highlight_areas;
      FontTextView tvHighlightAreas = ViewBindings.findChildViewById(rootView, id);
      if (tvHighlightAreas == null) {
        break missingId;
      }

      id = R.id.tv_settings_private_policy;
      FontTextView tvSettingsPrivatePolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingsPrivatePolicy == null) {
        break missingId;
      }

      id = R.id.tv_settings_private_policy_line;
      FrameLayout tvSettingsPrivatePolicyLine = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingsPrivatePolicyLine == null) {
        break missingId;
      }

      id = R.id.tv_settings_terms_of_service;
      FontTextView tvSettingsTermsOfService = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingsTermsOfService == null) {
        break missingId;
      }

      id = R.id.tv_settings_terms_of_service_line;
      FrameLayout tvSettingsTermsOfServiceLine = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingsTermsOfServiceLine == null) {
        break missingId;
      }

      id = R.id.tv_settings_title;
      FontTextView tvSettingsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingsTitle == null) {
        break missingId;
      }

      id = R.id.tv_version;
      FontTextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      id = R.id.tv_vibration;
      FontTextView tvVibration = ViewBindings.findChildViewById(rootView, id);
      if (tvVibration == null) {
        break missingId;
      }

      // Optional lookup with no check; tvWidget may reach the constructor as null.
      FontTextView tvWidget = ViewBindings.findChildViewById(rootView, R.id.tv_widget);

      id = R.id.user_name;
      FontTextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.user_photo;
      AppCompatImageView userPhoto = ViewBindings.findChildViewById(rootView, id);
      if (userPhoto == null) {
        break missingId;
      }

      id = R.id.vibration_layout;
      ConstraintLayout vibrationLayout = ViewBindings.findChildViewById(rootView, id);
      if (vibrationLayout == null) {
        break missingId;
      }

      id = R.id.vibration_switch;
      SwitchCompat vibrationSwitch = ViewBindings.findChildViewById(rootView, id);
      if (vibrationSwitch == null) {
        break missingId;
      }

      // Optional lookup with no check; widgetTips may reach the constructor as null.
      View widgetTips = ViewBindings.findChildViewById(rootView, R.id.widget_tips);

      // Reached only when every required lookup found a view. The cast happens here, after all the
      // lookups, so a root that is not a FrameLayout fails with a ClassCastException rather than
      // the missing-view error.
      return new SettingsGroupedBinding((FrameLayout) rootView, autoChangeColorLayout,
          autoChangeColorSwitch, bottomCard, bottomSpace, fillAnimationLayout, fillAnimationSwitch,
          highlightAreasLayout, imgAutoChangeColor, imgFillAnimation, imgHighlightAreas, imgRateUs,
          imgVibration, imgWidget, ivHighlightAreasThumb, ivHighlightAreasThumbBackground,
          ivNavigation, loading, loginBtn, loginIc, loginLayout, loginLoading, loginProgress,
          loginSyncing, loginTitle, middleCard, rateUsBtn, rateUsLayout, scrollView, settingBg,
          settingLoginLayout, settingStoreArrow, settingStoreIcon, settingStoreLayout,
          settingStoreTitle, settingsPrivatePolicyLayout, settingsRateUsCardDescription,
          settingsRateUsCardTitle, settingsTermsOfServiceLayout, statusBarSafeView, topCard,
          tvAutoChangeColor, tvFillAnimation, tvHighlightAreas, tvSettingsPrivatePolicy,
          tvSettingsPrivatePolicyLine, tvSettingsTermsOfService, tvSettingsTermsOfServiceLine,
          tvSettingsTitle, tvVersion, tvVibration, tvWidget, userName, userPhoto, vibrationLayout,
          vibrationSwitch, widgetTips);
    }
    // Turns the numeric ID left in id into its full resource name, such as package:id/entry, so
    // the message names the view. A local String named missingId does not clash with the block
    // label, because Java keeps labels in a separate namespace.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException, so callers that want to handle a mismatched layout must
    // catch that type; inflate passes it on unchanged.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
