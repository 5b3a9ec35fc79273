/*
 * Binds a download dialog layout with a FrameLayout root and nine required children: a Space, a
 * close image, a title text, and for picture and for video each an image, a ProgressWrapper and a
 * FontTextView. Both inflate overloads funnel into bind, which looks the children up one by one
 * and returns only when all nine are found. The first absent child, in the order the lookups are
 * written, is the one named in the thrown exception.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.color.by.numbers.dark.coloring.pages.R;
import com.game.paint.widget.FontTextView;
import com.game.paint.widget.ProgressWrapper;

public final class DialogFragmentDownloadTaskBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  /**
   * Though a Space draws nothing, it is still required; a layout without center_space fails bind
   * like any other missing child.
   */
  @NonNull
  public final Space centerSpace;

  @NonNull
  public final AppCompatImageView dialogCloseBtn;

  /**
   * The picture and video controls form parallel sets of image, progress and text fields, and bind
   * looks them up grouped by kind: both images, then both progress views, then both texts.
   */
  @NonNull
  public final AppCompatImageView ivDownloadPicture;

  @NonNull
  public final AppCompatImageView ivDownloadVideo;

  @NonNull
  public final ProgressWrapper prDownloadPicture;

  @NonNull
  public final ProgressWrapper prDownloadVideo;

  @NonNull
  public final FontTextView tvDownloadPicture;

  @NonNull
  public final FontTextView tvDownloadVideo;

  @NonNull
  public final FontTextView tvTitle;

  public DialogFragmentDownloadTaskBinding(@NonNull FrameLayout rootView,
      @NonNull Space centerSpace, @NonNull AppCompatImageView dialogCloseBtn,
      @NonNull AppCompatImageView ivDownloadPicture, @NonNull AppCompatImageView ivDownloadVideo,
      @NonNull ProgressWrapper prDownloadPicture, @NonNull ProgressWrapper prDownloadVideo,
      @NonNull FontTextView tvDownloadPicture, @NonNull FontTextView tvDownloadVideo,
      @NonNull FontTextView tvTitle) {
    this.root = rootView;
    this.centerSpace = centerSpace;
    this.dialogCloseBtn = dialogCloseBtn;
    this.ivDownloadPicture = ivDownloadPicture;
    this.ivDownloadVideo = ivDownloadVideo;
    this.prDownloadPicture = prDownloadPicture;
    this.prDownloadVideo = prDownloadVideo;
    this.tvDownloadPicture = tvDownloadPicture;
    this.tvDownloadVideo = tvDownloadVideo;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogFragmentDownloadTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentDownloadTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with parent for layout params but without attaching; the addView below handles
    // attachment and throws on a null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_fragment_download_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentDownloadTaskBinding bind(@NonNull View rootView) {
    // Look up each required child; the first one missing is reported by its resource name.
    int id;
    missingId: {
      // Lookups run in field order; for example, if both pr_download_video and tv_title are
      // absent, the block breaks at pr_download_video and the message names that id alone.
      Space centerSpace = ViewBindings.findChildViewById(rootView, R.id.center_space);
      if (centerSpace == null) {
        id = R.id.center_space;
        break missingId;
      }

      AppCompatImageView dialogCloseBtn = ViewBindings.findChildViewById(rootView, R.id.dialog_close_btn);
      if (dialogCloseBtn == null) {
        id = R.id.dialog_close_btn;
        break missingId;
      }

      AppCompatImageView ivDownloadPicture = ViewBindings.findChildViewById(rootView, R.id.iv_download_picture);
      if (ivDownloadPicture == null) {
        id = R.id.iv_download_picture;
        break missingId;
      }

      AppCompatImageView ivDownloadVideo = ViewBindings.findChildViewById(rootView, R.id.iv_download_video);
      if (ivDownloadVideo == null) {
        id = R.id.iv_download_video;
        break missingId;
      }

      ProgressWrapper prDownloadPicture = ViewBindings.findChildViewById(rootView, R.id.pr_download_picture);
      if (prDownloadPicture == null) {
        id = R.id.pr_download_picture;
        break missingId;
      }

      ProgressWrapper prDownloadVideo = ViewBindings.findChildViewById(rootView, R.id.pr_download_video);
      if (prDownloadVideo == null) {
        id = R.id.pr_download_video;
        break missingId;
      }

      FontTextView tvDownloadPicture = ViewBindings.findChildViewById(rootView, R.id.tv_download_picture);
      if (tvDownloadPicture == null) {
        id = R.id.tv_download_picture;
        break missingId;
      }

      FontTextView tvDownloadVideo = ViewBindings.findChildViewById(rootView, R.id.tv_download_video);
      if (tvDownloadVideo == null) {
        id = R.id.tv_download_video;
        break missingId;
      }

      FontTextView tvTitle = ViewBindings.findChildViewById(rootView, R.id.tv_title);
      if (tvTitle == null) {
        id = R.id.tv_title;
        break missingId;
      }

      // The cast of rootView to FrameLayout happens only after all nine lookups pass, so a missing
      // child is reported before a wrong root type would be.
      return new DialogFragmentDownloadTaskBinding((FrameLayout) rootView, centerSpace,
          dialogCloseBtn, ivDownloadPicture, ivDownloadVideo, prDownloadPicture, prDownloadVideo,
          tvDownloadPicture, tvDownloadVideo, tvTitle);
    }
    // Only reachable through a break, and every break assigns id first, which is what lets the
    // compiler accept this read of id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
