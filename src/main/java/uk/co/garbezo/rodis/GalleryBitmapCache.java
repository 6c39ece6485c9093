package uk.co.garbezo.rodis;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

final class GalleryBitmapCache extends LruCache<String, Bitmap> {
			
		final ImageGallery gallery;

		GalleryBitmapCache(ImageGallery gallery, int maxSize) {
			// Keeps the owning gallery alongside the maximum size passed to the superclass.
			super(maxSize);
			this.gallery = gallery;
		}

		// The size given to the constructor is in bytes, so each bitmap counts its bytes.
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	}
