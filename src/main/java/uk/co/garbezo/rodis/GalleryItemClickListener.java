/*
 * On a gallery tap, passes the position to gallery.selectImage with a callback that, when called,
 * rebuilds the gallery adapter so the file list is read again.
 */
package uk.co.garbezo.rodis;

import android.view.View;
import android.widget.AdapterView;

final class GalleryItemClickListener implements AdapterView.OnItemClickListener {

	final ImageGallery gallery;

	GalleryItemClickListener(ImageGallery gallery) {
		this.gallery = gallery;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v,
			int position, long id) {
		gallery.selectImage(position, new GalleryRefreshCallback(this));
	}
}
