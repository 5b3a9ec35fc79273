/*
 * Shows a five-star rating dialog through one shared instance and persists whether it has ever
 * appeared. A show method stores the reason and an optional listener, tryShowDialog decides
 * whether to go on, and showDialog rebuilds the views and the Dialog before showing it. Once the
 * dialog is shown, a hand image sweeps across the star row and highlights stars. Touching the row
 * cancels the sweep and binds the title, description and image for the star under the finger.
 * Submit opens the app store for five stars and otherwise a feedback email chooser. Views and the
 * animator are reached through weak references set while the views are built.
 */
package com.game.paint.rateus;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.color.by.numbers.dark.coloring.pages.R;
import com.game.paint.BuildConfig;
import com.game.paint.manager.SaveGameDataManager;
import com.game.paint.utils.PalGamesPrefs;
import com.game.paint.utils.DeviceUtils;
import com.game.paint.utils.DialogFactory;

import java.lang.ref.WeakReference;

/**
 * State lives in public instance fields that every dialog built from the single instance shares.
 * In particular, selectedStars is written only by bindDescription and is never reset, so it
 * carries over from one dialog to the next.
 */
public class RateUsManager {

    /**
     * These keys back DialogShowReason and are matched as case labels in onDialogShown's switch,
     * so they must stay distinct constant strings.
     */
    public static final String SHOW_REASON_OPEN_APP_SECOND_TIME = "extra_show_reason_open_app_second_time";
    public static final String SHOW_REASON_FINISH_PAINTING      = "extra_show_reason_finish_painting_and_continue";
    public static final String SHOW_REASON_CLICK_SETTINGS       = "extra_show_reason_click_settings";

    /**
     * Created eagerly, and the constructor reads PalGamesPrefs. PalGamesPrefs.INSTANCE must therefore be
     * usable when this class is first touched.
     */
    public static final RateUsManager INSTANCE = new RateUsManager();

    public static RateUsManager getInstance() {
        return INSTANCE;
    }

    /**
     * Flag xác định dialog đã được hiển thị ít nhất một lần hay chưa
     */
    public boolean dialogShown = false;

    /**
     * Dialog đang hiển thị
     */
    public Dialog dialog = null;

    /**
     * Số lượng sao
     */
    public final int starCount                    = 5;
    /**
     * Set while the dialog view is built. The hand sweep, the touch handling and
     * clearSelectedStars all read the row through it, and each does nothing once the reference is
     * cleared or collected.
     */
    public       WeakReference<ViewGroup> starContainerRef      = null;
    /**
     * Cleared when the hand sweep ends or is cancelled, so later sweeps and touches skip the hand
     * until a new dialog view sets it again.
     */
    public       WeakReference<ImageView> handImageRef          = null;
    /**
     * Holds the running sweep so cancelAnimation can stop it; cancelAnimation nulls it first,
     * which makes a second call do nothing.
     */
    public       WeakReference<AnimatorSet> animatorSetRef      = null;

    /**
     * Ảnh đại diện cho từng mức sao
     */
    public int[] starImageResIds = {
            R.drawable.rate_us_dialog_img_1, // 1 sao
            R.drawable.rate_us_dialog_img_2, // 2 sao
            R.drawable.rate_us_dialog_img_3, // 3 sao
            R.drawable.rate_us_dialog_img_4, // 4 sao
            R.drawable.rate_us_dialog_img_5  // 5 sao
    };

    /**
     * Lý do hiển thị dialog
     */
    public DialogShowReason showReason = null;

    /**
     * Số sao đang được chọn
     */
    public int selectedStars = -1;

    /**
     * Only showOnFinishPainting assigns a listener. The other show methods clear it.
     */
    public SubmitListener submitListener = null;

    public interface SubmitListener {
        void onSubmit();
    }

    /**
     * Enum đại diện cho các lý do hiển thị dialog
     */
    public enum DialogShowReason {
        OPEN_APP_SECOND_TIME(SHOW_REASON_OPEN_APP_SECOND_TIME),
        FINISH_PAINTING_AND_CONTINUE(SHOW_REASON_FINISH_PAINTING),
        CLICK_FROM_SETTINGS(SHOW_REASON_CLICK_SETTINGS);

