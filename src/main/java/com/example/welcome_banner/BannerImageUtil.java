/*
 * Bridges banner logo links to Fresco. getLogoUri turns a stored link into a Uri. preloadImage
 * fetches it so the encoded bytes reach the disk cache. isImageCached checks that same disk cache.
 * Callers must build the Uri through getLogoUri in both places so the cache keys match.
 */
package com.example.welcome_banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.facebook.cache.common.CacheKey;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * <p>
 * WelcomeBanner图片工具类
 */

public class BannerImageUtil {
    /**
     * 根据图片链接获取图片的Uri
     * logUrl是图片链接
     */
    public static Uri getLogoUri(Context context, String logUrl) {
        // The link passes through UrlResolver before parsing. The preload path and the readiness
        // check therefore resolve the same stored link to the same Uri.
        return Uri.parse(UrlResolver.resolve(context, logUrl, ""));
    }

    /**
     * Fresco预加载网络图片到缓存中
     */
    public static void preloadImage(Context context, Uri uri) {
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(uri)
                .setProgressiveRenderingEnabled(true)  //JPEG图片首先显得模糊，随着越来越多的数据到来，图片渐渐变得清晰起来
                .build();
        // The decoded bitmap is not kept. The call matters because the pipeline writes the
        // downloaded encoded image into the disk cache that isImageCached reads.
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().
                fetchDecodedImage(imageRequest, context);
        // Both callbacks only log. CallerThreadExecutor runs them on whatever thread delivers the
        // result instead of posting to another executor.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                Log.e("downLoadImg", "onNewResultImpl");
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                Log.e("downLoadImg", "onFailureImpl");
            }
        }, CallerThreadExecutor.getInstance());
    }

    /**
     * 判断某个url是否已下载到缓存
     */
    public static boolean isImageCached(Uri uri) {
        if (uri == null) {
            return false;
        } else {
            ImageRequest request = ImageRequest.fromUri(uri);
            // The key comes from the encoded-image key factory with a null caller context. This
            // matches how the pipeline keys a disk entry for a plain request on the same Uri.
            CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(request, null);
            // Only the main disk cache is consulted. A bitmap held only in memory still reports
            // false.
            return ImagePipelineFactory.getInstance().getMainFileCache().hasKey(cacheKey);
        }
    }


}
