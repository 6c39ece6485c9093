/*
 * Keeps gallery.selectedIndex equal to the gallery item last selected. When nothing is selected,
 * the previous index is kept rather than reset.
 */
package uk.co.garbezo.rodis;

import android.view.View;
import android.widget.AdapterView;

final class GalleryPositionListener implements android.widget.AdapterView.OnItemSelectedListener {

	final ImageGallery gallery;

	GalleryPositionListener(ImageGallery gallery) {
		this.gallery = gallery;
	}

	/**
	 * Set the position that has been selected.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		gallery.selectedIndex = position;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
