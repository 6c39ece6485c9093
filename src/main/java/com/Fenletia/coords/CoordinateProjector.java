/*
 * Reprojects a WGS84 point into the system whose proj4 definition is stored in the preferences,
 * returning y as latitude and x as longitude of a LatLon.
 */
package com.Fenletia.coords;

import android.content.Context;

import com.Fenletia.Settings.RecordingPreferences;

import org.proj4.PJ;

public final class CoordinateProjector {
   public static LatLon convert(Context context, double lat, double lon) {
      String code = new RecordingPreferences(context).getCoordinateTypeCode();
      PJ wgs84 = new PJ("+proj=longlat +ellps=WGS84 +datum=WGS84 +no_defs");
      PJ target = new PJ(code);
      // proj4 takes x (longitude) before y (latitude)
      double[] coordinates = {lon, lat};
      wgs84.transform(target, 2, coordinates, 0, 1);
      return new LatLon(coordinates[1], coordinates[0]);
   }
}