        private String key;

        DialogShowReason(String shouldShowReasonKey) {
            this.key = shouldShowReasonKey;
        }

        /**
         * Trả về danh sách các lý do hiển thị dialog
         */
        public static DialogShowReason[] allReasons() {
            // Builds a new array on each call, in declaration order.
            return new DialogShowReason[] {
                    OPEN_APP_SECOND_TIME,
                    FINISH_PAINTING_AND_CONTINUE,
                    CLICK_FROM_SETTINGS
            };
        }

        /**
         * Trả về key đại diện cho lý do hiển thị dialog
         */
        public String getKey() {
            return key;
        }

    }

    /**
     * Kiểm tra flag hiể thị dialog
     */
    public final boolean isDialogShown() {
        return dialogShown;
    }

    /**
     * Lấy flag hiển thị dialog từ {@link PalGamesPrefs}
     */
    public RateUsManager() {
        // Reads the persisted flag at construction, so INSTANCE starts with the stored value
        // rather than false.
        loadShownState();
    }

    /**
     * Lấy flag hiển thị dialog từ {@link PalGamesPrefs} và gán cho {@link #dialogShown}
     */
    public void loadShownState() {
        // The current field value, false at construction, is the fallback when nothing is stored
        // yet under the key that markShown writes.
        dialogShown = readFlag("PalGames_prefRateUsDialogShowed", dialogShown);
    }

    /**
     * Invoked by the submit button. The listener runs first, then selectedStars chooses the route:
     * exactly starCount (5) opens the store, while 1 to 4 or the initial -1 send a feedback email.
     * showReason must already be set by a show method, since its key is read without a null check.
     */
    public final void onSubmitClick(View vSubmit) {
        if (submitListener != null) {
            submitListener.onSubmit();
        }

        if (selectedStars == starCount) {
            DeviceUtils.openAppStore(vSubmit.getContext());
        } else {
            sendFeedbackEmail(vSubmit.getContext());
        }

        // Dismissing through dismissDialog rather than cancelling means onDialogCancel is not
        // called on this path.
        dismissDialog();

        showReason.getKey().hashCode();
    }

    /**
     * Runs from the Dialog's show listener. The hand is moved down before the sweep starts, and
     * then the shown flag is persisted, so the flag is written for every reason, forced shows
     * included.
     */
    public final void onDialogShown(Context context, DialogInterface dialogInterface) {
        positionHandView();
        startHandAnimation();

        markShown(context);

        String key = showReason.getKey();
        String log = "";

        // Maps the reason key to a short label stored under "from"; a key that matches no case
        // leaves the label empty.
        switch (key) {

            case SHOW_REASON_OPEN_APP_SECOND_TIME:
                log = "open app";
                break;

            case SHOW_REASON_FINISH_PAINTING:
                log = "continue";
                break;

            case SHOW_REASON_CLICK_SETTINGS:
                log = "settings";
                break;

        }

        Bundle bundle = new Bundle();
        bundle.putString("from", log);
    }

    /**
     * Runs when the dialog is cancelled, for example by back. The held reference is cleared only
     * when it is this dialog, so cancelling an older dialog cannot drop a newer one.
     */
    public final void onDialogCancel(DialogInterface dialogInterface) {
        // Dừng toàn bộ các hiệu ứng khi đóng dialog
        cancelAnimation();
        if (dialog == dialogInterface) dialog = null;
    }

    /**
     * Lưu flag hiển thị dialog vào {@link PalGamesPrefs}
     *
     * @param key         Key dùng để lưu value {@param value} vào {@link PalGamesPrefs}
     * @param value       Flag hiển thị dialog cần lưu
     */
    public final void saveFlag(final String key, boolean value) {
        PalGamesPrefs.INSTANCE.putBoolean(key, value);
    }

