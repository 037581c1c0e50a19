/*
 * Shows one image file full screen in a zoomable PhotoDraweeView, taking the file path from the
 * IMAGE_URI intent extra. A missing or empty path ends the activity at once. Otherwise zoom is
 * capped at 5x with a middle step of 2.5x, and a tap on the photo closes it.
 */
package com.evdanix.qbankbase.view.titleview.tiku_data_view;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.evdanix.library.duia_utils.UriUtils;
import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.ui.base.QbankBaseActivity;

import java.io.File;

import me.relex.photodraweeview.OnPhotoTapListener;
import me.relex.photodraweeview.PhotoDraweeView;

public class PhotoViewAcitivity extends QbankBaseActivity {

    public static String IMAGE_URI_EXTRA = "IMAGE_URI";
    PhotoDraweeView photoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view_acitivity);
        photoView = (PhotoDraweeView) findViewById(R.id.photo_view);
        String imagePath = getIntent().getStringExtra(IMAGE_URI_EXTRA);
        if (TextUtils.isEmpty(imagePath)) {
            finish();
        } else {
            Uri uri = UriUtils.fromFile(new File(imagePath));
            photoView.setPhotoUri(uri);


            photoView.setMaximumScale(5);
            photoView.setMediumScale(2.5f);

            // a tap anywhere on the photo closes the viewer
            photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    finish();
                }
            });

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The exit transition is replaced with no animation only when the activity is really
        // closing, so pausing for another screen keeps the default.
        if (isFinishing()) {
            overridePendingTransition(0, 0);
        }
    }
}
