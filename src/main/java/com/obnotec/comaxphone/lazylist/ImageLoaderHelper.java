/*
 * Shows an image in an ImageView with Universal Image Loader, trying a list of URLs in order.
 * DisplayImage builds options that cache in memory and on disk and loads the first URL. It passes
 * a listener that, on each failure, advances its own index and reloads the next URL with the same
 * options. After the last URL fails it stops without further action. The listener reads the
 * options from the enclosing helper, so a later DisplayImage call on the same helper replaces the
 * options that a retry still in progress will use.
 */
package com.obnotec.comaxphone.lazylist;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Class for load images with universal image loader
 *
 * Falls back to the next URL when loading one fails.
 *
 */
public class ImageLoaderHelper {
    private final Context mContext;
    private DisplayImageOptions mDisplayImageOptions;

    public ImageLoaderHelper(Context context) {
        mContext = context;
    }

    /**
     * urls needs at least one entry, since urls[0] throws ArrayIndexOutOfBoundsException on an
     * empty array. With three URLs where the first two fail, the listener moves from index 0 to 1
     * to 2 and then stops.
     */
    public void DisplayImage(ImageView imageView, String... urls) {
        mDisplayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();

        ImageLoader mImageLoader = getImageLoader();

        MultiLinkImageLoaderListener mMultiLinkImageLoaderListener = new MultiLinkImageLoaderListener(mImageLoader, imageView, urls);

        mImageLoader.displayImage(urls[0], imageView, mDisplayImageOptions, mMultiLinkImageLoaderListener);
    }

    /**
     * init runs on the shared singleton for every display. Universal Image Loader keeps its first
     * configuration and ignores later init calls.
     */
    private ImageLoader getImageLoader() {
        ImageLoader mImageLoader = ImageLoader.getInstance();
        mImageLoader.init(new ImageLoaderConfiguration.Builder(mContext).build());
        return mImageLoader;
    }

    private class MultiLinkImageLoaderListener implements ImageLoadingListener {
        /**
         * Index of the URL being tried. It starts at 0 to match the urls[0] loaded by
         * DisplayImage.
         */
        private int position;
        private final String[] imageUrls;
        private final ImageView imageView;
        private final ImageLoader mImageLoader;

        MultiLinkImageLoaderListener(ImageLoader mImageLoader, ImageView imageView, String... urls) {
            this.imageUrls = urls;
            this.imageView = imageView;
            this.mImageLoader = mImageLoader;
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            Log.d("imgloader", "MultiLinkImageLoaderListener.onLoadingStarted link:" + imageUri);
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            Log.d("imgloader", "MultiLinkImageLoaderListener.onLoadingFailed");
            // The retry runs only while another URL remains. For example, with position 2 in a
            // list of length 3, 3 < 3 is false, so loading ends there.
            if (position + 1 < imageUrls.length) {
                imageUri = imageUrls[++position];
                // Passing this reuses the same listener, so position carries over to the next
                // failure.
                mImageLoader.displayImage(imageUri, imageView, mDisplayImageOptions, this);

                Log.d("imgloader", "\t try download this url:" + imageUri);
            }
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            Log.d("imgloader", "MultiLinkImageLoaderListener.onLoadingComplete");
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            Log.d("imgloader", "MultiLinkImageLoaderListener.onLoadingCancelled");
        }
    }
}
