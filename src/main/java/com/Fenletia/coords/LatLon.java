/*
 * Holds a pair of coordinate values and offers small helpers for zero padding, degree and radian
 * conversion, and decimal text.
 */
package com.Fenletia.coords;

import android.content.Context;

import com.Fenletia.Settings.RecordingPreferences;

import java.text.DecimalFormat;

public final class LatLon {
   public double latitude;
   public double longitude;

   public LatLon(double latitude, double longitude) {
      this.latitude = latitude;
      this.longitude = longitude;
   }

   /**
    * Prepends zeros until the text reaches length characters; longer text is returned unchanged,
    * e.g. "42" with length 4 gives "0042".
    */
   public static String padZeros(String text, double length) {
      String padded = text;

      for(int i = 0; i < length - text.length(); ++i) {
         padded = '0' + padded;
      }

      return padded;
   }

   public static double toRadians(double degrees) {
      return Math.PI * degrees / 180.0D;
   }

   public static double toDegrees(double radians) {
      return 180.0D * radians / Math.PI;
   }

   /**
    * Both values are rounded to at most precision decimals, without grouping.
    */
   public final String format(Context context) {
      // Precision 3 builds the pattern 0.###, so 51.47783 prints as 51.478; precision 0 leaves the
      // pattern 0 and prints whole numbers.
      int precision = new RecordingPreferences(context).getCoordinatePrecision();
      String pattern = "0";

      for(int i = 0; i < precision; ++i) {
         pattern = pattern + (i == 0 ? ".#" : "#");
      }

      DecimalFormat format = new DecimalFormat(pattern);
      return format.format(this.latitude) + "," + format.format(this.longitude);
   }
}
