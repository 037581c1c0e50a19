/*
 * Resolves an HTML image source to a drawable by opening it as an app asset, decoding it and
 * sizing it to a fixed or density-scaled width. When the asset cannot be opened and the source
 * holds a bracketed name, it returns a category label drawable whose size comes from dimension
 * resources instead. Otherwise it returns null.
 */
package com.evdanix.qbankbase.view.titleview.tiku_data_view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.evdanix.qbankbase.R;

import java.io.IOException;
import java.io.InputStream;

public class AssetImageGetter extends ContextImageGetter{

	public AssetImageGetter(Context context){
		super(context);
	}
	
	public Drawable getDrawable(String source){
         
		Drawable d = null;
		try {
			InputStream stream = context.getResources().getAssets().open(source);
			if(stream != null){
				
				Bitmap bitmap = BitmapFactory.decodeStream(stream);
				stream.close();
				
				DisplayMetrics dm = context.getResources().getDisplayMetrics();
				float density = dm.density;
				bitmap.setDensity(dm.densityDpi);
						
				d =  new BitmapDrawable(context.getResources(),bitmap);
				// fixedWidth and maxWidth are inherited, and -1 means unset. Example: a 100 px
				// bitmap at density 2 becomes 200 px, and is cut to 150 if maxWidth is 150.
				if(fixedWidth != -1)
					d = ImageSizer.scaleToWidth(d,fixedWidth);
				else{
					int width = (int)(bitmap.getWidth() * density);
					if(maxWidth > -1 && width > maxWidth)
						width = maxWidth;
					d = ImageSizer.scaleToWidth(d,width);
				}
				return d;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// a source such as "[name]" is drawn as a category label
		if (source.contains("[") && source.contains("]")) {
			int height = context.getResources().getDimensionPixelSize(R.dimen.tiiku_category_height);
			int width = context.getResources().getDimensionPixelSize(R.dimen.tiiku_category_width);
			int size = context.getResources().getDimensionPixelSize(R.dimen.tiiku_category_text_size);
			// The label text is whatever lies between the first '[' and the first ']', so "a[xy]b"
			// gives "xy".
			String name = source.substring(source.indexOf("[")+1, source.indexOf("]"));
			d = new CategoryLabelDrawable(width, height, size, name);
			if(d!=null){
				d.setBounds(0, 0, width, height);
			}
		}
		return d;

	}
	
}
