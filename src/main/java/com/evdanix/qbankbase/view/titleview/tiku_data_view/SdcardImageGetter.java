package com.evdanix.qbankbase.view.titleview.tiku_data_view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;

import com.evdanix.qbankbase.R;

import java.io.File;

public class SdcardImageGetter extends ContextImageGetter{
	
	private String logTag = "ImageGetterFromSDCard";    
	
	public SdcardImageGetter(Context context){
		super(context);
	}
	
	public Drawable getDrawable(String source){
         
		Drawable d = null;
		// The marker may appear anywhere in the source, and every occurrence is stripped to form
		// the path.
		int fileIndex = source.indexOf("file://");            
		if(fileIndex >= 0){
	        String storageState = Environment.getExternalStorageState();
	        if (storageState.equals(Environment.MEDIA_MOUNTED)){
	        	
	    		File file = new File(source.replace("file://", ""));
	    		if(file.exists()){
	    			Bitmap bitmap = BitmapFactory.decodeFile(source.replace("file://", ""));
	    			if(bitmap == null)
	    				return d;
	    			DisplayMetrics dm = context.getResources().getDisplayMetrics();
	    			float density = dm.density;				
	    			bitmap.setDensity(dm.densityDpi);
					int height = bitmap.getHeight();
					Log.d(logTag,"height = "+height);
					
	    			d =  new BitmapDrawable(bitmap);
	    			if(fixedWidth != -1)
	        			d = ImageSizer.scaleToWidth(d,fixedWidth);
	        		else{
	            		int width = (int)(bitmap.getWidth() * density);
	        			// Unlike the asset getter, the cap applies only when maxWidth is positive,
	        			// so 0 disables it. Example: 300 px at density 1.5 gives 450, which is cut
	        			// to 400 when maxWidth is 400.
	        			if(maxWidth > 0 && width > maxWidth)
	        				width = maxWidth;
	                	Log.d(logTag,source + " width is "+ bitmap.getWidth());
	                	Log.d(logTag,"density = "+density);
	                	Log.d(logTag,"1dp = "+context.getResources().getDimensionPixelSize(R.dimen.image_size_1dp));
	        			Log.d(logTag,"image display width is "+ width);
	        			d = ImageSizer.scaleToWidth(d,width);
	        		}
	    			return d;
	    		}
	    	}
		}
		return d;

	}
    
	
}