    /**
     * Đánh dấu dialog đã được hiển thị
     */
    public final void markShown(Context context) {
        // The in-memory flag is set before it is persisted, so later tryShowDialog calls without
        // forceShow return false at once. The SaveGameDataManager call is skipped for a null
        // context.
        dialogShown = true;

        saveFlag("PalGames_prefRateUsDialogShowed", true);

        if (context != null) {
            SaveGameDataManager.save(context, "app_type_shared_preference");
        }
    }

    /**
     * Tạo dialog cho lý do show {@link DialogShowReason.FINISH_PAINTING_AND_CONTINUE}
     * và hiển thị dialog
     * @param activity Activity dùng để hiển thị dialog
     */
    public boolean showOnFinishPainting(@Nullable final Activity activity, SubmitListener submitListener) {
        // The listener stays stored until another show method clears it, and the dialog is forced
        // even if it was shown before.
        showReason = DialogShowReason.FINISH_PAINTING_AND_CONTINUE;
        this.submitListener = submitListener;

        return tryShowDialog(activity, true);
    }

    /**
     * Tạo dialog cho lý do show {@link DialogShowReason.OPEN_APP_SECOND_TIME}
     * và hiển thị dialog
     *
     * @param activity Activity dùng để hiển thị dialog
     */
    public boolean showOnOpenAppSecondTime(@Nullable final Activity activity) {
        showReason = DialogShowReason.OPEN_APP_SECOND_TIME;
        submitListener = null;
        // Not forced: this path shows the dialog only while the shown flag is false, so once a
        // dialog for any reason has been shown, it no longer shows.
        return tryShowDialog(activity, false);
    }


    /**
     * Tạo dialog cho lý do show {@link DialogShowReason.CLICK_FROM_SETTINGS} và hiển thị dialog
     *
     * @param activity Activity dùng để hiển thị dialog
     */
    public boolean showFromSettings(@Nullable final Activity activity) {
        showReason = DialogShowReason.CLICK_FROM_SETTINGS;
        submitListener = null;

        // Forced, so settings can reopen the dialog any number of times.
        return tryShowDialog(activity, true);
    }

    /**
     * Khởi tạo trạng thái ban đầu cho dialog view
     */
    public final void initDialogViews(@NonNull View rootView) {
        // With rankEnabled off, the views keep their inflated state and the submit button stays
        // disabled until a star is touched.
        if (!BuildConfig.rankEnabled) return;
        // Takes the fifth child (index starCount - 1 = 4) as the default choice, so the row must
        // already be populated by setupStarContainer.
        View vInitialStar = ((ViewGroup) rootView.findViewById(R.id.rate_us_stars_container)).getChildAt(starCount - 1);
        ViewGroup starContainer = starContainerRef == null ? null : starContainerRef.get();

        AppCompatImageView mainImage = rootView.findViewById(R.id.rate_us_main_img);
        View bg = rootView.findViewById(R.id.rate_us_bg);
        TextView title = rootView.findViewById(R.id.rate_us_title);
        TextView des = rootView.findViewById(R.id.rate_us_description);
        View btnSubmit = rootView.findViewById(R.id.submit);

        ImageView handImage = rootView.findViewById(R.id.rate_us_hand);
        handImage.setVisibility(View.GONE);

        if (starContainer != null) {
            // Binding the fifth star selects all five stars and sets its texts and image. Through
            // bindDescription it also sets selectedStars to 5, so a submit without any touch opens
            // the store.
            StarInfo info = getStarInfo(vInitialStar);
            updateStarSelection(info, starContainer);
            bindTitle(title, info);
            bindDescription(des, info);
            bindStarImage(mainImage, bg, info);
            if (btnSubmit != null) {
                btnSubmit.setEnabled(true);
            }
        }
    }

