/*
 * Deletes the selected image of the current survey sample when the delete dialog is confirmed. It
 * then ends the action mode if no images are left and refreshes the image source. Storage, ids,
 * selection, action mode and source all come from the shared MenuRecordedImages.
 */
package uk.co.garbezo.rodis.menu;

import android.content.DialogInterface;

import java.util.Arrays;
import java.util.Collections;

import uk.co.garbezo.rodis.FileType;

final class ImageDeleteListener implements DialogInterface.OnClickListener {

	final MenuRecordedImages images;
	
	ImageDeleteListener(MenuRecordedImages imagesIn) {
		images = imagesIn;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		String[] imageArray = images.storage.listFileNames(images.surveyId, images.sampleId, FileType.IMAGES);
		// selectedIndex counts into this reversed order, so with files a, b and c, index 0 deletes
		// c.
		Arrays.sort(imageArray, Collections.reverseOrder()); // Reverse order, as listed.
		images.storage.deleteMediaFile(images.surveyId, images.sampleId, imageArray[images.selectedIndex]);
		if (images.storage.listFileNames(images.surveyId, images.sampleId, FileType.IMAGES).length == 0) { // Exit AM if no images to view.
			images.actionMode.finish();
		}
		images.imageSource.refresh();
	}

}
