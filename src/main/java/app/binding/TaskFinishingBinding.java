/*
 * Holds typed references to every view with an id in the task-finishing screen layout, resolved
 * once so callers avoid repeated lookups. inflate creates the tree from activity_task_finishing
 * and passes its root to bind. bind looks up each required view in a fixed order, stops at the
 * first one not found, and throws with that view's resource name. Two LinearLayout wrappers are
 * looked up without a check and may be null, so code using ivDownloadLayout or ivShareLayout must
 * test them first; every other field is set to a non-null view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.color.by.numbers.dark.coloring.pages.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.game.paint.view.AppLoadingView;
import com.game.paint.view.StatusBarSafeView;
import com.game.paint.widget.FontTextView;
import com.github.ybq.android.spinkit.SpinKitView;

/**
 * Every field is final and set only in the constructor, so a binding stays tied to the single view
 * tree it was built from.
 */
public final class TaskFinishingBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final CardView cardPreviewContainer;

  @NonNull
  public final ConstraintLayout clContainer;

  @NonNull
  public final AppCompatImageView completeAnimalImage;

  @NonNull
  public final FrameLayout completeAnimalImageLayout;

  @NonNull
  public final ConstraintLayout continueLayout;

  @NonNull
  public final AppCompatImageView finishBg;

  @NonNull
  public final AppCompatImageView icCloseWatermark;

  @NonNull
  public final AppCompatImageView ivDownload;

  /**
   * Nullable because bind reads it without a presence check; it is null when the inflated layout
   * has no view with iv_download_layout.
   */
  @Nullable
  public final LinearLayout ivDownloadLayout;

  @NonNull
  public final AppCompatImageView ivHeader;

  @NonNull
  public final AppCompatImageView ivPreviewAnimation;

  @NonNull
  public final AppCompatImageView ivShare;

  /**
   * Same rule as ivDownloadLayout: it may be null, so check it before use.
   */
  @Nullable
  public final LinearLayout ivShareLayout;

  @NonNull
  public final AppCompatImageView ivVideoController;

  @NonNull
  public final AppCompatImageView ivWatermark;

  @NonNull
  public final AppLoadingView loading;

  @NonNull
  public final AppLoadingView loadingAd;

  @NonNull
  public final LottieAnimationView lottieAnim;

  @NonNull
  public final AppCompatImageView pageBg;

  @NonNull
  public final ConstraintLayout previewBg;

  @NonNull
  public final ShimmerFrameLayout shimmer;

  @NonNull
  public final StatusBarSafeView statusBarSafeView;

  @NonNull
  public final FontTextView tvContinue;

  @NonNull
  public final SpinKitView tvContinueProgress;

  @NonNull
  public final FontTextView tvDownload;

  @NonNull
  public final FontTextView tvShare;

  /**
   * Stores the views as given with no checks of its own; the non-null guarantees for the annotated
   * parameters come from bind, so a direct call must keep them.
   */
  public TaskFinishingBinding(@NonNull NestedScrollView rootView,
      @NonNull CardView cardPreviewContainer, @NonNull ConstraintLayout clContainer,
      @NonNull AppCompatImageView completeAnimalImage,
      @NonNull FrameLayout completeAnimalImageLayout, @NonNull ConstraintLayout continueLayout,
      @NonNull AppCompatImageView finishBg, @NonNull AppCompatImageView icCloseWatermark,
      @NonNull AppCompatImageView ivDownload, @Nullable LinearLayout ivDownloadLayout,
      @NonNull AppCompatImageView ivHeader, @NonNull AppCompatImageView ivPreviewAnimation,
      @NonNull AppCompatImageView ivShare, @Nullable LinearLayout ivShareLayout,
      @NonNull AppCompatImageView ivVideoController, @NonNull AppCompatImageView ivWatermark,
      @NonNull AppLoadingView loading, @NonNull AppLoadingView loadingAd,
      @NonNull LottieAnimationView lottieAnim, @NonNull AppCompatImageView pageBg,
      @NonNull ConstraintLayout previewBg, @NonNull ShimmerFrameLayout shimmer,
      @NonNull StatusBarSafeView statusBarSafeView, @NonNull FontTextView tvContinue,
      @NonNull SpinKitView tvContinueProgress, @NonNull FontTextView tvDownload,
      @NonNull FontTextView tvShare) {
    this.rootView = rootView;
    this.cardPreviewContainer = cardPreviewContainer;
    this.clContainer = clContainer;
    this.completeAnimalImage = completeAnimalImage;
    this.completeAnimalImageLayout = completeAnimalImageLayout;
    this.continueLayout = continueLayout;
    this.finishBg = finishBg;
    this.icCloseWatermark = icCloseWatermark;
    this.ivDownload = ivDownload;
    this.ivDownloadLayout = ivDownloadLayout;
    this.ivHeader = ivHeader;
    this.ivPreviewAnimation = ivPreviewAnimation;
    this.ivShare = ivShare;
    this.ivShareLayout = ivShareLayout;
    this.ivVideoController = ivVideoController;
    this.ivWatermark = ivWatermark;
    this.loading = loading;
    this.loadingAd = loadingAd;
    this.lottieAnim = lottieAnim;
    this.pageBg = pageBg;
    this.previewBg = previewBg;
    this.shimmer = shimmer;
    this.statusBarSafeView = statusBarSafeView;
    this.tvContinue = tvContinue;
    this.tvContinueProgress = tvContinueProgress;
    this.tvDownload = tvDownload;
    this.tvShare = tvShare;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    // Returns the same root on each call, which is the view bind received, after the cast.
    return rootView;
  }

  @NonNull
  public static TaskFinishingBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree: with no parent, the root gets no layout params from a container and
    // is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskFinishingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater create layout params that match the
    // parent, while leaving the attach to the step below, so the root is added at most once.
    View root = inflater.inflate(R.layout.activity_task_finishing, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskFinishingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    // Each lookup first stores its resource id in id and breaks out of the block on a null result,
    // so after the block id names the first missing required view. Example: if
    // card_preview_container and cl_container are found but complete_animal_image is not, id
    // equals R.id.complete_animal_image and the later lookups never run.
    missingId: {
      id = R.id.card_preview_container;
      // findChildViewById searches the views below rootView, not rootView itself.
      CardView cardPreviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardPreviewContainer == null) {
        break missingId;
      }

      id = R.id.cl_container;
      ConstraintLayout clContainer = ViewBindings.findChildViewById(rootView, id);
      if (clContainer == null) {
        break missingId;
      }

      id = R.id.complete_animal_image;
      AppCompatImageView completeAnimalImage = ViewBindings.findChildViewById(rootView, id);
      if (completeAnimalImage == null) {
        break missingId;
      }

      id = R.id.complete_animal_image_layout;
      FrameLayout completeAnimalImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (completeAnimalImageLayout == null) {
        break missingId;
      }

      id = R.id.continue_layout;
      ConstraintLayout continueLayout = ViewBindings.findChildViewById(rootView, id);
      if (continueLayout == null) {
        break missingId;
      }

      id = R.id.finish_bg;
      AppCompatImageView finishBg = ViewBindings.findChildViewById(rootView, id);
      if (finishBg == null) {
        break missingId;
      }

      id = R.id.ic_close_watermark;
      AppCompatImageView icCloseWatermark = ViewBindings.findChildViewById(rootView, id);
      if (icCloseWatermark == null) {
        break missingId;
      }

      id = R.id.iv_download;
      AppCompatImageView ivDownload = ViewBindings.findChildViewById(rootView, id);
      if (ivDownload == null) {
        break missingId;
      }

      // Optional view, may be absent in some layout variants.
      LinearLayout ivDownloadLayout = ViewBindings.findChildViewById(rootView, R.id.iv_download_layout);

      id = R.id.iv_header;
      AppCompatImageView ivHeader = ViewBindings.findChildViewById(rootView, id);
      if (ivHeader == null) {
        break missingId;
      }

      id = R.id.iv_preview_animation;
      AppCompatImageView ivPreviewAnimation = ViewBindings.findChildViewById(rootView, id);
      if (ivPreviewAnimation == null) {
        break missingId;
      }

      id = R.id.iv_share;
      AppCompatImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      // Optional view, may be absent in some layout variants.
      LinearLayout ivShareLayout = ViewBindings.findChildViewById(rootView, R.id.iv_share_layout);

      id = R.id.iv_video_controller;
      AppCompatImageView ivVideoController = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoController == null) {
        break missingId;
      }

      id = R.id.iv_watermark;
      AppCompatImageView ivWatermark = ViewBindings.findChildViewById(rootView, id);
      if (ivWatermark == null) {
        break missingId;
      }

      // loading and loadingAd are separate AppLoadingView instances with distinct ids, and both
      // are required.
      id = R.id.loading;
      AppLoadingView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.loading_ad;
      AppLoadingView loadingAd = ViewBindings.findChildViewById(rootView, id);
      if (loadingAd == null) {
        break missingId;
      }

      id = R.id.lottie_anim;
      LottieAnimationView lottieAnim = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnim == null) {
        break missingId;
      }

      id = R.id.page_bg;
      AppCompatImageView pageBg = ViewBindings.findChildViewById(rootView, id);
      if (pageBg == null) {
        break missingId;
      }

      id = R.id.preview_bg;
      ConstraintLayout previewBg = ViewBindings.findChildViewById(rootView, id);
      if (previewBg == null) {
        break missingId;
      }

      id = R.id.shimmer;
      ShimmerFrameLayout shimmer = ViewBindings.findChildViewById(rootView, id);
      if (shimmer == null) {
        break missingId;
      }

      id = R.id.statusBarSafeView;
      StatusBarSafeView statusBarSafeView = ViewBindings.findChildViewById(rootView, id);
      if (statusBarSafeView == null) {
        break missingId;
      }

      id = R.id.tv_continue;
      FontTextView tvContinue = ViewBindings.findChildViewById(rootView, id);
      if (tvContinue == null) {
        break missingId;
      }

      id = R.id.tv_continue_progress;
      SpinKitView tvContinueProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvContinueProgress == null) {
        break missingId;
      }

      id = R.id.tv_download;
      FontTextView tvDownload = ViewBindings.findChildViewById(rootView, id);
      if (tvDownload == null) {
        break missingId;
      }

      // tv_share is the last required lookup, so a failure here means all earlier required views
      // were present.
      id = R.id.tv_share;
      FontTextView tvShare = ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      // Reached only when every required lookup succeeded. The cast assumes the root passed to
      // bind is a NestedScrollView; a different root throws ClassCastException here, after all
      // lookups have run.
      return new TaskFinishingBinding((NestedScrollView) rootView, cardPreviewContainer,
          clContainer, completeAnimalImage, completeAnimalImageLayout, continueLayout, finishBg,
          icCloseWatermark, ivDownload, ivDownloadLayout, ivHeader, ivPreviewAnimation, ivShare,
          ivShareLayout, ivVideoController, ivWatermark, loading, loadingAd, lottieAnim, pageBg,
          previewBg, shimmer, statusBarSafeView, tvContinue, tvContinueProgress, tvDownload,
          tvShare);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message, and
    // throws Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here, at bind time, keeps every @NonNull field non-null for the binding's lifetime.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
