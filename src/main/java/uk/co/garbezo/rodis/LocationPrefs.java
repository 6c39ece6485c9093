/*
 * Saves and restores the user's grid reference and coordinates in a private shared preferences
 * file, storing latitude and longitude as strings.
 */
package uk.co.garbezo.rodis;

import android.content.Context;
import android.content.SharedPreferences;

public final class LocationPrefs
{
	Context context;
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;

	public LocationPrefs(final Context ctxt)
	{
		this.context = ctxt;
		this.prefs = this.context.getSharedPreferences("locationPrefs", Context.MODE_PRIVATE);
		this.editor = this.prefs.edit();
	}

	public final GridLocation loadLocation()
	{
		// With nothing saved, this yields a prompt as the grid reference and 0.0 for both
		// coordinates; a stored value that is not a number makes Double.valueOf throw
		// NumberFormatException.
		return new GridLocation(prefs.getString("myLocGridReferencePrefs", "Please set a Grid reference at the map screen"),
				Double.valueOf(prefs.getString("myLocLatitudePrefs", "0")), 
				Double.valueOf(prefs.getString("myLocLongitudePrefs", "0")));
	}

	public final void saveLocation(final GridLocation loc)
	{
		this.editor.putString("myLocGridReferencePrefs", loc.gridReference);
		this.editor.putString("myLocLatitudePrefs", String.valueOf(loc.latitude));
		this.editor.putString("myLocLongitudePrefs", String.valueOf(loc.longitude));
		// commit writes synchronously on the calling thread.
		this.editor.commit();
	}
}
