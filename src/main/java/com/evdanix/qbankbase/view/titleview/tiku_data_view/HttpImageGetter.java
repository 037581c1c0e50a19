/*
 * Supplies drawables for network or asset images, caching each one as a file in the app cache
 * directory. When the cache file is present, getDrawable returns it sized for the view. Otherwise
 * it returns a PlaceholderDrawable showing a default image and starts an ImageDownloadTask. The
 * task copies the bytes into the cache file, then decodes and sizes them with the same rules. It
 * then swaps the result into the placeholder and asks the owning text view to refresh, so the span
 * already in the text shows the real image.
 */
package com.evdanix.qbankbase.view.titleview.tiku_data_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.TextView;
import android.widget.Toast;

import com.evdanix.library.duia_utils.ImageSourceUtils;
import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.view.titleview.QbankTitleBodyTextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpImageGetter extends ContextImageGetter{

    private Boolean fitWidth;
    /**
     * Set from the image count of the parsed text. Values above 4 make decoding use
     * ImageSizer.loadScaledDrawable with scale 4.
     */
    private int sampleSize;
    /**
     * Must be a QbankTitleBodyTextView, because the download task casts it to call refreshText.
     */
    private TextView textView;
    public HttpImageGetter(Context context, TextView textView, Boolean fitWidth, int sampleSize){
        super(context);
        this.textView = textView;
        this.fitWidth = fitWidth;
        this.sampleSize = sampleSize;
    }

    public Drawable getDrawable(String source){
        
        Drawable d = null;
        // The cache file is the hash of the bare image name plus its
        // last dot suffix, so "a.b.png" maps to <hash>.png; a name with no dot uses the whole name
        // as suffix.
        String imageName = ImageSourceUtils.getImageName(source);
        String hash = UrlHasher.hash(imageName);
        String[] nameParts = imageName.split("\\.");
        String imagePath = context.getCacheDir() + "/" + hash + "." + nameParts[nameParts.length - 1];
        File imageFile = new File(imagePath);

        if(imageFile.exists()) {
            try {
                if(sampleSize > 4) {
                    d = ImageSizer.loadScaledDrawable(imagePath, 4);
                } else {
                    d = Drawable.createFromPath(imagePath);
                }
            } catch (Exception e) {
                Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
            }

            if(d != null) {
                // Narrow images are enlarged: width w becomes 200 + 6w, capped at maxWidth. So w =
                // 50 gives 500, and scaleImageWithPadding then takes 200 off, leaving 300.
                if(d.getIntrinsicWidth() < 200) {
                    int width = 200 + (d.getIntrinsicWidth() * 6);
                    return ImageSizer.scaleImageWithPadding(d, maxWidth < width ? maxWidth : width, imagePath);
                } else {
                    // Wider images start from at least maxWidth when fitting, with 200 removed.
                    // Otherwise they start from at least 400, so a 300 px image gets 400, less 200
                    // if the file is taller than 600.
                    if(fitWidth == true) {
                        return ImageSizer.scaleImageWithPadding(d, (maxWidth < d.getIntrinsicWidth() ? d.getIntrinsicWidth() : maxWidth), imagePath);
                    } else {
                        return ImageSizer.scaleImageToWidth(d, (400 < d.getIntrinsicWidth() ? d.getIntrinsicWidth() : 400), imagePath);
                    }
                }
            }
        }

        // not cached yet: show the default image and load the real one in the background
        imageFile.delete();
        d = context.getResources().getDrawable(R.drawable.defualt_image);
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        PlaceholderDrawable placeholder = new PlaceholderDrawable(d);
        // Parameter order must match doInBackground: cache path first, then image address.
        new ImageDownloadTask(placeholder).execute(new String[]{imagePath, source});

        return placeholder;
    }
    
    public class PlaceholderDrawable extends BitmapDrawable {
        
        private Drawable placeholder;
        
        public PlaceholderDrawable(Drawable placeholder) {
            setPlaceholder(placeholder);            
        }
        
        /**
         * Clears the wrapped drawable's callback and copies its bounds onto this drawable, so the
         * span's layout takes the size of whatever is now wrapped.
         */
        private void setPlaceholder(Drawable placeholder) {
            this.placeholder = placeholder;
            this.placeholder.setCallback(null);
            this.placeholder.setBounds(0, 0, 
                                       this.placeholder.getBounds().right, 
                                       this.placeholder.getBounds().bottom);
            setBounds(0, 0, 
                      this.placeholder.getBounds().right, 
                      this.placeholder.getBounds().bottom);
        }
        
        @Override
        public void draw(Canvas canvas) {
            placeholder.draw(canvas);
        }
        
    }
    
    /**
     * Runs the download on a background thread. onPostExecute runs on the main thread, where the
     * placeholder is updated.
     */
    private class ImageDownloadTask extends AsyncTask{
        
        private PlaceholderDrawable placeholder;
        
        public ImageDownloadTask(PlaceholderDrawable placeholder){
            this.placeholder = placeholder;
        }
        
        @Override
        protected Drawable doInBackground(Object... args) {
            // Expects exactly {cachePath, image address}.
            String[] params = (String[])args;
            String imagePath = params[0];
            String source = params[1];

            InputStream in = null; 
            byte[] buffer = new byte[128 * 1024];
            FileOutputStream fout = null;
            Drawable d = null;
            try{
                // Any source containing http is fetched with the Apache client and buffered in
                // full. Anything else is opened as an asset of that name.
                if(source.contains("http")){
                    HttpGet request = new HttpGet(source);
                    DefaultHttpClient client = new DefaultHttpClient();
                    HttpResponse response = client.execute(request);
                    BufferedHttpEntity entity = new BufferedHttpEntity(response.getEntity());
                    in = entity.getContent();
                } else {
                    in = context.getResources().getAssets().open(source);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if(in != null){
                    try {
                        in.close();
                    } catch (Exception e1) {}
                }
                in = null;
            }

            // Returning the placeholder itself signals failure, because showDrawable ignores a
            // result equal to it.
            if(in == null){
                return placeholder;
            } else {
                try {
                    File imageFile = new File(imagePath);
                    String path = imageFile.getParent();
                    File dir = new File(path);
                    // Missing parent directories are created so the cache file can be made and
                    // opened for writing.
                    if(!dir.exists())
                        dir.mkdirs();
                    imageFile.createNewFile();
                    fout = new FileOutputStream(imageFile);
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        fout.write(buffer, 0, read);
                    }
                    fout.close();
                    in.close();
                // Decoding and sizing repeat the rules used for a cache hit, so a freshly
                // downloaded image and a later cached one get the same bounds.
                if(sampleSize > 4) {
                    d = ImageSizer.loadScaledDrawable(imagePath, 4);
                } else {
                    d = Drawable.createFromPath(imagePath);
                }
                    if(d.getIntrinsicWidth() < 200) {
                    	int width = 200 + (d.getIntrinsicWidth() * 6);
                        d = ImageSizer.scaleImageWithPadding(d, maxWidth < width ? maxWidth : width, imagePath);
                    } else {
                        if(fitWidth == true){
                            d = ImageSizer.scaleImageWithPadding(d, (maxWidth < d.getIntrinsicWidth() ? d.getIntrinsicWidth() : maxWidth), imagePath);
                        } else {
                            d = ImageSizer.scaleImageToWidth(d, (400 < d.getIntrinsicWidth() ? d.getIntrinsicWidth() : 400), imagePath);
                        }
                    }
                    return d;
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        in.close();
                        if(fout != null)
                            fout.close();
                    } catch (Exception e1) {}
                    // scaleToWidth returns the same object it is given, so this still equals the
                    // placeholder and no swap or refresh follows.
                    return ImageSizer.scaleToWidth(placeholder, (placeholder.getIntrinsicWidth() < maxWidth ? placeholder.getIntrinsicWidth() : maxWidth));
                }
            }
        }
        
        @Override
        protected void onPostExecute(Object result) {
            showDrawable((Drawable)result);
        }
        
        protected void showDrawable(Drawable drawable) {
            super.onPostExecute(drawable);
            // Only a distinct drawable is swapped in. The text view is then refreshed so the new
            // bounds and content are drawn.
            if(drawable != null && !drawable.equals(placeholder)){
                placeholder.setPlaceholder(drawable);
                ((QbankTitleBodyTextView)HttpImageGetter.this.textView).refreshText();
            }
        }
    }
}
