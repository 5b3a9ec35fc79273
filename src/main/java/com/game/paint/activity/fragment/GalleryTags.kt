/*
 * Holds the string tag that names the gallery screen.
 */
package com.game.paint.activity.fragment

object GalleryTags {
  const val GALLERY_TAG = "tag_gallery"
}
