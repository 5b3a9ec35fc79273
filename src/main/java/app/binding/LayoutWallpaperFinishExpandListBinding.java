/*
 * Holds the five text views of the wallpaper finish expand list layout. bind looks each one up by
 * id in a fixed order and stops at the first that is missing, throwing with that id's resource
 * name. Otherwise it builds the binding over the ConstraintLayout root. inflate inflates the
 * layout and delegates to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.color.by.numbers.dark.coloring.pages.R;
import com.game.paint.widget.FontTextView;

public final class LayoutWallpaperFinishExpandListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FontTextView download;

  @NonNull
  public final AppCompatTextView downloadVideo;

  @NonNull
  public final FontTextView moreFeatures;

  @NonNull
  public final AppCompatTextView setAsWallpaper;

  @NonNull
  public final AppCompatTextView share;

  /**
   * Parameters carry the tv_ names of the layout ids while the fields drop the prefix: tvDownload
   * is stored in download, tvShare in share, and likewise for the rest.
   */
  public LayoutWallpaperFinishExpandListBinding(@NonNull ConstraintLayout rootView,
      @NonNull FontTextView tvDownload, @NonNull AppCompatTextView tvDownloadVideo,
      @NonNull FontTextView tvMoreFeatures, @NonNull AppCompatTextView tvSetAsWallpaper,
      @NonNull AppCompatTextView tvShare) {
    this.rootView = rootView;
    this.download = tvDownload;
    this.downloadVideo = tvDownloadVideo;
    this.moreFeatures = tvMoreFeatures;
    this.setAsWallpaper = tvSetAsWallpaper;
    this.share = tvShare;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWallpaperFinishExpandListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWallpaperFinishExpandListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so the parent only contributes layout params; attachToParent true with
    // a null parent throws at addView.
    View root = inflater.inflate(R.layout.layout_wallpaper_finish_expand_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWallpaperFinishExpandListBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order; if tv_download and tv_share are both absent, the error
    // names only tv_download because the first break ends the search.
    missingId: {
      id = R.id.tv_download;
      FontTextView tvDownload = ViewBindings.findChildViewById(rootView, id);
      if (tvDownload == null) {
        break missingId;
      }

      id = R.id.tv_download_video;
      AppCompatTextView tvDownloadVideo = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadVideo == null) {
        break missingId;
      }

      id = R.id.tv_more_features;
      FontTextView tvMoreFeatures = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreFeatures == null) {
        break missingId;
      }

      id = R.id.tv_set_as_wallpaper;
      AppCompatTextView tvSetAsWallpaper = ViewBindings.findChildViewById(rootView, id);
      if (tvSetAsWallpaper == null) {
        break missingId;
      }

      id = R.id.tv_share;
      AppCompatTextView tvShare = ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or the cast throws.
      return new LayoutWallpaperFinishExpandListBinding((ConstraintLayout) rootView, tvDownload,
          tvDownloadVideo, tvMoreFeatures, tvSetAsWallpaper, tvShare);
    }
    // getResourceName gives the readable name of the id held when the block was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
