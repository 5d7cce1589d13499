/*
 * Downloads an image from the first execute parameter's URL and shows it in an ImageView. The view
 * is held only through a weak reference, so it can be collected while the download runs. If the
 * view is gone nothing happens, and if download or decoding fails the view is hidden.
 */
package com.obnotec.comaxphone.api.requests;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;

public class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
	private final WeakReference<ImageView> bmImage;

	public DownloadImageTask(ImageView bmImage) {
		this.bmImage = new WeakReference<>(bmImage);
	}

	protected Bitmap doInBackground(String... urls) {
		String urlDisplay = urls[0];
		Bitmap mIcon11 = null;
		try {
			try (InputStream in = (InputStream) new URL(urlDisplay).getContent()) {
				mIcon11 = BitmapFactory.decodeStream(in);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mIcon11;
	}

	protected void onPostExecute(Bitmap result) {
		ImageView iv = bmImage.get();

		if (iv == null) {
			return;
		}

		if (result == null) {
			iv.setVisibility(View.GONE);
		} else {
			iv.setImageBitmap(result);
		}
	}
}
