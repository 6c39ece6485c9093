/*
 * Feeds the image gallery with the image files of one sighting and recorder, sorted in reverse
 * path order. Each view is a fixed square framed in white. A bitmap already in the gallery cache
 * is shown at once; otherwise an ImageLoadTask decodes the file off the UI thread and fills the
 * view later.
 */
package uk.co.garbezo.rodis;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

public final class GalleryImageAdapter extends BaseAdapter {

	private Context context;
	private File[] files;
	final ImageGallery gallery;

	public GalleryImageAdapter(ImageGallery gallery, Context c) {
		this.gallery = gallery;
		context = c;

		// The file list is read only once, here, so a new adapter must be built to see added or
		// deleted files, as GalleryRefreshCallback does.
		files = gallery.fs.listFiles(gallery.sightingKey,
				gallery.recorderKey, FileType.IMAGES);

		// Sort the array in reverse order
		Arrays.sort(files, Collections.reverseOrder());
		for (File fileItem : files) {
			Log.v("debug", fileItem.getPath());
		}
	}

	public final int getCount() {
		return files.length;
	}

	public final Object getItem(int position) {
		return position;
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {

		ImageView imageView = new ImageView(context);

		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.outWidth = 100;
		opts.outHeight = 100;
		// Decodes at one sixteenth of the width and height, about 1/256 of the pixels, which keeps
		// thumbnails small in memory.
		opts.inSampleSize = 16;

		// Get the density of the device.
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(metrics);
		float density = metrics.density;

		// Convert 200dp to pixels using the display density.
		int pixels = (int) (200 * density + 0.5);

		// Square side in pixels, e.g. density 2.0 gives 200*2.0+0.5 = 400.5, truncated to 400.
		imageView.setLayoutParams(new Gallery.LayoutParams(pixels, pixels));
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setPadding(5, 5, 5, 5);
		imageView.setBackgroundColor(Color.WHITE);

		String url = files[position].getPath();
		Bitmap bitmap = gallery.getBitmap(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			ImageLoadTask task = new ImageLoadTask(gallery, imageView);
			task.execute(url, opts);
		}
		return imageView;
	}
}
