/*
 * Produces British National Grid references. toGridReference turns a metre easting and northing
 * into two letters plus digits, and CoordinateFormatter also calls it directly. fromLatLon does
 * the full conversion by hand: WGS84 geodetic to cartesian, a Helmert shift to OSGB36, an
 * iterative return to latitude and longitude on the Airy ellipsoid, then a Transverse Mercator
 * series. It stores the resulting position, easting, northing and an eight-digit reference in the
 * fields.
 */
package com.Fenletia.coords;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public final class OsgbGridReference {
   public int easting;
   public int northing;
   public int digits;
   public String gridReference;
   double latitude;
   double longitude;

   /**
    * Works on 100 km squares; easting must lie in 0 to 699999 and northing in 0 to 1299999 metres,
    * or the result is empty. Easting 530000, northing 180000 and digits 8 give squares 5 and 1,
    * letters TQ and the reference TQ30008000.
    */
   public static String toGridReference(int easting, int northing, int digits) {
      int eastingSquare = (int)Math.floor((double)easting / 100000);
      int northingSquare = (int)Math.floor((double)northing / 100000);
      String result;
      if (eastingSquare >= 0 && eastingSquare <= 6 && northingSquare >= 0 && northingSquare <= 12) {
         int firstLetter = (int)((19 - northingSquare - (19 - northingSquare) % 5) + Math.floor((eastingSquare + 10) / 5));
         int rowOffset = (19 - northingSquare) * 5 % 25;
         int secondLetter = eastingSquare % 5 + rowOffset;
         // the letter I is not used
         int secondIndex = secondLetter > 7 ? secondLetter + 1 : secondLetter;
         String first = Character.toString((char)((firstLetter > 7 ? firstLetter + 1 : firstLetter) + 'A'));
         String second = Character.toString((char)(secondIndex + 'A'));
         String letters = first + second;
         DecimalFormat format = new DecimalFormat("#0");
         // Keeps the offset inside the 100 km square at digits / 2 figures, so with 8 digits 30000
         // divided by 10 gives 3000; an odd digit count is rounded down in each half.
         String eastingDigits = format.format(Math.floor((easting % 100000) / Math.pow(10.0D, 5 - digits / 2)));
         String northingDigits = format.format(Math.floor((northing % 100000) / Math.pow(10.0D, 5 - digits / 2)));
         // Padding restores leading zeros, so an offset of 5000 at four figures prints as 0500.
         String paddedEasting = LatLon.padZeros(eastingDigits, digits / 2);
         String paddedNorthing = LatLon.padZeros(northingDigits, digits / 2);
         result = letters + paddedEasting.substring(0, digits / 2) + paddedNorthing.substring(0, digits / 2);
      } else {
         result = "";
      }

      return result;
   }

   public final void fromLatLon(double lat, double lon) {
      // Fixes the stored reference at four easting and four northing figures, a 10 m resolution.
      this.digits = 8;
      LatLon point = new LatLon(lat, lon);
      Wgs84Ellipsoid wgs84 = new Wgs84Ellipsoid();
      OsgbDatumShift shift = new OsgbDatumShift();
      AiryEllipsoid airy = new AiryEllipsoid();
      LatLon radians = new LatLon(point.latitude, point.longitude);
      radians.latitude = LatLon.toRadians(point.latitude);
      radians.longitude = LatLon.toRadians(point.longitude);

      // WGS84 geodetic to cartesian coordinates
      double wgsA = wgs84.semiMajorAxis;
      double wgsB = wgs84.semiMinorAxis;
      double sinLat = Math.sin(radians.latitude);
      double cosLat = Math.cos(radians.latitude);
      double sinLon = Math.sin(radians.longitude);
      double cosLon = Math.cos(radians.longitude);
      double wgsEccSq = (wgsA * wgsA - wgsB * wgsB) / (wgsA * wgsA);
      double nu = wgsA / Math.sqrt(1.0D - wgsEccSq * sinLat * sinLat);
      // Height is taken as zero, so each axis uses nu alone in place of nu plus height.
      double x = cosLon * ((0.0D + nu) * cosLat);
      double y = cosLat * (0.0D + nu) * sinLon;
      double z = (nu * (1.0D - wgsEccSq) + 0.0D) * sinLat;

      // Helmert transform to OSGB36
      double tx = shift.translationX;
      double ty = shift.translationY;
      double tz = shift.translationZ;
      // Rotations go from arc-seconds to radians, and the small-angle form of the rotation is
      // applied below.
      double rx = shift.rotationX / 3600.0D * Math.PI / 180.0D;
      double ry = shift.rotationY / 3600.0D * Math.PI / 180.0D;
      double rz = shift.rotationZ / 3600.0D * Math.PI / 180.0D;
      double scale = shift.scalePpm / 1000000.0D + 1.0D;
      double x2 = tx + x * scale - y * rz + z * ry;
      double y2 = ty + rz * x + y * scale - z * rx;
      double z2 = y * rx + (tz - x * ry) + scale * z;

      // cartesian back to geodetic on the Airy ellipsoid
      double airyA = airy.semiMajorAxis;
      double airyB = airy.semiMinorAxis;
      // Iteration stops when latitude changes by less than 4 / a radians, about 4 m along the
      // surface.
      double precision = 4.0D / airyA;
      double airyEccSq = (airyA * airyA - airyB * airyB) / (airyA * airyA);
      double p = Math.sqrt(x2 * x2 + y2 * y2);
      double phi = Math.atan2(z2, (1.0D - airyEccSq) * p);
      double nextPhi;
      // Starting previousPhi at 2π forces at least one pass, since atan2 with non-negative p keeps
      // phi within ±π/2.
      for (double previousPhi = 6.283185307179586D; Math.abs(phi - previousPhi) > precision; previousPhi = phi, phi = nextPhi) {
         nextPhi = Math.atan2(airyA / Math.sqrt(1.0D - Math.sin(phi) * airyEccSq * Math.sin(phi)) * airyEccSq * Math.sin(phi) + z2, p);
      }

      double lambda = Math.atan2(y2, x2);
      double latDegrees = LatLon.toDegrees(phi);
      double lonDegrees = LatLon.toDegrees(lambda);
      LatLon osgb36 = new LatLon(latDegrees, lonDegrees);
      // Plain text without an exponent, e.g. 1.0E-4 is written 0.0001.
      String latText = BigDecimal.valueOf(osgb36.latitude).toPlainString();
      String lonText = BigDecimal.valueOf(osgb36.longitude).toPlainString();
      // Keeps the first nine characters of the text, e.g. 51.47783012 becomes 51.477830. Shorter
      // text, such as 0.5, is kept whole.
      this.latitude = Double.valueOf(latText.substring(0, Math.min(9, latText.length())));
      this.longitude = Double.valueOf(lonText.substring(0, Math.min(9, lonText.length())));

      // Transverse Mercator projection onto the National Grid
      double latRad = LatLon.toRadians(osgb36.latitude);
      double lonRad = LatLon.toRadians(osgb36.longitude);
      double lat0 = LatLon.toRadians(49.0D);
      double lon0 = LatLon.toRadians(-2.0D);
      double cos = Math.cos(latRad);
      double sin = Math.sin(latRad);
      double nuF0 = 6.375020480988971E06 / Math.sqrt(1.0D - 0.006670539761597372D * sin * sin);
      double rhoF0 = 6.332495653389537E06 / Math.pow(1.0D - 0.006670539761597372D * sin * sin, 1.5D);
      double eta2 = nuF0 / rhoF0 - 1.0D;
      double arcTerm2 = 0.005028069117909165D * Math.sin(latRad - lat0) * Math.cos(latRad + lat0);
      double arcTerm3 = 2.804350463953384e-06 * Math.sin(2.0D * (latRad - lat0)) * Math.cos(2.0D * (latRad + lat0));
      double arcTerm4 = 4.684457855549562e-09 * Math.sin(3.0D * (latRad - lat0));
      double meridionalArc = (1.0016760246007892D * (latRad - lat0) - arcTerm2 + arcTerm3 - Math.cos((lat0 + latRad) * 3.0D) * arcTerm4)
            * 6.353722490487913E06;
      double cos3 = cos * cos * cos;
      double cos5 = cos3 * cos * cos;
      double tan = Math.tan(latRad);
      double tan2 = Math.tan(latRad) * tan;
      double tan4 = tan2 * tan2;
      double dLon = lonRad - lon0;
      double dLon2 = dLon * dLon;
      double dLon3 = dLon2 * dLon;
      double dLon4 = dLon3 * dLon;
      double dLon5 = dLon4 * dLon;
      // Truncated toward zero to whole metres; the -100000 term moves to the grid's false origin,
      // matching y_0 in CoordinateFormatter's proj4 definition.
      int north = (int)(meridionalArc + -100000.0D + dLon2 * (nuF0 / 2.0D * sin * cos)
            + nuF0 / 24.0D * sin * cos3 * (5.0D - tan2 + 9.0D * eta2) * dLon4
            + sin * (nuF0 / 720.0D) * cos5 * (61.0D - 58.0D * tan2 + tan4) * (dLon5 * dLon));
      // The 400000 term is the false easting, matching x_0 in the same definition.
      int east = (int)((5.0D - 18.0D * tan2 + tan4 + 14.0D * eta2 - tan2 * 58.0D * eta2) * (nuF0 / 120.0D * cos5) * dLon5
            + (dLon * (cos * nuF0) + 400000.0D + (nuF0 / rhoF0 - tan2) * (cos3 * (nuF0 / 6.0D)) * dLon3));
      // Gives an empty reference when the point falls outside the lettered grid.
      this.gridReference = toGridReference(east, north, this.digits);
      this.easting = east;
      this.northing = north;
   }
}
