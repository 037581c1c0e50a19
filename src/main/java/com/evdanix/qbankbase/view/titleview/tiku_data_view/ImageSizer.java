/*
 * Sets drawable bounds for display while keeping each image's aspect ratio, and decodes
 * downsampled bitmaps. The file-based methods read only the image file's header for its
 * dimensions, so the ratio comes from the file rather than from the drawable passed in. The three
 * scale methods return the same drawable they were given, now with new bounds.
 */
package com.evdanix.qbankbase.view.titleview.tiku_data_view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class ImageSizer {

	public static Drawable scaleToWidth(Drawable drawable, int width){
		float intrinsicWidth = drawable.getIntrinsicWidth();
		float intrinsicHeight = drawable.getIntrinsicHeight();
		// Example: a 200 x 100 drawable scaled to 300 gets bounds of 300 x 150.
		drawable.setBounds(0, 0, width, (int)((float)width*(intrinsicHeight/intrinsicWidth)));		
		return drawable;
	}

	public static Drawable scaleImageToWidth(Drawable drawable, int width, String imagePath){
		BitmapFactory.Options options= new BitmapFactory.Options();  
		options.inJustDecodeBounds=true;
		Bitmap bitmap = BitmapFactory.decodeFile(imagePath,options);  
		int intrinsicWidth = options.outWidth;
		int intrinsicHeight = options.outHeight;
		// Tall files lose 200 from the width, so an 800 x 900 file asked for 800 gets bounds of
		// 600 x 675.
		if(intrinsicHeight > 600)
			width-=200;
		drawable.setBounds(0, 0, width, (int)((float)width*((float)intrinsicHeight/(float)intrinsicWidth)));		
		return drawable;
	}

	public static Drawable scaleImageWithPadding(Drawable drawable, int width, String imagePath){
		BitmapFactory.Options options= new BitmapFactory.Options();  
		options.inJustDecodeBounds=true;  
		Bitmap bitmap = BitmapFactory.decodeFile(imagePath,options);  
		int intrinsicWidth = options.outWidth;
		int intrinsicHeight = options.outHeight;
		
		// The 200 is always removed, so a requested width of 500 yields bounds 300 wide.
		width-=200;
		
		drawable.setBounds(0, 0, width, (int)((float)width*((float)intrinsicHeight/(float)intrinsicWidth)));		
		return drawable;
	}

	
	static BitmapDrawable loadScaledDrawable(String filename, int scale) {    	
		BitmapFactory.Options opts = new BitmapFactory.Options();  
		opts.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeFile(filename, opts);
		// Only images wider than 200 are downsampled, toward one scale-th of each side; other
		// files decode at full size.
		if(opts.outWidth > 200)
			opts.inSampleSize = calculateSampleSize(opts,opts.outWidth/scale,opts.outHeight/scale);
		opts.inJustDecodeBounds = false;
		bitmap = BitmapFactory.decodeFile(filename, opts);
		return new BitmapDrawable(bitmap);
	}
	
    // picks the smaller of the height and width ratios so neither side falls below the requested size
    public static int calculateSampleSize(  
            BitmapFactory.Options options, int reqWidth, int reqHeight) {  
        final int height = options.outHeight;  
        final int width = options.outWidth;  
        // Example: a 1000 x 600 image with requests of 250 x 200 gives a width ratio of 4 and a
        // height ratio of 3, so 3 is used.
        int inSampleSize = 1;  
        if (height > reqHeight || width > reqWidth) {  
  
            final int heightRatio = Math.round((float) height / (float) reqHeight);  
            final int widthRatio = Math.round((float) width / (float) reqWidth);  
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;  
        }  
  
        return inSampleSize;  
    }  

	
}
