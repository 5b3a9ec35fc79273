/*
 * Binds the wallpaper task finishing screen, rooted in a NestedScrollView, to 26 typed child
 * references covering a preview card, watermark, download, share, set-as-wallpaper and continue
 * controls, background images, animation and shimmer views. The inflate methods load
 * activity_wallpaper_task_finishing and always pass the root to bind. bind searches each child ID
 * in the same order the fields are declared and throws at the first one absent, so a returned
 * binding never holds a null. Build the binding once per inflation and keep it, because bind walks
 * the view tree once per ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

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

public final class WallpaperTaskFinishingBinding implements ViewBinding {
    /**
     * The inflated root, returned by getRoot. bind casts it to NestedScrollView and never looks it
     * up by ID.
     */
    @NonNull
    public final NestedScrollView rootView;

    /**
     * Found first in bind, so a layout missing several views always reports card_preview_container
     * if it is among them.
     */
    @NonNull
    public final CardView cardPreviewContainer;

    /**
     * Looked up by cl_container below the root, unlike the month item binding, where clContainer
     * is the root itself.
     */
    @NonNull
    public final ConstraintLayout clContainer;

    @NonNull
    public final AppCompatImageView completeAnimalImage;

    /**
     * A FrameLayout distinct from completeAnimalImage; both IDs must exist separately, or bind
     * fails at whichever comes first.
     */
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
     * Typed as FrameLayout, so the view with ID iv_header must be a FrameLayout or a subclass. The
     * generic result of findChildViewById is cast when it is assigned, and any other type throws
     * ClassCastException inside bind.
     */
    @NonNull
    public final FrameLayout ivHeader;

    @NonNull
    public final AppCompatImageView ivPreviewAnimation;

    @NonNull
    public final AppCompatImageView ivSetAsWallpaper;

    @NonNull
    public final AppCompatImageView ivShare;

    @NonNull
    public final AppCompatImageView ivVideoController;

    @NonNull
    public final AppCompatImageView ivWatermark;

    /**
     * Must be an AppLoadingView; the typed assignment in bind enforces this when the binding is
     * built.
     */
    @NonNull
    public final AppLoadingView loadingAd;

    /**
     * Must be a LottieAnimationView; an ordinary view with ID lottie_anim fails the cast in bind.
     */
    @NonNull
    public final LottieAnimationView lottieAnim;

    @NonNull
    public final AppCompatImageView pageBg;

    @NonNull
    public final ConstraintLayout previewBg;

    /**
     * Looked up by the plain ID shimmer and required like every other child.
     */
    @NonNull
    public final ShimmerFrameLayout shimmer;

    /**
     * The only child whose ID, statusBarSafeView, is written in camel case, and bind looks it up
     * under that exact name.
     */
    @NonNull
    public final StatusBarSafeView statusBarSafeView;

    @NonNull
    public final FontTextView tvContinue;

    /**
     * Despite sitting among the text fields, it is typed as a SpinKitView, so the
     * tv_continue_progress view must be one.
     */
    @NonNull
    public final SpinKitView tvContinueProgress;

    @NonNull
    public final FontTextView tvDownload;

    @NonNull
    public final FontTextView tvSetAsWallpaper;

    @NonNull
    public final FontTextView tvShare;

    /**
     * The last view bind checks, so it is reported as missing only when all 25 earlier views were
     * found.
     */
    @NonNull
    public final ConstraintLayout wallpaperButtonFlow;

    /**
     * Stores the 27 references without checking them. Only bind verifies that each view exists, so
     * direct construction relies on the caller passing non-null views of the right types.
     */
    public WallpaperTaskFinishingBinding(@NonNull NestedScrollView rootView,
            @NonNull CardView cardPreviewContainer, @NonNull ConstraintLayout clContainer,
            @NonNull AppCompatImageView completeAnimalImage,
            @NonNull FrameLayout completeAnimalImageLayout,
            @NonNull ConstraintLayout continueLayout, @NonNull AppCompatImageView finishBg,
            @NonNull AppCompatImageView icCloseWatermark, @NonNull AppCompatImageView ivDownload,
            @NonNull FrameLayout ivHeader, @NonNull AppCompatImageView ivPreviewAnimation,
            @NonNull AppCompatImageView ivSetAsWallpaper, @NonNull AppCompatImageView ivShare,
            @NonNull AppCompatImageView ivVideoController, @NonNull AppCompatImageView ivWatermark,
            @NonNull AppLoadingView loadingAd, @NonNull LottieAnimationView lottieAnim,
            @NonNull AppCompatImageView pageBg, @NonNull ConstraintLayout previewBg,
            @NonNull ShimmerFrameLayout shimmer, @NonNull StatusBarSafeView statusBarSafeView,
            @NonNull FontTextView tvContinue, @NonNull SpinKitView tvContinueProgress,
            @NonNull FontTextView tvDownload, @NonNull FontTextView tvSetAsWallpaper,
            @NonNull FontTextView tvShare, @NonNull ConstraintLayout wallpaperButtonFlow) {
        this.rootView = rootView;
        this.cardPreviewContainer = cardPreviewContainer;
        this.clContainer = clContainer;
        this.completeAnimalImage = completeAnimalImage;
        this.completeAnimalImageLayout = completeAnimalImageLayout;
        this.continueLayout = continueLayout;
        this.finishBg = finishBg;
        this.icCloseWatermark = icCloseWatermark;
        this.ivDownload = ivDownload;
        this.ivHeader = ivHeader;
        this.ivPreviewAnimation = ivPreviewAnimation;
        this.ivSetAsWallpaper = ivSetAsWallpaper;
        this.ivShare = ivShare;
        this.ivVideoController = ivVideoController;
        this.ivWatermark = ivWatermark;
        this.loadingAd = loadingAd;
        this.lottieAnim = lottieAnim;
        this.pageBg = pageBg;
        this.previewBg = previewBg;
        this.shimmer = shimmer;
        this.statusBarSafeView = statusBarSafeView;
        this.tvContinue = tvContinue;
        this.tvContinueProgress = tvContinueProgress;
        this.tvDownload = tvDownload;
        this.tvSetAsWallpaper = tvSetAsWallpaper;
        this.tvShare = tvShare;
        this.wallpaperButtonFlow = wallpaperButtonFlow;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        // Returns the NestedScrollView root, which is narrower than the View declared by
        // ViewBinding.
        return rootView;
    }

    @NonNull
    public static WallpaperTaskFinishingBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent leaves the root without generated layout parameters, so its layout_
        // attributes take effect only once a container adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WallpaperTaskFinishingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false because with true the inflater would return the parent, and the
        // cast to NestedScrollView in bind would fail on it.
        View root = inflater.inflate(R.layout.activity_wallpaper_task_finishing, parent, false);
        if (attachToParent) {
            // Attaching by hand needs a non-null parent when attachToParent is true, or this
            // throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WallpaperTaskFinishingBinding bind(@NonNull View rootView) {
        // id holds the first view ID that could not be found.
        int id;
        // Each of the 26 steps sets id before searching, so a break leaves id on the view that was
        // not found. For example, if iv_share is absent, cardPreviewContainer through
        // ivSetAsWallpaper have been found, the exception names iv_share, and the 14 later views
        // are never searched.
        missingId: {
            id = R.id.card_preview_container;
            // findChildViewById returns null rather than throwing when nothing below the root
            // carries the ID.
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

            id = R.id.iv_header;
            FrameLayout ivHeader = ViewBindings.findChildViewById(rootView, id);
            if (ivHeader == null) {
                break missingId;
            }

            id = R.id.iv_preview_animation;
            AppCompatImageView ivPreviewAnimation = ViewBindings.findChildViewById(rootView, id);
            if (ivPreviewAnimation == null) {
                break missingId;
            }

            id = R.id.iv_set_as_wallpaper;
            AppCompatImageView ivSetAsWallpaper = ViewBindings.findChildViewById(rootView, id);
            if (ivSetAsWallpaper == null) {
                break missingId;
            }

            id = R.id.iv_share;
            AppCompatImageView ivShare = ViewBindings.findChildViewById(rootView, id);
            if (ivShare == null) {
                break missingId;
            }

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
            // A view with this ID that is not a SpinKitView throws ClassCastException here, before
            // the null check can report anything.
            SpinKitView tvContinueProgress = ViewBindings.findChildViewById(rootView, id);
            if (tvContinueProgress == null) {
                break missingId;
            }

            id = R.id.tv_download;
            FontTextView tvDownload = ViewBindings.findChildViewById(rootView, id);
            if (tvDownload == null) {
                break missingId;
            }

            id = R.id.tv_set_as_wallpaper;
            FontTextView tvSetAsWallpaper = ViewBindings.findChildViewById(rootView, id);
            if (tvSetAsWallpaper == null) {
                break missingId;
            }

            id = R.id.tv_share;
            FontTextView tvShare = ViewBindings.findChildViewById(rootView, id);
            if (tvShare == null) {
                break missingId;
            }

            id = R.id.wallpaper_button_flow;
            // A null result here is the last possible break; passing this check means every
            // required child exists.
            ConstraintLayout wallpaperButtonFlow = ViewBindings.findChildViewById(rootView, id);
            if (wallpaperButtonFlow == null) {
                break missingId;
            }

            // The root cast runs only after all 26 lookups succeed, so a missing child is reported
            // before a wrong root type.
            return new WallpaperTaskFinishingBinding((NestedScrollView) rootView,
                    cardPreviewContainer, clContainer, completeAnimalImage,
                    completeAnimalImageLayout, continueLayout, finishBg, icCloseWatermark,
                    ivDownload, ivHeader, ivPreviewAnimation, ivSetAsWallpaper, ivShare,
                    ivVideoController, ivWatermark, loadingAd, lottieAnim, pageBg, previewBg,
                    shimmer, statusBarSafeView, tvContinue, tvContinueProgress, tvDownload,
                    tvSetAsWallpaper, tvShare, wallpaperButtonFlow);
        }
        // getResourceName converts the saved id to its package:type/entry form, and it throws
        // Resources.NotFoundException if the id is not a known resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
