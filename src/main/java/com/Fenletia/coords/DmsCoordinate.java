/*
 * Splits a decimal position into degrees, minutes and seconds, and prints it with hemisphere
 * letters. The two-argument constructor does all the arithmetic once; toDmsString only formats the
 * stored parts.
 */
package com.Fenletia.coords;

public final class DmsCoordinate {
   double latitude;
   double longitude;
   int latDegrees;
   int lonDegrees;
   int latMinutes;
   int lonMinutes;
   double latSeconds;
   double lonSeconds;

   /**
    * Leaves every part zero, so toDmsString gives 0°00'00''N 0°00'00''E.
    */
   public DmsCoordinate() {
      this.latitude = 0.0D;
      this.longitude = 0.0D;
      this.latDegrees = 0;
      this.lonDegrees = 0;
      this.latMinutes = 0;
      this.lonMinutes = 0;
      this.latSeconds = 0.0D;
      this.lonSeconds = 0.0D;
   }

   /**
    * Splits each axis on its absolute value and then puts the sign back on the degrees only, so
    * minutes and seconds are never negative. For 51.5 the degrees are 51, the minute fraction 30.0
    * gives 30 minutes, and the seconds are 0.0.
    */
   public DmsCoordinate(double latitude, double longitude) {
      this.latitude = latitude;
      this.longitude = longitude;
      double absLat = Math.abs(this.latitude);
      this.latDegrees = (int)absLat;
      double latMinutesFraction = (absLat - this.latDegrees) * 60.0D;
      this.latMinutes = (int)latMinutesFraction;
      this.latSeconds = (latMinutesFraction - this.latMinutes) * 60.0D;
      if (this.latitude < 0.0D) {
         this.latDegrees = -this.latDegrees;
      }

      double absLon = Math.abs(this.longitude);
      this.lonDegrees = (int)absLon;
      double lonMinutesFraction = (absLon - this.lonDegrees) * 60.0D;
      this.lonMinutes = (int)lonMinutesFraction;
      this.lonSeconds = (lonMinutesFraction - this.lonMinutes) * 60.0D;
      if (this.longitude < 0.0D) {
         this.lonDegrees = -this.lonDegrees;
      }

   }

   /**
    * Hemisphere letters come from the sign of the stored decimal value, not of the degrees,
    * because a value such as -0.5 has 0 degrees and would otherwise lose its sign; -0.5 prints as
    * 0°30'00''S.
    */
   public final String toDmsString() {
      String latDegreesText = String.valueOf(Math.abs(this.latDegrees)) + "°";
      String minutesText;
      if (this.latMinutes < 10) {
         minutesText = "0" + this.latMinutes + "'";
      } else {
         minutesText = String.valueOf(this.latMinutes) + "'";
      }

      String secondsText;
      // Pads seconds under ten with a leading zero so the two-character cut below keeps whole
      // seconds, e.g. 7.25 becomes 07.25 and then 07''. Seconds are truncated, not rounded.
      if (this.latSeconds < 10.0D) {
         secondsText = "0" + this.latSeconds;
      } else {
         secondsText = String.valueOf(this.latSeconds);
      }

      // keep only the whole seconds
      try {
         secondsText = secondsText.substring(0, 2) + "''";
      } catch (StringIndexOutOfBoundsException e) {
         secondsText = secondsText + "''";
      }

      String latText;
      if (this.latitude < 0.0D) {
         latText = latDegreesText + minutesText + secondsText + "S";
      } else {
         latText = latDegreesText + minutesText + secondsText + "N";
      }

      String lonDegreesText = String.valueOf(Math.abs(this.lonDegrees)) + "°";
      if (this.lonMinutes < 10) {
         minutesText = "0" + this.lonMinutes + "'";
      } else {
         minutesText = String.valueOf(this.lonMinutes) + "'";
      }

      if (this.lonSeconds < 10.0D) {
         secondsText = "0" + this.lonSeconds;
      } else {
         secondsText = String.valueOf(this.lonSeconds);
      }

      try {
         secondsText = secondsText.substring(0, 2) + "''";
      } catch (StringIndexOutOfBoundsException e) {
         secondsText = secondsText + "''";
      }

      String lonText;
      if (this.longitude < 0.0D) {
         lonText = lonDegreesText + minutesText + secondsText + "W";
      } else {
         lonText = lonDegreesText + minutesText + secondsText + "E";
      }

      return latText + " " + lonText;
   }

   /**
    * Gives the unformatted decimal latitude and longitude, not the DMS form.
    */
   @Override
   public final String toString() {
      return String.valueOf(this.latitude) + " " + this.longitude;
   }
}
