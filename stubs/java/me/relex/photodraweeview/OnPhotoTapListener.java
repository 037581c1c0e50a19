// Stand-in for PhotoDraweeView's OnPhotoTapListener (me.relex.photodraweeview), served by no
// registry: a single tap on the photo, x and y as fractions (0..1) of the unzoomed view.
package me.relex.photodraweeview;

import android.view.View;

public interface OnPhotoTapListener {
    void onPhotoTap(View view, float x, float y);
}
