package uk.co.garbezo.rodis;

final class GalleryFragmentPage extends android.support.v4.c.c {
			
		final ImageGallery gallery;

		GalleryFragmentPage(ImageGallery gallery, int page) {
			// Keeps the owning gallery alongside the page number passed to the superclass.
			super(page);
			this.gallery = gallery;
		}

		// The size given to the constructor is in bytes, so each bitmap counts its bytes.
		@Override
		protected int sizeOf(Object key, Object value) {
			return ((android.graphics.Bitmap) value).getByteCount();
		}
	}
