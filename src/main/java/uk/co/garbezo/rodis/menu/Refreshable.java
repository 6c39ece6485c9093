package uk.co.garbezo.rodis.menu;

/**
 * Implemented by objects whose content can be refreshed.
 *
 */
public interface Refreshable {

	/**
	 * Called after the underlying data changes, for example once an image is deleted.
	 */
	void refresh();
}
