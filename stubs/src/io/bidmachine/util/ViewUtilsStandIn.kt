// Stand-in for BidMachine SDK internals (io.bidmachine.util view/intent helpers): called members only.
package io.bidmachine.util

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup

/** A VIEW intent for this uri. */
fun Uri.toIntent(): Intent = Intent(Intent.ACTION_VIEW, this)

/** Adds [child] at [index] (-1 = last), with [params] when given. */
fun ViewGroup.addChildView(child: View, index: Int = -1, params: ViewGroup.LayoutParams? = null) {
    if (params != null) addView(child, index, params) else addView(child, index)
}
