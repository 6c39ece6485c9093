/*
 * On refresh, sets a newly built GalleryImageAdapter on the gallery, which lists and sorts the
 * image files again.
 */
package uk.co.garbezo.rodis;

final class GalleryRefreshCallback implements uk.co.garbezo.rodis.menu.Refreshable {

	final GalleryItemClickListener listener;

	GalleryRefreshCallback(GalleryItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void refresh() {
		listener.gallery.imageGallery.setAdapter(new GalleryImageAdapter(listener.gallery,
				listener.gallery.context));
	}
}
