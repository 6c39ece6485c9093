package uk.co.garbezo.rodis;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

final class ImageLoadTask extends AsyncTask<Object, Object, Bitmap> {

	/**
	 * The weak reference lets the view be collected if the gallery drops it before decoding ends;
	 * onPostExecute then skips it.
	 */
	private final WeakReference<ImageView> imageViewRef;
	final ImageGallery gallery;

	public ImageLoadTask(ImageGallery gallery, ImageView imageView) {
		this.gallery = gallery;
		imageViewRef = new WeakReference<ImageView>(imageView);
	}

	@Override
	// Decodes the image file, run in the task thread
	protected Bitmap doInBackground(Object... params) {
		// params comes from the execute() call: params[0] is the file path,
		// params[1]
		// is the options for the decoding the image
		Bitmap bitmap = BitmapFactory.decodeFile((String) params[0],
				(BitmapFactory.Options) params[1]);
		// Caches under the path string, the same key GalleryImageAdapter passes to getBitmap.
		// A file that does not decode gives null, which the cache cannot hold.
		if (bitmap != null) {
			gallery.putBitmap(String.valueOf(params[0]), bitmap);
		}
		return bitmap;
	}

	@Override
	// Once the image is decoded, associates it to the imageView
	protected void onPostExecute(Bitmap bitmap) {
		if (imageViewRef != null) {
			if (bitmap != null) {
				ImageView imageView = imageViewRef.get();
				if (imageView != null) {
					imageView.setImageBitmap(bitmap);
				}
			}
		}
	}
}
