package uk.co.garbezo.rodis;

final class GalleryFragmentPage extends android.support.v4.c.c {
			
		final ImageGallery gallery;

		GalleryFragmentPage(ImageGallery gallery, int page) {
			// Keeps the owning gallery alongside the page number passed to the superclass.
			super(page);
			this.gallery = gallery;
		}
	}
