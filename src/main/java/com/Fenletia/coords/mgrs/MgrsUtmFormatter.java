package com.Fenletia.coords.mgrs;

import com.Fenletia.coords.LatLon;

import org.proj4.PJ;

/**
 * Writes WGS84 degrees as UTM (zone and latitude band, easting and northing in whole metres) or as
 * MGRS (zone and band, the 100 km square letters, then five digits each for easting and northing).
 * Points beyond UTM's latitudes, 80°S to 84°N, give an empty string.
 */
public final class MgrsUtmFormatter {
   static final String BANDS = "CDEFGHJKLMNPQRSTUVWX";
   // Column letters repeat every three zones, row letters every 2000 km (I and O are not used).
   static final String[] COLUMNS = {"ABCDEFGH", "JKLMNPQR", "STUVWXYZ"};
   static final String ROWS = "ABCDEFGHJKLMNPQRSTUV";
   int zone;
   char band;
   long easting;
   long northing;

   public final String toUtm(double lat, double lon) {
      if (!project(lat, lon)) {
         return "";
      }
      return zone + "" + band + " " + easting + " " + northing;
   }

   public final String toMgrs(double lat, double lon) {
      if (!project(lat, lon)) {
         return "";
      }
      char column = COLUMNS[(zone - 1) % 3].charAt((int)(easting / 100000) - 1);
      // Even zones start their rows five letters on.
      char row = ROWS.charAt((int)((northing / 100000 + (zone % 2 == 0 ? 5 : 0)) % 20));
      return zone + "" + band + " " + column + row + " " + LatLon.padZeros(String.valueOf(easting % 100000), 5)
            + " " + LatLon.padZeros(String.valueOf(northing % 100000), 5);
   }

   private boolean project(double lat, double lon) {
      if (lat < -80.0D || lat > 84.0D) {
         return false;
      }
      zone = (int)Math.floor((lon + 180.0D) / 6.0D) % 60 + 1;
      band = BANDS.charAt(Math.min((int)Math.floor((lat + 80.0D) / 8.0D), 19));
      // Southern Norway and Svalbard have zones of their own width.
      if (band == 'V' && lon >= 3.0D && lon < 12.0D) {
         zone = 32;
      } else if (band == 'X' && lon >= 0.0D && lon < 42.0D) {
         zone = lon < 9.0D ? 31 : lon < 21.0D ? 33 : lon < 33.0D ? 35 : 37;
      }
      double[] coordinates = {lon, lat};
      new PJ("+proj=longlat +datum=WGS84 +no_defs").transform(new PJ("+proj=utm +zone=" + zone + (lat < 0.0D ? " +south" : "") + " +datum=WGS84 +units=m +no_defs"), 2, coordinates, 0, 1);
      easting = (long)Math.floor(coordinates[0]);
      northing = (long)Math.floor(coordinates[1]);
      return true;
   }
}