    /**
     * Tạo một dialog view mới
     *
     * @see #buildDialog(Context)
     */
    @Nullable
    public final View createDialogView(@Nullable final Context context) {
        // Returns null for a null context, which makes buildDialog stop without creating a Dialog.
        if (context == null) return null;

        FrameLayout wrapLayout = new FrameLayout(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        // The wrapper only supplies layout params for inflation; attachToRoot is false, so the
        // root has no parent and can become the Dialog's content.
        View rootView = inflater.inflate(R.layout.dialog_rate_us, wrapLayout, false);

        View closeBtnHitArea = rootView.findViewById(R.id.rate_us_close_btn_hit_area);
        View closeBtnImg = rootView.findViewById(R.id.rate_us_close_btn_img);
        ImageView handImage = rootView.findViewById(R.id.rate_us_hand);
        View submitButton = rootView.findViewById(R.id.submit);

        // Must run before initDialogViews, which reads the populated row and the starContainerRef
        // set here.
        setupStarContainer(rootView, context);

        if (submitButton != null) {
            // Stays disabled until a star is bound, unless initDialogViews enables it along with
            // its preset.
            submitButton.setEnabled(false);
            submitButton.setOnClickListener(this::onSubmitClick);
        }

        if (closeBtnImg != null) {
            closeBtnImg.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false leaves the touch unconsumed, so the view's normal touch
                    // handling still runs.
                    return false;
                }
            });
        }

        if (closeBtnHitArea != null) {
            closeBtnHitArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                }
            });
        }

        // Stored weakly so the manager does not keep the dialog's views alive after it closes;
        // positionHandView and startHandAnimation read it when the dialog is shown.
        handImageRef = new WeakReference<>(handImage);

        initDialogViews(rootView);

        return rootView;
    }

    /**
     * Creates the view and a Dialog around it, then replaces the held dialog. Touching outside
     * does not cancel, but back does, which reaches onDialogCancel and stops the sweep.
     */
    public final void buildDialog(@NonNull final Context context) {
        View rootView = createDialogView(context);
        if (rootView == null) return;

        Dialog newDialog = DialogFactory.createDialog(context);

        newDialog.setContentView(rootView);
        newDialog.setCanceledOnTouchOutside(false);
        newDialog.setCancelable(true);
        newDialog.setOnShowListener(dialog -> onDialogShown(context, dialog));
        newDialog.setOnCancelListener(this::onDialogCancel);

        // Any dialog still held is dismissed before the new one takes its place, so at most one is
        // referenced.
        dismissDialog();

        dialog = newDialog;
    }

    /**
     * Stores the row reference before the null check, so a layout without the row clears the
     * previous reference instead of keeping an old view.
     */
    public final void setupStarContainer(View rootView, Context context) {
        ViewGroup starContainer = rootView.findViewById(R.id.rate_us_stars_container);
        starContainerRef = new WeakReference<>(starContainer);
        if (starContainer == null) return;

        AppCompatImageView mainImage = rootView.findViewById(R.id.rate_us_main_img);
        View bg = rootView.findViewById(R.id.rate_us_bg);
        TextView title = rootView.findViewById(R.id.rate_us_title);
        TextView des = rootView.findViewById(R.id.rate_us_description);
        View btnSubmit = rootView.findViewById(R.id.submit);

        starContainer.setOnTouchListener(new View.OnTouchListener() {
            public WeakReference<View> lastTouched = null;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the row stops the hand sweep first, so the sweep no longer changes
                // the selection the finger sets.
                cancelAnimation();
                ImageView handImage = handImageRef == null ? null : handImageRef.get();
                if (handImage != null) {
                    handImage.clearAnimation();
                }

                ViewGroup starContainer = starContainerRef == null ? null : starContainerRef.get();
                if (starContainer == null) {
                    return false;
                }

                int action = event.getAction();
                switch (action) {
                    // Returning true on the down event is what lets the row receive the move
                    // events that follow.
                    case MotionEvent.ACTION_DOWN: {
                        View touched = findStarAt((int) event.getX(), starContainer);
                        if (touched != null) {
                            // Cập nhật sao, tiêu đề, mô tả và cả ảnh content và bg
                            selectStar(touched, starContainer);
                        }

                        // Stored even when null, so moving back onto a star after leaving the row
                        // selects it again.
                        lastTouched = new WeakReference<>(touched);
                        return true;
                    }

                    case MotionEvent.ACTION_UP: {
                        break;
                    }

                    case MotionEvent.ACTION_MOVE: {
                        View previousTouched = lastTouched != null ? lastTouched.get() : null;
                        View touched = findStarAt((int) event.getX(), starContainer);
                        // Rebinds only when the star under the finger changes, which avoids
                        // repeated text and image updates while moving within one star.
                        if (touched != null && previousTouched != touched) {
                            // Cập nhật sao, tiêu đề, mô tả và cả ảnh content và bg
                            selectStar(touched, starContainer);
                        }
                        lastTouched = new WeakReference<>(touched);
                        return true;
                    }
                }

                return false;
            }

            // Uses the title, description, image and button found for this root view, so each
            // dialog view's listener binds its own views.
            public final void selectStar(View touched, ViewGroup starContainer) {
                StarInfo info = getStarInfo(touched);
                updateStarSelection(info, starContainer);
                bindTitle(title, info);
                bindDescription(des, info);
                bindStarImage(mainImage, bg, info);
                if (btnSubmit != null) {
                    btnSubmit.setEnabled(true);
                }
            }
        });

        // Clears any children from the layout, so the row holds only the views populateStars adds,
        // in level order.
        starContainer.removeAllViews();
        populateStars(starContainer, context);
    }

    /**
     * Hiển thị dialog nếu cần thiết
     */
    public final void showDialog(@Nullable final Context context) {
        // A non-Activity context is ignored, and a finishing or destroyed activity is skipped
        // before any view is built.
        if (!(context instanceof Activity)) {
            return;
        }

        Activity activity = (Activity) context;
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        // Exceptions from dismissing a dialog whose window is gone are printed, and the reference
        // is dropped anyway.
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException | WindowManager.BadTokenException ie) {
                ie.printStackTrace();
            }
            dialog = null;
        }

        buildDialog(activity);

        // buildDialog leaves dialog null when no view could be created. A BadTokenException from
        // show is printed rather than thrown.
        if (dialog != null) {
            try {
                dialog.show();
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Thử hiển thị dialog
     */
    public final boolean tryShowDialog(@Nullable final Activity activity, boolean forceShow) {
        // A true result means showDialog was called, not that the dialog appeared, since
        // showDialog can still return early.
        if (activity == null) {
            return false;
        }

        if (forceShow) {
            showDialog(activity);
            return true;
        }

        // Without forceShow the shown flag decides, and once any dialog has been shown this
        // returns false.
        if (!isDialogShown()) {
            showDialog(activity);
            return true;
        }

        return false;
    }

    /**
     * Selects every child whose tag has a star count at or below the chosen level. For level 3,
     * the children tagged 1, 2 and 3 are selected and 4 and 5 are deselected; untagged children
     * are deselected. A null selection leaves the row untouched.
     */
    public final void updateStarSelection(StarInfo selected, ViewGroup starContainer) {
        if (selected == null) {
            return;
        }

        int childCount = starContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = starContainer.getChildAt(i);
            if (child == null) continue;

            Object tag = child.getTag();
            boolean shouldSelected = tag instanceof StarInfo && ((StarInfo) tag).stars <= selected.stars;
            // Only changed states are written, which avoids redundant setSelected calls during the
            // per-frame sweep.
            if (child.isSelected() != shouldSelected) {
                child.setSelected(shouldSelected);
            }
        }
    }

    /**
     * Returns the StarInfo tag set by populateStars, or null for a null view or any other tag.
     * Callers pass that null on, and the bind methods tolerate it.
     */
    public final StarInfo getStarInfo(View starView) {
        if (starView != null) {
            Object tag = starView.getTag();
            return tag instanceof StarInfo ? (StarInfo) tag : null;
        }
        return null;
    }

    public final void bindDescription(TextView textView, StarInfo info) {
        String text = null;
        if (info != null) {
            text = info.description;
            // This is the only place selectedStars is written, so the star whose description was
            // bound last decides the submit route.
            selectedStars = info.stars;
        }
        setTextSafely(textView, text);
    }

    public final void bindTitle(TextView textView, StarInfo info) {
        setTextSafely(textView, info != null ? info.title : null);
    }

    /**
     * Moves the hand down by half the row height; for example, a 120 px row shifts it by 60 px.
     * With giftEnabled the hand is hidden instead. The shift adds to the current Y, so it suits
     * one call per fresh view.
     */
    public final void positionHandView() {
        ViewGroup starContainer = starContainerRef == null ? null : starContainerRef.get();
        if (starContainer == null) {
            return;
        }

        ImageView handImage = handImageRef == null ? null : handImageRef.get();
        if (handImage == null) {
            return;
        }

        if (BuildConfig.giftEnabled) {
            handImage.setVisibility(View.GONE);
            return;
        }

        handImage.setY(handImage.getY() + (starContainer.getHeight() / 2.0f));
    }

    /**
     * A setter that tolerates null, used by the bind methods because any of the text views may be
     * missing from the layout.
     */
    public final void setTextSafely(TextView textView, String str) {
        if (textView != null) {
            textView.setText(str);
        }
    }

    /**
     * Picks the drawable by level, indexing starImageResIds with stars - 1, so 3 stars uses index
     * 2. The second view is only checked for null. With localeEnabled, the five-star image is used
     * for every level.
     */
    public final void bindStarImage(ImageView imageView, View view, StarInfo info) {
        if (imageView == null || view == null || info == null) {
            return;
        }

        if (BuildConfig.localeEnabled) {
            imageView.setImageResource(R.drawable.rate_us_dialog_img_5);
            return;
        }

        imageView.setImageResource(starImageResIds[info.stars - 1]);
    }

    /**
     * Inflates starCount star views and tags each with its level (1 to 5) and with the title and
     * description at the same index of the string arrays. If an array is shorter, the later titles
     * or descriptions stay null. All views share one LayoutParams with weight 1 and equal side
     * margins.
     */
    public final void populateStars(ViewGroup starContainer, Context context) {
        LayoutInflater vInflater = LayoutInflater.from(context);
        Resources res = context.getResources();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParams.leftMargin = res.getDimensionPixelSize(R.dimen.rate_us_star_margin);
        layoutParams.rightMargin = layoutParams.leftMargin;
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.weight = 1.0f;
        String[] tieuDeAry = res.getStringArray(R.array.rate_us_title_ary);
        String[] noiDungAry = res.getStringArray(R.array.rate_us_description_ary);

        int index = 0;
        for (int i = 0; i < starCount; i++) {
            View starView = inflateStarView(vInflater);
            if (starView == null) continue;

            String title = null;
            String description = null;
            if (index >= 0) {
                if (index < tieuDeAry.length) {
                    title = tieuDeAry[index];
                }

                if (index < noiDungAry.length) {
                    description = noiDungAry[index];
                }
            }

            index++;
            StarInfo vStarInfo = new StarInfo();
            vStarInfo.stars = i + 1;
            vStarInfo.title = title;
            vStarInfo.description = description;
            starView.setTag(vStarInfo);
            starContainer.addView(starView, layoutParams);
        }

    }

    /**
     * Sweeps the hand across the row by translating it the row's width over 1500 ms, repeated
     * once, which gives two passes in about 3 seconds. Each frame selects the stars up to the one
     * under the hand's x, and a repeat clears the selection for the second pass. End or cancel
     * clears the selection, hides the hand and drops handImageRef.
     */
    public final void startHandAnimation() {
        ViewGroup starContainer = starContainerRef == null ? null : starContainerRef.get();
        if (starContainer == null) {
            return;
        }

        ImageView handImage = handImageRef == null ? null : handImageRef.get();
        if (handImage == null) {
            return;
        }

        if (BuildConfig.giftEnabled) {
            handImage.setVisibility(View.GONE);
            return;
        }

        // Stops any earlier sweep and starts from an empty row.
        cancelAnimation();
        clearSelectedStars();

        ObjectAnimator animator = ObjectAnimator.ofFloat(handImage, "translationX", starContainer.getWidth());
        animator.setRepeatCount(1);
        animator.setDuration(1500L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator valueAnimator) {
                // getX includes the translation, so the star looked up here follows the moving
                // hand.
                View icon = findStarAt((int) handImage.getX(), starContainer);
                if (icon != null) {
                    StarInfo info = getStarInfo(icon);
                    updateStarSelection(info, starContainer);
                }
            }
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(@NonNull Animator animator) {

            }

            @Override
            public void onAnimationEnd(@NonNull Animator animator) {
                clearSelectedStars();
                handImage.setVisibility(View.GONE);
                // Dropping the reference makes later positionHandView and startHandAnimation calls
                // return early until a new view is created.
                handImageRef = null;
            }

            @Override
            public void onAnimationCancel(@NonNull Animator animator) {
                clearSelectedStars();
                handImage.setVisibility(View.GONE);
                handImageRef = null;
            }

            @Override
            public void onAnimationRepeat(@NonNull Animator animator) {
                clearSelectedStars();
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSetRef = new WeakReference<>(animatorSet);

        animatorSet.play(animator);
        animatorSet.start();
    }

    /**
     * Deselects every child of the row, and does nothing once the row is gone.
     */
    public final void clearSelectedStars() {
        ViewGroup starContainer = starContainerRef == null ? null : starContainerRef.get();
        if (starContainer == null) {
            return;
        }
        for (int i = 0; i < starContainer.getChildCount(); i++) {
            View childView = starContainer.getChildAt(i);
            if (childView != null && childView.isSelected()) {
                childView.setSelected(false);
            }
        }
    }

    /**
     * Nulls the stored reference first and then stops the set; a missing or collected set leaves
     * nothing to do.
     */
    public final void cancelAnimation() {
        AnimatorSet animatorSet = animatorSetRef == null ? null : animatorSetRef.get();
        animatorSetRef = null; // to stop this anim

        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
            animatorSet.end();
        }
    }

    /**
     * Ẩn dialog nếu đang hiển thị
     */
    public final boolean dismissDialog() {
        // Returns true only when a held dialog was dismissed and its reference dropped.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
            return true;
        }
        return false;
    }

    /**
     * Opens a chooser for a mailto intent whose recipient and subject, the app name, are both
     * URI-encoded. NEW_TASK lets a non-Activity context start it, and any failure, such as no
     * matching app, is printed rather than thrown.
     */
    public final void sendFeedbackEmail(@Nullable Context context) {
        if (context == null) {
            return;
        }

        try {
            String appName = context.getString(R.string.app_name);
            String to = "feedback@studio.example";
            String emailUri = "mailto:";

            Uri uri = Uri.parse(emailUri + Uri.encode(to) + "?subject=" + Uri.encode(appName));
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setData(uri);
            emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(Intent.createChooser(emailIntent, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the first child whose hit rectangle covers x. The y passed is the rectangle's own
     * top, so only the horizontal range is checked. For example, an x inside the second star's
     * left-to-right span returns that star, while an x in a margin between stars returns null.
     */
    public final View findStarAt(int x, ViewGroup starContainer) {
        View starView = null;
        int childCount = starContainer.getChildCount();

        for (int i = 0; i < childCount; ++i) {
            View icon = starContainer.getChildAt(i);
            Rect rect = new Rect();
            icon.getHitRect(rect);

            if (rect.contains(x, rect.top)) {
                starView = icon;
                break;
            }
        }
        return starView;
    }

    /**
     * Inflated without a parent, so populateStars supplies the layout params when it adds the
     * view.
     */
    public final View inflateStarView(@NonNull LayoutInflater inflater) {
        return inflater.inflate(R.layout.view_rate_us_star, null);
    }

    /**
     * Đọc flag hiển thị dialog từ {@link PalGamesPrefs}
     *
     * @param key          Key để đọc flag hiển thị dialog từ {@link PalGamesPrefs}
     * @param defaultValue Giá trị mặc định trả về nếu không đọc được flag hiển thị dialog
     * @return Flag hiển thị dialog
     */
    public final boolean readFlag(final String key, boolean defaultValue) {
        return PalGamesPrefs.INSTANCE.getBoolean(key, defaultValue);
    }

    public Dialog getDialog() {
        return dialog;
    }


}
