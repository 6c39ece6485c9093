/*
 * Turns a WGS84 latitude and longitude into display text in the style chosen in the recording
 * preferences. Decimal, DMS, MGRS and UTM output first reproject the point through
 * CoordinateProjector, then format its two values. The OSGB style instead transforms the point
 * straight to the British National Grid with proj4 and builds a lettered grid reference.
 * Preferences are read again on every call, so a changed setting applies to the next call.
 */
package com.Fenletia.coords;

import android.content.Context;

import com.Fenletia.Settings.RecordingPreferences;
import com.Fenletia.coords.mgrs.MgrsUtmFormatter;

import org.proj4.PJ;

public final class CoordinateFormatter {
   Context context;
   RecordingPreferences settings;

   public CoordinateFormatter(Context context) {
      this.context = context;
      this.settings = new RecordingPreferences(context);
   }

   public final String format(double lat, double lon) {
      CoordinateFormat coordinateFormat = this.settings.getCoordinateType();
      String result;

      switch(coordinateFormat) {
      case LAT_LON_OR_X_Y:
         // The preferred system may yield degrees or projected units; both values are printed with
         // the precision preference.
         LatLon projected = CoordinateProjector.convert(this.context, lat, lon);
         result = projected.format(this.context);
         break;
      case DMS: {
         LatLon dmsSource = CoordinateProjector.convert(this.context, lat, lon);
         result = new DmsCoordinate(dmsSource.latitude, dmsSource.longitude).toDmsString();
         break;
      }
      case OSGB_GRID_REF: {
         PJ wgs84 = new PJ("+proj=longlat +ellps=WGS84 +datum=WGS84 +no_defs");
         PJ osgb36 = new PJ("+proj=tmerc +lat_0=49 +lon_0=-2 +k=0.9996012717 +x_0=400000 +y_0=-100000 +datum=OSGB36 +units=m +no_defs");
         // proj4 takes x (longitude) before y (latitude)
         double[] coordinates = {lon, lat};
         // Converts the single two-dimensional point in the array, which then holds easting and
         // northing in metres.
         wgs84.transform(osgb36, 2, coordinates, 0, 1);
         // The precision preference sets the number of grid reference digits here. A point outside
         // the grid yields an empty string. The casts truncate to whole metres.
         result = OsgbGridReference.toGridReference((int)coordinates[0], (int)coordinates[1], new RecordingPreferences(this.context).getCoordinatePrecision());
         break;
      }
      case MGRS: {
         LatLon mgrsSource = CoordinateProjector.convert(this.context, lat, lon);
         result = new MgrsUtmFormatter().toMgrs(mgrsSource.latitude, mgrsSource.longitude);
         break;
      }
      case UTM: {
         LatLon utmSource = CoordinateProjector.convert(this.context, lat, lon);
         result = new MgrsUtmFormatter().toUtm(utmSource.latitude, utmSource.longitude);
         break;
      }
      // Reached only by a constant added to CoordinateFormat without a case here.
      default:
         result = "";
         break;
      }

      return result;
   }
}
