/*
 * Makes images in parsed question text open a full-screen viewer when tapped. The tag handler puts
 * an ImageClickSpan over the character of the most recent image span. On click, that span looks
 * for the image in the app cache under the same hashed name HttpImageGetter writes. It copies the
 * image from assets when the cache copy is missing or empty, then starts PhotoViewAcitivity with
 * the file path.
 */
package com.evdanix.qbankbase.view.titleview.tiku_data_view;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.Toast;

import com.evdanix.library.duia_utils.ImageSourceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xml.sax.XMLReader;

public class ImageTagHandler implements Html.TagHandler{

    private Context context;

    public ImageTagHandler(Context context) {
        this.context = context;
    }
    
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // The opening flag is not checked. The output must already end with an ImageSpan, since
        // the first span found over the last character is read.
        if(tag.toLowerCase().equals("img")) {
            // make the image span just appended clickable
            int len = output.length();
            ImageSpan[] images = output.getSpans(len-1, len, ImageSpan.class);
            String imgURL = images[0].getSource();
            output.setSpan(new ImageClickSpan(context, imgURL), len-1, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  
        }
    }
    
    private class ImageClickSpan extends ClickableSpan{
        private Context context;
        private String imageName;
        
        public ImageClickSpan(Context context, String imageURL) {
            this.context = context;
            imageName = ImageSourceUtils.getImageName(imageURL);
        }
        
        @Override
        public void onClick(View widget) {
            byte[] buffer = new byte[128 * 1024];
            int read = 0;
            String hash = UrlHasher.hash(imageName);
            String[] nameParts = imageName.split("\\.");
            // A name without a dot has no suffix, so the click does nothing. HttpImageGetter
            // instead uses the whole name as the suffix in that case.
            if(nameParts.length == 1)
            	return;
            String imagePath = context.getCacheDir() + "/" + hash + "." + nameParts[nameParts.length - 1];
            File imageFile = new File(imagePath);

            // Files already cached by a download are reused as they are. Only a missing or empty
            // file is filled from the asset of the same name.
            if(!imageFile.exists() || imageFile.length() == 0) {
                try {
                    // The empty file is created before the asset is opened, so a failed open
                    // leaves a zero-length file, which the next click tries to fill again.
                    imageFile.createNewFile();
                    InputStream is = context.getAssets().open(imageName);
                    FileOutputStream fos = new FileOutputStream(imageFile);
                    while((read = is.read(buffer)) > 0) {
                        fos.write(buffer, 0, read);
                    }
                    is.close();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            
            if(imageFile.exists()) {
                // Only a non-empty file opens the viewer. The window position of the clicked view
                // is passed along as locationX and locationY.
                if((int)imageFile.length() > 0) {
                    Intent intent = new Intent(context, PhotoViewAcitivity.class);
                    intent.putExtra(PhotoViewAcitivity.IMAGE_URI_EXTRA, imageFile.getPath());
                    int[] location = new int[2];
                    widget.getLocationInWindow(location);
                    int x = location[0];  
                    int y = location[1];  
                    intent.putExtra("locationX", x);  
                    intent.putExtra("locationY", y);
                    context.startActivity(intent);
                } else {
                    // A file still empty after the copy attempt ends in a long toast instead of
                    // the viewer.
                    Toast.makeText(context, "网络连接失败", Toast.LENGTH_LONG).show();
                }
            }
            
            
        }
    }
}
